package com.cyletec.model.domain.routing;

import com.cyletec.model.domain.Coordinate;
import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.model.domain.journey.VibePoiType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Request object which is used to get points of interest for a certain area.
 */
public class PoiRequest {
    private final Set<StopType> stopTypes = new HashSet<>();
    private final Set<VibePoiType> poiTypes = new HashSet<>();
    private final Set<String> mobilityServices = new HashSet<>();
    private final Map<String, Set<StopType>> stopFilters = new HashMap<>();
    private final Coordinate minBoundingBoxPosition;
    private final Coordinate maxBoundingBoxPosition;
    private final Coordinate userPosition;
    private final String query;
    private final Integer limit;

    /**
     * Constructor which is only accessible from within the package.
     *
     * @param minBoundingBoxPosition Defines the first corner of a box which bounds a query area
     * @param maxBoundingBoxPosition Defines the second corner of a box which bounds a query area
     * @param userPosition           The location of the user
     * @param stopTypeFilter         a filter for stop/station types
     * @param poiTypeFilter          a filter for the POI types
     * @param mobilityServices       a filter for the mobility service
     * @param stopFilters            filter map to keep mobility type to desired StopType associations
     * @param query                  nullable string to filter POIs by name
     * @param limit                  nullable integer for a query limit
     */
    PoiRequest(Coordinate minBoundingBoxPosition,
               Coordinate maxBoundingBoxPosition,
               Coordinate userPosition,
               Collection<StopType> stopTypeFilter,
               Collection<VibePoiType> poiTypeFilter,
               Collection<String> mobilityServices,
               Map<String, Set<StopType>> stopFilters,
               String query,
               Integer limit) {
        // Package-private so that Builder and PoisQueryRequest.toPoiRequest can use it. Every
        // collection and map argument must be non-null, because addAll and putAll throw
        // NullPointerException on null.
        this.minBoundingBoxPosition = minBoundingBoxPosition;
        this.maxBoundingBoxPosition = maxBoundingBoxPosition;
        this.userPosition = userPosition;
        // Copying into sets removes duplicates gathered by the builder's lists, and it detaches
        // this request from later builder calls.
        this.stopTypes.addAll(stopTypeFilter);
        this.poiTypes.addAll(poiTypeFilter);
        this.mobilityServices.addAll(mobilityServices);
        // Only the outer map is copied; the value sets are the same objects as in the source map.
        this.stopFilters.putAll(stopFilters);
        this.query = query;
        this.limit = limit;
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
     * Defines the second corner of a bounding box which is used to query specific POIs
     * from that area.
     *
     * @return {@link Coordinate} representing the position of the second corner of the bounding box
     */
    public Coordinate getMaxBoundingBoxPosition() {
        return maxBoundingBoxPosition;
    }

    /**
     * Defines the first corner of a bounding box which is used to query specific POIs
     * from that area.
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
        return Collections.unmodifiableSet(mobilityServices);
    }

    /**
     * Get the defined POI filters.
     *
     * @return the POI filters defined for this request
     */
    public Set<VibePoiType> getPoiFilter() {
        return Collections.unmodifiableSet(poiTypes);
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
     * Get the defined Stop filter.
     *
     * @return the Stop filters defined
     */
    public Set<StopType> getStopFilter() {
        return Collections.unmodifiableSet(stopTypes);
    }

    /**
     * Gets all stop filters defined in this request by mode of transport.
     *
     * @return Mode of transport string to Set of {@link StopType}, never null
     */
    public Map<String, Set<StopType>> getStopFilters() {
        return Collections.unmodifiableMap(stopFilters);
    }

    /**
     * Defines the position of the actual device user, if this data is available.
     *
     * @return {@link Coordinate} of the user's position
     */
    public Coordinate getUserPosition() {
        return userPosition;
    }

    /**
     * Builder class for generating a PoiRequest object.
     */
    public static class Builder {
        /**
         * Key under which the filter for all modes is stored in motFilters, next to the per-mode
         * keys from getMotString. PoisQueryRequest.Builder uses the same value.
         */
        private static final String FILTER_KEY_ALL_MOTS = "DEFAULT";
        private final List<StopType> stopFilter = new ArrayList<>();
        private final List<VibePoiType> poiFilter = new ArrayList<>();
        private final List<String> mobilityServices = new ArrayList<>();
        /**
         * This map type rejects null keys and values.
         */
        private final Map<String, Set<StopType>> motFilters = new ConcurrentHashMap<>();
        private Integer limit;
        private Coordinate minBoundingBoxPosition;
        private Coordinate maxBoundingBoxPosition;
        private Coordinate userPosition;
        private String query;

        /**
         * Add a mobility service to the POI request.
         *
         * @param mobilityServiceIdentifier first part of the mobility service string
         * @param mobilityService           second part of the mobility service string
         * @return the builder
         */
        public Builder addMobilityServiceFilter(String mobilityServiceIdentifier,
                                                String mobilityService) {
            // Stored as "identifier!service"; for example ("a", "b") becomes "a!b". A null part is
            // concatenated as the text "null".
            mobilityServices.add(mobilityServiceIdentifier + "!" + mobilityService);
            return this;
        }

        /**
         * Defines a filter for stops in this request of the specified MoT.
         * A null or empty collection removes the filter for that MoT.
         *
         * @param motType filter is valid for this MoT
         * @param stops   a set of StopType elements which will be added as filter criteria for
         *                the mode of transport
         * @return the builder
         */
        public Builder addMotStopFilter(ModeOfTransport motType,
                                        Collection<StopType> stops) {
            // A null or empty collection removes the filter for that mode. Otherwise the stops are
            // copied, so later changes by the caller have no effect.
            if (stops == null || stops.isEmpty()) {
                motFilters.remove(motType.getMotString());
            } else {
                motFilters.put(motType.getMotString(), new HashSet<>(stops));
            }
            return this;
        }

        /**
         * Defines POI types that should be included as POIs in the result stream of this request.
         *
         * @param filter VibePoiTypes that should get included in the result set
         * @return the builder
         */
        public Builder addPoiTypeFilter(VibePoiType... filter) {
            // Appends to any earlier filter, unlike withPoiTypes, which replaces it. Duplicates
            // are removed when the request is built.
            poiFilter.addAll(Arrays.asList(filter));
            return this;
        }

        /**
         * Defines Stop types that should be included as POIs in the result stream of this request.
         *
         * @param filter {@link StopType}s that should get included in the result set
         * @return the builder
         */
        public Builder addStopTypeFilter(StopType... filter) {
            stopFilter.addAll(Arrays.asList(filter));
            return this;
        }

        /**
         * Builds a POIs-request with these parameters.
         *
         * @return a PoiRequest with the desired parameters.
         * @throws IllegalArgumentException when a provided limit is 0 or less.
         */
        public PoiRequest build() {
            // The limit is the only value checked. The bounding box, user position and query may
            // all still be null.
            if (limit != null && limit <= 0) {
                throw new IllegalArgumentException("Defined limit must be greater than zero");
            }

            // motFilters becomes the request's stopFilters. The argument order must match the
            // constructor's.
            return new PoiRequest(
                    minBoundingBoxPosition, maxBoundingBoxPosition, userPosition, stopFilter,
                    poiFilter, mobilityServices, motFilters, query, limit);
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
         * Defines the bounding box which is used to query the POIs that you want
         * to be included from the query request.
         *
         * @param minLatitude  1st bounding box point latitude
         * @param minLongitude 1st bounding box point longitude
         * @param maxLatitude  2nd bounding box point latitude
         * @param maxLongitude 2nd bounding box point longitude
         * @return the builder
         */
        public Builder inBoundingBox(double minLatitude, double minLongitude,
                                     double maxLatitude, double maxLongitude) {
            // The corners are stored as given, with no check that the minimum values are below the
            // maximum values.
            this.minBoundingBoxPosition = new Coordinate(minLatitude, minLongitude);
            this.maxBoundingBoxPosition = new Coordinate(maxLatitude, maxLongitude);
            return this;
        }

        /**
         * Defines a query limit.
         *
         * @param limit query limit, must be greater than zero
         * @return the builder
         */
        public Builder limitResults(int limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Replaces the mobility service filters. Each entry is added with its value as first
         * and its key as second part of the mobility service string.
         *
         * @param serviceIdentifiers a Map containing mobility services that should get applied
         * @return the builder
         */
        public Builder withMobilityServices(Map<String, String> serviceIdentifiers) {
            // Also drops entries added earlier through addMobilityServiceFilter. Each value
            // becomes the first part, so {"svc": "id"} gives "id!svc".
            mobilityServices.clear();
            if (serviceIdentifiers != null) {
                for (Map.Entry<String, String> service : serviceIdentifiers.entrySet()) {
                    addMobilityServiceFilter(service.getValue(), service.getKey());
                }
            }
            return this;
        }

        /**
         * Defines specific {@link StopType}s for specific {@link ModeOfTransport}s.
         *
         * @param stopFilters defines which {@link StopType}s should be included for specific modes
         *                    of transport
         * @return the builder
         */
        public Builder withMotStopTypes(Map<ModeOfTransport, ? extends Collection<StopType>> stopFilters) {
            // Clearing also removes the all-mode entry set by withStopTypesForAllModeOfTransport,
            // so call that method after this one if both are needed.
            motFilters.clear();
            if (stopFilters != null) {
                for (Map.Entry<ModeOfTransport, ? extends Collection<StopType>> stopFilter : stopFilters.entrySet()) {
                    addMotStopFilter(stopFilter.getKey(), stopFilter.getValue());
                }
            }
            return this;
        }

        /**
         * Defines POI types that should be included as POIs in the result stream of this request.
         *
         * @param filter {@link VibePoiType} elements that should get included in the result set
         * @return the builder
         */
        public Builder withPoiTypes(Collection<VibePoiType> filter) {
            // Replaces every earlier POI type, including those from addPoiTypeFilter. Null leaves
            // the filter empty.
            poiFilter.clear();
            if (filter != null) {
                poiFilter.addAll(filter);
            }
            return this;
        }

        /**
         * Defines Stop types that should be included as POIs in the result stream of this request.
         *
         * @param filter {@link StopType}s that should get included in the result set
         * @return the builder
         */
        public Builder withStopTypes(Collection<StopType> filter) {
            // Replaces every earlier stop type, including those from addStopTypeFilter. Null
            // leaves the filter empty.
            stopFilter.clear();
            if (filter != null) {
                stopFilter.addAll(filter);
            }
            return this;
        }

        /**
         * Defines a set of StopTypes that should be filtered on for any MoT.
         * A null or empty collection removes this filter.
         *
         * @param allMoTsStopFilter for all MoTs valid filter of {@link StopType}s
         * @return the builder
         */
        public Builder withStopTypesForAllModeOfTransport(Collection<StopType> allMoTsStopFilter) {
            // Only the all-mode entry is touched; per-mode filters stay as they are.
            if (allMoTsStopFilter == null || allMoTsStopFilter.isEmpty()) {
                motFilters.remove(FILTER_KEY_ALL_MOTS);
            } else {
                motFilters.put(FILTER_KEY_ALL_MOTS, new HashSet<>(allMoTsStopFilter));
            }
            return this;
        }

        /**
         * Defines the position of the user.
         *
         * @param latitude  latitude of the user
         * @param longitude longitude of the user
         * @return the builder
         */
        public Builder withUserPosition(double latitude, double longitude) {
            this.userPosition = new Coordinate(latitude, longitude);
            return this;
        }
    }
}
