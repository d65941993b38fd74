package com.cyletec.model.domain.routing;

import com.cyletec.model.domain.Coordinate;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibePoiType;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Request object which is used to detect all POIs for a certain area.
 *
 * @deprecated in favor of {@link PoiRequest}
 */
@Deprecated
public class PoisQueryRequest {
    private Coordinate minBoundingBoxPosition;
    private Coordinate maxBoundingBoxPosition;
    private Coordinate userPosition;
    private Set<StopType> stopTypes;
    private Set<VibePoiType> poiTypes;
    private Integer limit;
    private Set<String> mobilityServices;
    private Map<String, Set<StopType>> stopFilters;
    private String query;

    /**
     * Constructor which is only accessible from the builder.
     *
     * @param minBoundingBoxPosition      Defines the first corner of a box which bounds a query area
     * @param maxBoundingBoxPosition      Defines the second corner of a box which bounds a query area
     * @param currentCameraPositionCenter The position of the user.
     * @param stopTypes                   a filter for stop/station types
     * @param poiTypes                    a filter for the POI types
     * @param limit                       nullable integer for a query limit
     * @param mobilityServices            a filter for the mobility service
     * @param stopFilters                 filter map to keep mobility type to desired StopType associations
     * @param query                       nullable string to filter POIs by name
     */
    private PoisQueryRequest(Coordinate minBoundingBoxPosition,
                             Coordinate maxBoundingBoxPosition,
                             Coordinate currentCameraPositionCenter,
                             Set<StopType> stopTypes,
                             Set<VibePoiType> poiTypes,
                             Integer limit,
                             Set<String> mobilityServices,
                             Map<String, Set<StopType>> stopFilters,
                             String query) {
        // The builder's collections are stored as they are, with no copy. Builder calls made after
        // build therefore change this request, and the getters hand out those same mutable
        // objects.
        this.minBoundingBoxPosition = minBoundingBoxPosition;
        this.maxBoundingBoxPosition = maxBoundingBoxPosition;
        this.userPosition = currentCameraPositionCenter;
        this.stopTypes = stopTypes;
        this.poiTypes = poiTypes;
        this.limit = limit;
        this.mobilityServices = mobilityServices;
        this.stopFilters = stopFilters;
        this.query = query;
    }

    /**
     * Get the query limit.
     *
     * @return a nullable integer.
     */
    public Integer getLimit() {
        return limit;
    }

    /**
     * Defines the second corner of a bounding box which is used to query specific POIs from
     * that area.
     *
     * @return {@link Coordinate} representing the position of the second corner of the bounding box
     */
    public Coordinate getMaxBoundingBoxPosition() {
        return maxBoundingBoxPosition;
    }

    /**
     * Defines the first corner of a bounding box which is used to query specific POIs from
     * that area.
     *
     * @return {@link Coordinate} representing the position of the first corner of the bounding box
     */
    public Coordinate getMinBoundingBoxPosition() {
        return minBoundingBoxPosition;
    }

    /**
     * Get the mobility services as set of strings.
     *
     * @return Set of mobility service definitions
     */
    public Set<String> getMobilityServices() {
        return mobilityServices;
    }

    /**
     * Get the defined POI filters.
     *
     * @return the POI filters defined for this request
     */
    public Set<VibePoiType> getPoiTypes() {
        return poiTypes;
    }

    /**
     * Get the query string to filter POIs by name.
     *
     * @return query string for filtering POIs
     */
    public String getQuery() {
        return query;
    }

    /**
     * Gets all stop filters defined in this request by mode of transport.
     *
     * @return Mode of transport string to Set of {@link StopType}
     */
    public Map<String, Set<StopType>> getStopFilters() {
        return stopFilters;
    }

    /**
     * Get the defined Stop filter.
     *
     * @return the Stop filters defined
     */
    public Set<StopType> getStopTypes() {
        return stopTypes;
    }

