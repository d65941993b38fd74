package com.cyletec.model.domain.sidekick;

import com.cyletec.ModeOfTransportAdapter;
import com.cyletec.model.domain.Coordinate;
import com.cyletec.model.domain.Fact;
import com.cyletec.model.domain.ModeOfTransport;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class describes the user transit intent. It stores information about selected modeOfTransport, ticket and
 * itinerary.
 */
public class TransitIntent extends Fact {

    @SerializedName("intentOrigin")
    private final String intentOrigin;

    @SerializedName("sourceId")
    private final String sourceId;

    @SerializedName("sourceName")
    private final String sourceName;


    /**
     * Serialized under the JSON key "transitType", not the field name, and converted through
     * ModeOfTransportAdapter. The builder always passes null here.
     */
    @JsonAdapter(ModeOfTransportAdapter.class)
    @SerializedName("transitType")
    private final ModeOfTransport modeOfTransport;

    @SerializedName("departurePoi")
    private final Poi departurePoi;

    @SerializedName("arrivalPoi")
    private final Poi arrivalPoi;

    @SerializedName("viaPoi")
    private final Poi viaPoi;

    /**
     * A primitive, so it always holds a value. The builder refuses to build until departFrom has
     * been called.
     */
    @SerializedName("departureTimestamp")
    private final long departureTimestamp;

    @SerializedName("departureTimezone")
    private final String departureTimezone;

    /**
     * Boxed, unlike the departure timestamp, so an intent can have no arrival time and this
     * returns null.
     */
    @SerializedName("arrivalTimestamp")
    private final Long arrivalTimestamp;

    @SerializedName("arrivalTimezone")
    private final String arrivalTimezone;

    @SerializedName("route")
    private final List<Coordinate> route;

    @SerializedName("ticket")
    private final Ticket ticket;

    @SerializedName("transitSegments")
    private final List<TransitSegment> transitSegments;

    /**
     * Builder for building instance of {@link TransitIntent}.
     */
    public static class Builder {

        /**
         * Default origin for builder instances. It applies unless setIntentOrigin replaces it.
         */
        private static final String INTENT_ORIGIN_MANUAL = "manual";

        private String intentOrigin = INTENT_ORIGIN_MANUAL;
        private String sourceId = null;
        private String sourceName = null;
        private Poi departurePoi = null;

        private Poi arrivalPoi = null;

        private Poi viaPoi = null;

        private Long arrivalTimestamp = null;
        private String arrivalTimezone = null;
        private Long departureTimestamp = null;
        private String departureTimezone = null;
        private boolean restrictedTicket = false;
        /**
         * build hands this same list to the new intent, not a copy. A later withSegments on this
         * builder therefore changes the segments of an intent it already built.
         */
        private List<TransitSegment> segments = new ArrayList<>();

        /**
         * Sets arrival POI of the {@link TransitIntent}.
         * @param arrivalPoi The arrival POI of the journey that is a destination {@link Poi}
         * @return {@link TransitIntent.Builder} instance.
         */
        public Builder arriveTo(Poi arrivalPoi, Long arrivalTimestamp, String arrivalTimezone) {
            // Any of the three values may be null. arrivalTimestamp stays null unless a value is
            // passed.
            this.arrivalPoi = arrivalPoi;
            this.arrivalTimestamp = arrivalTimestamp;
            this.arrivalTimezone = arrivalTimezone;
            return this;
        }

        /**
         * Builds instance of {@link TransitIntent}.
         *
         * @return Built {@link TransitIntent}
         */
        public TransitIntent build() {
            // departureTimestamp is boxed in the builder, so null means departFrom was never
            // called.
            if (departureTimestamp == null) {
                throw new IllegalArgumentException("departure time must be set");
            }
            // Segments and a source name can stand in for each other. An intent with at least one
            // segment may have a null sourceName, and one with none may not.
            if (segments.isEmpty() && sourceName == null) {
                throw new IllegalArgumentException("sourceName is mandatory if there are no segments");
            }

            // Mode of transport and route are always null in built intents. The Ticket is always
            // created from the restriction flag, so isRestrictedTicket never sees a null ticket
            // here.
            return new TransitIntent("", intentOrigin, sourceId, sourceName, null,
                    departurePoi, arrivalPoi, viaPoi, departureTimestamp, departureTimezone, arrivalTimestamp,
                    arrivalTimezone, null, new Ticket(restrictedTicket), segments);
        }

        /**
         * Specifies the initial POI and the time it was departed on.
         *
         * @param departurePoi The departure POI of the journey
         * @param departureTimestamp the timestamp of the departure
         * @param departureTimeZone the timezone of the departure
         *
         * @return {@link TransitIntent.Builder} instance.
         */
        public Builder departFrom(Poi departurePoi, long departureTimestamp, String departureTimeZone) {
            this.departurePoi = departurePoi;
            // The primitive is boxed into the builder field, which satisfies the null check in
            // build.
            this.departureTimestamp = departureTimestamp;
            this.departureTimezone = departureTimeZone;
            return this;
        }

        public Builder setIntentOrigin(String intentOrigin) {
            this.intentOrigin = intentOrigin;
            return this;
        }

