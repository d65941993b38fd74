package com.cyletec.model.domain.routing;

import com.cyletec.model.domain.ModeOfTransport;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Immutable routing query built only through Builder. The Boolean, Integer and Long fields stay
 * null when the caller never set them, so null means "not specified" rather than false or zero.
 */
public class RoutingRequest {
    private final Integer limit;
    private final RouteRequestPoi from;
    private final RouteRequestPoi via;
    private final RouteRequestPoi to;
    private final Set<String> mobilityServices = new HashSet<>();
    private final Set<ModeOfTransport> modes = new HashSet<>();
    private final Set<RoutingRequestTransportMode> transportModes = new HashSet<>();
    private final Boolean isCancelledExcluded;
    private final Boolean direct;
    private final String language;
    private final Long arriveBy;
    private final Long departAfter;
    private final Boolean isWheelChairAccessible;
    private final Boolean isLegReplacement;
    private final Boolean isIntermodal;


    public Boolean excludeCancelled() {
        return isCancelledExcluded;
    }

    public Long getArriveBy() {
        return arriveBy;
    }

    public Long getDepartAfter() {
        return departAfter;
    }

    public RouteRequestPoi getFrom() {
        return from;
    }

    public Boolean getIntermodal() {
        return isIntermodal;
    }

    public String getLanguage() {
        return language;
    }

    public Boolean getLegReplacement() {
        return isLegReplacement;
    }

    public Integer getLimit() {
        return limit;
    }

    /**
     * Returns the internal set itself, so changes made through it show up in this request.
     */
    public Set<String> getMobilityServices() {
        return mobilityServices;
    }

    public Set<ModeOfTransport> getModes() {
        return modes;
    }

    public RouteRequestPoi getTo() {
        return to;
    }

    public Set<RoutingRequestTransportMode> getTransportModes() {
        return transportModes;
    }

    public RouteRequestPoi getVia() {
        return via;
    }

    public Boolean useDirectOnly() {
        return direct;
    }

    public Boolean withWheelChairAccessibility() {
        return isWheelChairAccessible;
    }

    /**
     * Copies each collection into this object's own set, so later calls on the same Builder do not
     * change a request that was already built. A null collection leaves the set empty.
     */
    private RoutingRequest(Integer limit, RouteRequestPoi from, RouteRequestPoi via,
                           RouteRequestPoi to, Boolean isCancelledExcluded, Boolean direct,
                           String language, Long arriveBy, Long departAfter,
                           Boolean isWheelChairAccessible, Boolean isLegReplacement,
                           Boolean isIntermodal, Collection<String> mobilityServiceNames,
                           Collection<ModeOfTransport> modeList,
                           Collection<RoutingRequestTransportMode> transportModeList) {
        this.limit = limit;
        this.from = from;
        this.via = via;
        this.to = to;
        this.isCancelledExcluded = isCancelledExcluded;
        this.direct = direct;
        this.language = language;
        this.arriveBy = arriveBy;
        this.departAfter = departAfter;
        this.isWheelChairAccessible = isWheelChairAccessible;
        this.isLegReplacement = isLegReplacement;
        this.isIntermodal = isIntermodal;
        if (mobilityServiceNames != null) {
            this.mobilityServices.addAll(mobilityServiceNames);
        }
        if (modeList != null) {
            this.modes.addAll(modeList);
        }
        if (transportModeList != null) {
            this.transportModes.addAll(transportModeList);
        }
    }

    /**
     * The origin and destination are fixed when the builder is created. Everything else is
     * optional, and build() may be called more than once; each result gets its own copy of the
     * sets.
     */
    public static class Builder {
        private final RouteRequestPoi from;
        private final RouteRequestPoi to;
        private RouteRequestPoi via;
        private final Set<String> mobilityServices = new HashSet<>();
        private final Set<ModeOfTransport> modes = new HashSet<>();
        private final Set<RoutingRequestTransportMode> transportModes = new HashSet<>();
        private Integer limit;
        private Boolean exclude;
        private Boolean direct;
        private String languageCode;
        private Long arrivalTimestamp;
        private Long departureTimestamp;
        private Boolean isWheelChairAccessible;
        private Boolean isLegReplacement;
        private Boolean isIntermodal;

        public Builder(RouteRequestPoi from, RouteRequestPoi to) {
            this.from = from;
            this.to = to;
        }

        /**
         * Adds a mobility service to the request
         *
         * @param providerId ID of the provider supplying the service
         * @param serviceId  ID of the service authored by the provider
         * @return same Builder
         */
        public Builder addMobilityService(String providerId, String serviceId) {
            // Each service is stored as one key with "!" between the two ids, e.g. providerId "p1"
            // and serviceId "s2" give "p1!s2". A null part becomes the text "null". Adding the
            // same pair twice leaves one entry, because mobilityServices is a set.
            this.mobilityServices.add(providerId + "!" + serviceId);
            return this;
        }