    /**
     * Defines the position of the user.
     *
     * @return {@link Coordinate} of the user's position
     */
    public Coordinate getUserPosition() {
        return userPosition;
    }

    /**
     * Translates this deprecated query request to a new POI request.
     *
     * @return new POI request
     */
    public PoiRequest toPoiRequest() {
        // The PoiRequest constructor copies the collections, so the result is detached from this
        // request at the outer level. The collections are non-null because this builder always
        // initialises them.
        return new PoiRequest(minBoundingBoxPosition, maxBoundingBoxPosition, userPosition, stopTypes,
                poiTypes, mobilityServices, stopFilters, query, limit);
    }

    /**
     * Builder class for generating a PoisQueryRequest object.
     */
    public static class Builder {
        /**
         * Must match PoiRequest.Builder's key so that translated filters for all modes keep their
         * meaning.
         */
        private static final String FILTER_KEY_ALL_MOTS = "DEFAULT";
        private Coordinate minBoundingBoxPosition = null;
        private Coordinate maxBoundingBoxPosition = null;
        private Coordinate position = null;
        private Set<StopType> stopTypes = new HashSet<>();
        private Set<VibePoiType> poiTypes = new HashSet<>();
        private Integer queryLimit = null;
        private Set<String> mobilityServices = new HashSet<>();
        private Map<String, Set<StopType>> stopFilters = new HashMap<>();
        private String query = null;

        /**
         * Add a mobility service to the criteria list.
         *
         * @param mobilityServiceIdentifier identifier of the mobility service
         * @param mobilityService           mobility service ID
         * @return the builder
         */
        public Builder addMobilityService(String mobilityServiceIdentifier,
                                          String mobilityService) {
            // Same "identifier!service" format as PoiRequest.Builder.addMobilityServiceFilter.
            this.mobilityServices.add(mobilityServiceIdentifier + "!" + mobilityService);
            return this;
        }

        /**
         * Add collection of mobility services to the criteria list.
         *
         * @param mobilityServices a String collection of mobility service identifiers to get added
         *                         to the query
         * @return the builder
         */
        public Builder addMobilityServices(Collection<String> mobilityServices) {
            if (mobilityServices != null) {
                // The strings are added as given, so each one must already be in the
                // "identifier!service" form.
                this.mobilityServices.addAll(mobilityServices);
            }
            return this;
        }

        /**
         * Adds a POI filter of the desired POI type to this request.
         *
         * @param poiType filter POIs of this specific type
         * @return the builder
         */
        public Builder addPoiType(VibePoiType poiType) {
            if (poiType != null) {
                this.poiTypes.add(poiType);
            }
            return this;
        }

        /**
         * Add a stop filter to the query for a mode of transport.
         *
         * @param mobilityService mode of transport for the filter
         * @param stopTypes       {@link StopType}s which are valid for this mode of transport
         * @return the builder
         */
        public Builder addStopFilter(ModeOfTransport mobilityService,
                                     Collection<StopType> stopTypes) {
            // An empty collection is ignored and leaves any earlier filter for that mode in place,
            // unlike PoiRequest.Builder, which removes it. A null collection throws
            // NullPointerException.
            if (!stopTypes.isEmpty()) {
                Set<StopType> types = new HashSet<>(stopTypes);
                this.stopFilters.put(mobilityService.getMotString(), types);
            }
            return this;
        }

        /**
         * Add a filter that applies to all modes of transport.
         *
         * @param stopTypes {@link StopType}s which are valid for any mode of transport which is not
         *                  specifically defined by {@link #addStopFilter(ModeOfTransport, Collection)}.
         * @return the builder
         */
        public Builder addStopFilterForAllModeOfTransport(Collection<StopType> stopTypes) {
            // An empty collection leaves any earlier all-mode filter in place; null throws
            // NullPointerException.
            if (!stopTypes.isEmpty()) {
                Set<StopType> types = new HashSet<>(stopTypes);
                this.stopFilters.put(FILTER_KEY_ALL_MOTS, types);
            }
            return this;
        }

