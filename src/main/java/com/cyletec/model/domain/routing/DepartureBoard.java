package com.cyletec.model.domain.routing;

import com.cyletec.model.domain.journey.VibeServiceMessage;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Departure board representation for a desired location, it contains a list of
 * {@link Departure}s and a list of {@link VibeServiceMessage}s.
 */
public class DepartureBoard {
    @SerializedName("departures")
    private final List<Departure> departures = new ArrayList<>();

    @SerializedName("serviceMessages")
    private final List<VibeServiceMessage> serviceMessages = new ArrayList<>();

    /**
     * Default constructor used during parsing by GSON.
     */
    private DepartureBoard() {
        // Passing nulls leaves both lists empty, so the getters never return null on this path.
        this(null, null);
    }

    public DepartureBoard(List<Departure> departures,
                          List<VibeServiceMessage> serviceMessages) {
        // The lists are copied, and null is taken as empty, so the board holds no reference to the
        // caller's lists.
        if (departures != null) {
            this.departures.addAll(departures);
        }
        if (serviceMessages != null) {
            this.serviceMessages.addAll(serviceMessages);
        }
    }

    /**
     * Get the upcoming departures.
     *
     * @return list of departures, might be an empty list, but never null
     */
    public List<Departure> getDepartures() {
        // This returns the backing list itself, unlike the read-only views in the other classes,
        // so changes made by the caller alter this board.
        return departures;
    }

    /**
     * Get service messages that might affect the departures.
     *
     * @return list of service messages, might be an empty list, but never null
     */
    public List<VibeServiceMessage> getServiceMessages() {
        return serviceMessages;
    }
}
