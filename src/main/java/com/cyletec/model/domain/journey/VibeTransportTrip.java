/*
 * Holds a transport trip as Gson reads it: its stops, service details, service messages, a
 * polyline string and a cancelled flag. It is not Parcelable, and the constructor copies the given
 * lists into its own, treating null as empty.
 */
package com.cyletec.model.domain.journey;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VibeTransportTrip {

    @SerializedName("stopList")
    private final List<VibeTripStop> stopList = new ArrayList<>();

    @SerializedName("serviceDetails")
    private final List<VibeServiceDetails> serviceDetails = new ArrayList<>();

    @SerializedName("serviceMessages")
    private final List<VibeServiceMessage> serviceMessages = new ArrayList<>();

    @SerializedName("polyline")
    private final String polyline;

    @SerializedName("cancelled")
    private final boolean cancelled;

    /**
     * This constructor will only be used by the GSON parser.
     */
    private VibeTransportTrip() {
        // Missing JSON keys leave empty lists, a null polyline and false for cancelled.
        this(null, null, null, null, false);
    }

    public VibeTransportTrip(final List<VibeTripStop> stopList, final List<VibeServiceDetails> serviceDetails,
        final List<VibeServiceMessage> serviceMessages, final String polyline, final boolean cancelled) {
        if (stopList != null) {
            this.stopList.addAll(stopList);
        }
        if (serviceDetails != null) {
            this.serviceDetails.addAll(serviceDetails);
        }
        if (serviceMessages != null) {
            this.serviceMessages.addAll(serviceMessages);
        }
        this.polyline = polyline;
        this.cancelled = cancelled;
    }

    /**
     * Returns if the trip is cancelled. See {@link #isCancelled()}.
     *
     * @return if the trip is cancelled
     */
    @Deprecated
    public Boolean getCancelled() {
        // Autoboxes the primitive flag, so this never returns null.
        return isCancelled();
    }

    public String getPolyline() {
        return polyline;
    }

    public List<VibeServiceDetails> getServiceDetails() {
        // Returns the internal list itself, as getServiceMessages and getStopList also do, so
        // callers can change this trip's contents through it.
        return serviceDetails;
    }

    public List<VibeServiceMessage> getServiceMessages() {
        return serviceMessages;
    }

    public List<VibeTripStop> getStopList() {
        return stopList;
    }

    /**
     * @return if the trip is cancelled
     */
    public boolean isCancelled() {
        return cancelled;
    }
}