        public Builder setSourceId(String sourceId) {

            this.sourceId = sourceId;
            return this;
        }

        public Builder setSourceName(String sourceName) {
            this.sourceName = sourceName;
            return this;
        }

        /**
         * Specifies the intermediate POI of the journey. One may not be specified.
         * @param viaPoi Intermediate {@link Poi}
         * @return {@link TransitIntent.Builder} instance.
         */
        public Builder via(Poi viaPoi) {
            this.viaPoi = viaPoi;
            return this;
        }

        /**
         * Sets information about the attached ticket restriction.
         * @param restrictedTicket {@code true} when attached ticket is restricted.
         * @return {@link TransitIntent.Builder} instance.
         */
        public Builder withRestrictedTicket(boolean restrictedTicket) {
            this.restrictedTicket = restrictedTicket;
            return this;
        }

        public Builder withSegments(Collection<TransitSegment> segments) {
            // Replaces rather than appends. Passing null leaves the builder with no segments,
            // which then makes sourceName mandatory.
            this.segments.clear();
            if (segments!=null) {
                this.segments.addAll(segments);
            }
            return this;
        }
    }

    /**
     * Constructs a new instance of {@link TransitIntent} with provided parameters.
     *
     * @param intentOrigin       Information about the source of {@link TransitIntent}
     * @param modeOfTransport    see {@link TransitIntent#getModeOfTransport()}
     * @param departurePoi       see {@link TransitIntent#getDeparturePoi()},
     * @param departureTimestamp Transit departure timestamp
     * @param departureTimezone  Transit departure timezone
     * @param arrivalTimestamp   Arrival timestamp, may be null.
     * @param arrivalTimezone    Arrival timezone.
     * @param ticket             see {@link TransitIntent#getTicket()}
     */
    public TransitIntent(String id, String intentOrigin, String sourceId, String sourceName,
                          ModeOfTransport modeOfTransport, Poi departurePoi, Poi arrivalPoi,
                          Poi viaPoi, long departureTimestamp, String departureTimezone, Long arrivalTimestamp, String arrivalTimezone,
                          List<Coordinate> route, Ticket ticket, List<TransitSegment> segments) {
        // The id is handed to Fact; this class keeps no copy of it.
        super(id);
        this.intentOrigin = intentOrigin;
        this.sourceId = sourceId;
        this.sourceName = sourceName;

        this.modeOfTransport = modeOfTransport;
        this.departurePoi = departurePoi;
        this.arrivalPoi = arrivalPoi;
        this.viaPoi = viaPoi;
        this.departureTimestamp = departureTimestamp;
        this.departureTimezone = departureTimezone;
        this.arrivalTimestamp = arrivalTimestamp;
        this.arrivalTimezone = arrivalTimezone;
        // Lists are stored as given; neither route nor segments is copied.
        this.route = route;
        this.ticket = ticket;
        this.transitSegments = segments;
    }

    public Poi getArrivalPoi() {
        return arrivalPoi;
    }

    /**
     * Methods provides arrival timestamp of the {@link TransitIntent} in milliseconds.
     *
     * @return Arrival timestamp.
     */
    public Long getArrivalTimestamp() {
        return arrivalTimestamp;
    }


    /**
     * @return Arrival time zone
     */
    public String getArrivalTimezone() {
        return arrivalTimezone;
    }


    /**
     * Methods provides the departurePOI of the {@link TransitIntent}.
     *
     * @return Departure POI
     */
    public Poi getDeparturePoi() {
        return departurePoi;
    }

    /**
     * Methods provides departure timestamp of the {@link TransitIntent} in milliseconds.
     *
     * @return Departure timestamp.
     */
    public long getDepartureTimestamp() {
        return departureTimestamp;
    }

    /**
     * @return Departure time zone.
     */
    public String getDepartureTimezone() {
        return departureTimezone;
    }

    public String getIntentOrigin() {
        return intentOrigin;
    }

    /**
     * Methods provides mode of transport of the {@link TransitIntent} object.
     *
     * @return {@link ModeOfTransport} value of the {@link TransitIntent}.
     */
    public ModeOfTransport getModeOfTransport() {
        return modeOfTransport;
    }

    /**
     * Methods provides transit route within the {@link TransitIntent} object.
     *
     * @return {@link List<Coordinate>} object.
     */
    public List<Coordinate> getRoute() {
        return route;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSourceName() {
        return sourceName;
    }

    /**
     * Methods provides {@link Ticket} definition of the {@link TransitIntent} object.
     *
     * @return ticket of the {@link TransitIntent} object.
     */
    public Ticket getTicket() {
        return ticket;
    }

    public List<TransitSegment> getTransitSegments() {
        return transitSegments;
    }

    /**
     * Methods provides the viaPOI of the {@link TransitIntent}.
     *
     * @return Intermediate POI
     */
    public Poi getViaPoi() {
        return viaPoi;
    }

    public boolean isRestrictedTicket() {
        // No null check here, unlike TransitSegment. An intent constructed directly with a null
        // ticket throws NullPointerException.
        return ticket.isRestricted();
    }


}