        /**
         * Add multiple Stop filters to the query for the corresponding modes of transport.
         *
         * @param stopFilters Filter map to apply, associating a mode of transport to a Set of StopType
         * @return the builder
         */
        public Builder addStopFilters(Map<ModeOfTransport, Set<StopType>> stopFilters) {
            if (stopFilters != null) {
                for (Map.Entry<ModeOfTransport, Set<StopType>> filter : stopFilters.entrySet()) {
                    // Unlike addStopFilter, the value set is stored by reference without copying,
                    // and an empty or null set is kept as it is. It overwrites any earlier filter
                    // for that mode.
                    this.stopFilters.put(filter.getKey().getMotString(), filter.getValue());
                }
            }
            return this;
        }

        /**
         * Adds a stop type filter to this request.
         *
         * @param stopType only query for stops of this stop type
         * @return the builder
         */
        public Builder addStopType(StopType stopType) {
            if (stopType != null) {
                this.stopTypes.add(stopType);
            }
            return this;
        }

        /**
         * Adds all stop types from the provided collection to the query.
         *
         * @param stopTypes collection of {@link StopType} for the query to get adjusted with
         * @return the builder
         */
        public Builder addStopTypes(Collection<StopType> stopTypes) {
            if (stopTypes != null) {
                this.stopTypes.addAll(stopTypes);
            }
            return this;
        }

        /**
         * Defines the bounding box which is used to query the POIs which should be included from
         * the query request.
         *
         * @param minLatitude  latitude for the first coordinate of the bounding box
         * @param minLongitude longitude for the first coordinate of the bounding box
         * @param maxLatitude  latitude for the second coordinate of the bounding box
         * @param maxLongitude longitude for the second coordinate of the bounding box
         * @return the builder
         */
        public Builder boundingBox(double minLatitude, double minLongitude,
                                   double maxLatitude, double maxLongitude) {
            this.minBoundingBoxPosition = new Coordinate(minLatitude, minLongitude);
            this.maxBoundingBoxPosition = new Coordinate(maxLatitude, maxLongitude);
            return this;
        }

        /**
         * Build the query request.
         *
         * @return created query request
         * @throws IllegalArgumentException when a provided limit is 0 or less.
         */
        public PoisQueryRequest build() {
            // The limit is the only value checked; every other field may remain at its default.
            if (this.queryLimit != null && this.queryLimit <= 0) {
                throw new IllegalArgumentException("Defined limit must be larger than zero");
            }

            return new PoisQueryRequest(
                    minBoundingBoxPosition, maxBoundingBoxPosition, position, stopTypes, poiTypes,
                    queryLimit, mobilityServices, stopFilters, query);
        }

        /**
         * Defines a name by which the POIs should be filtered. If null, no filter is applied.
         *
         * @param query POI name query
         * @return the builder
         */
        public Builder byName(String query) {
            this.query = query;
            return this;
        }

        /**
         * Defines a query limit.
         *
         * @param limit query limit
         * @return the builder
         */
        public Builder limit(int limit) {
            // Stored unchecked; a value of zero or below fails later in build.
            this.queryLimit = limit;
            return this;
        }

        /**
         * Adds a collection of POI types as filters for the query.
         *
         * @param poiTypes collection which contains a filter for POI types
         * @return the builder
         */
        public Builder poiType(Collection<VibePoiType> poiTypes) {
            if (poiTypes != null) {
                this.poiTypes.addAll(poiTypes);
            }
            return this;
        }

        /**
         * Defines the position of the user.
         *
         * @param latitude  latitude for the user position
         * @param longitude longitude for the user position
         * @return the builder
         */
        public Builder userPosition(double latitude, double longitude) {
            this.position = new Coordinate(latitude, longitude);
            return this;
        }
    }
}
