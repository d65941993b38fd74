/*
 * Immutable value object for one leg of a transit journey, mapped to JSON by Gson through the
 * @SerializedName keys on its fields. The constructor stores every value as given, except that the
 * restriction flag is wrapped in a new Ticket. Each getter returns its field, except
 * isRestrictedTicket, which reads the flag back out of that Ticket.
 */
package com.cyletec.model.domain.sidekick;

import com.cyletec.ModeOfTransportAdapter;
import com.cyletec.model.domain.ModeOfTransport;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

public class TransitSegment {
    @SerializedName("departurePoi")
    private final Poi departurePoi;

    @SerializedName("arrivalPoi")
    private final Poi arrivalPoi;


    /**
     * The field is written and read under the key "transitType", and ModeOfTransportAdapter takes
     * over its conversion from Gson's default enum handling.
     */
    @JsonAdapter(ModeOfTransportAdapter.class)
    @SerializedName("transitType")
    private final ModeOfTransport modeOfTransport;

    @SerializedName("serviceName")
    private final String serviceName;

    @SerializedName("serviceType")
    private final String serviceType;

    @SerializedName("departureStop")
    private final String departureStop;

    @SerializedName("arrivalStop")
    private final String arrivalStop;

    /**
     * Both timestamps are primitive long, unlike the nullable arrival time on TransitIntent, so a
     * segment cannot hold a null time.
     */
    @SerializedName("departureTimestamp")
    private final long departureTimestamp;

    @SerializedName("departureTimezone")
    private final String departureTimezone;

    @SerializedName("arrivalTimestamp")
    private final long arrivalTimestamp;

    @SerializedName("arrivalTimezone")
    private final String arrivalTimezone;

    /**
     * The constructor always creates a Ticket, but an instance filled by Gson from JSON without a
     * "ticket" key has no field initializer here and keeps this field null.
     */
    @SerializedName("ticket")
    private final Ticket ticket;

    public TransitSegment(Poi departurePoi, Poi arrivalPoi, ModeOfTransport modeOfTransport, String serviceName ,
                          String serviceType, String departureStop, String arrivalStop,long departureTimestamp,
                          String departureTimezone, long arrivalTimestamp, String arrivalTimezone, boolean ticketRestricted) {
        this.departurePoi = departurePoi;
        this.arrivalPoi = arrivalPoi;
        this.modeOfTransport = modeOfTransport;
        this.serviceName=serviceName;
        this.serviceType=serviceType;
        this.departureStop=departureStop;
        this.arrivalStop=arrivalStop;
        this.departureTimestamp = departureTimestamp;
        this.departureTimezone = departureTimezone;
        this.arrivalTimestamp = arrivalTimestamp;
        this.arrivalTimezone = arrivalTimezone;
        // Callers pass only a boolean, so the restriction flag is the only ticket data a segment
        // can hold.
        this.ticket = new Ticket(ticketRestricted);
    }

    public Poi getArrivalPoi() {
        return arrivalPoi;
    }

    public String getArrivalStop() {
        return arrivalStop;
    }

    public long getArrivalTimestamp() {
        return arrivalTimestamp;
    }

    public String getArrivalTimezone() {
        return arrivalTimezone;
    }

    public Poi getDeparturePoi() {
        return departurePoi;
    }

    public String getDepartureStop() {
        return departureStop;
    }

    public long getDepartureTimestamp() {
        return departureTimestamp;
    }

    public String getDepartureTimezone() {
        return departureTimezone;
    }

    public ModeOfTransport getModeOfTransport() {
        return modeOfTransport;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public boolean isRestrictedTicket() {
        // The null check makes a segment without a ticket, such as one deserialized from JSON that
        // lacked it, count as unrestricted instead of throwing.
        return ticket != null && ticket.isRestricted();
    }
}