        /**
         * Adds a list of mobility services to the request
         *
         * @param mobilityServiceNames services to add
         * @return same Builder
         */
        public Builder addMobilityServices(Collection<String> mobilityServiceNames) {
            // A null collection is ignored. Entries are added as given, so they need to be in the
            // "provider!service" form themselves.
            if (mobilityServiceNames != null) {
                this.mobilityServices.addAll(mobilityServiceNames);
            }
            return this;
        }

        /**
         * Adds a mode of transport to the request
         *
         * @param mode mode to add
         * @return same Builder
         */
        public Builder addMode(ModeOfTransport mode) {
            // Duplicates collapse because modes is a set.
            this.modes.add(mode);
            return this;
        }

        /**
         * Adds a list of modes of transport to the request
         *
         * @param modesToAdd List of modes to add to the request
         * @return same Builder
         */
        public Builder addModes(Collection<ModeOfTransport> modesToAdd) {
            if (modesToAdd != null) {
                this.modes.addAll(modesToAdd);
            }
            return this;
        }

        /**
         * Adds a {@link RoutingRequestTransportMode} to the request
         *
         * @param transportMode the transport mode to add
         * @return same Builder
         */
        public Builder addTransportMode(RoutingRequestTransportMode transportMode) {
            transportModes.add(transportMode);
            return this;
        }

        /**
         * Adds a Collection of {@link RoutingRequestTransportMode} to the request
         *
         * @param transportModesToAdd the transport modes to add
         * @return same Builder
         */
        public Builder addTransportModes(Collection<RoutingRequestTransportMode> transportModesToAdd) {
            if (transportModesToAdd != null) {
                transportModes.addAll(transportModesToAdd);
            }
            return this;
        }

        /**
         * Sets the desired arrival timestamp.
         *
         * @param timestamp desired arrival timestamp
         * @return same Builder
         */
        public Builder arriveBy(long timestamp) {
            // Setting this together with departAfter makes build() throw.
            this.arrivalTimestamp = timestamp;
            return this;
        }

        /**
         * Creates the request to be submitted to the router
         *
         * @return {@link RoutingRequest}
         */
        public RoutingRequest build() {
            // A limit that was never set passes this check. One set to zero or a negative value is
            // rejected here, not in limitResults.
            if (limit != null && limit <= 0) {
                throw new IllegalArgumentException("Defined limit must be larger than zero");
            }
            // At most one time constraint is allowed. Setting neither is accepted, and both are
            // then null in the request.
            if (arrivalTimestamp != null && departureTimestamp != null) {
                throw new IllegalArgumentException("Can only define one of 'arrive by' or "
                    + "'depart after', not both");
            }

            return new RoutingRequest(limit, from, via, to, exclude, direct, languageCode,
                arrivalTimestamp, departureTimestamp, isWheelChairAccessible, isLegReplacement,
                isIntermodal, mobilityServices, modes, transportModes);
        }

        /**
         * Sets the desired departure timestamp.
         *
         * @param timestamp desired departure timestamp
         * @return same Builder
         */
        public Builder departAfter(long timestamp) {
            // Setting this together with arriveBy makes build() throw.
            this.departureTimestamp = timestamp;
            return this;
        }

        /**
         * Only returns non-intermodal results
         *
         * @param directOnly set to true if routes must not contain any intermodal transitions
         * @return same Builder
         */
        public Builder directOnly(boolean directOnly) {
            this.direct = directOnly;
            return this;
        }

        /**
         * Instructs the router to exclude results that contains cancelled transit segments
         *
         * @param excludeCancelled set to true to exclude cancelled transit segments
         * @return same Builder
         */
        public Builder excludeCancelled(boolean excludeCancelled) {
            this.exclude = excludeCancelled;
            return this;
        }

        /**
         * Allows or disallows intermodal transitions
         *
         * @param interModal set to true to allow intermodal transitions
         * @return same Builder
         */
        public Builder interModal(boolean interModal) {
            this.isIntermodal = interModal;
            return this;
        }

        /**
         * Explicitly set the language used for providing user-facing text.
         *
         * @param languageCode languageCode to submit - e.g. "en" for english.
         * @return same Builder
         */
        public Builder language(String languageCode) {
            this.languageCode = languageCode;
            return this;
        }

        /**
         * Allows or disallows leg substitution
         *
         * @param legReplacement set to true to allow leg substitution
         * @return same Builder
         */
        public Builder legReplacement(boolean legReplacement) {
            this.isLegReplacement = legReplacement;
            return this;
        }

        /**
         * Sets a limit for the maximum number of routes returned from a single request.
         *
         * @param limit the maximum number of results to return
         * @return same Builder
         */
        public Builder limitResults(int limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Optional. If this is never called, via stays null.
         */
        public Builder setVia(RouteRequestPoi via) {
            this.via = via;
            return this;
        }

        /**
         * Only returns results that can be traversed using only wheel chair.
         *
         * @param withWheelChairAccessible set to true if only wheel chair accessible routes
         *                                 should be returned.
         * @return same Builder
         */
        public Builder withWheelChairAccessibility(boolean withWheelChairAccessible) {
            this.isWheelChairAccessible = withWheelChairAccessible;
            return this;
        }
    }
}
