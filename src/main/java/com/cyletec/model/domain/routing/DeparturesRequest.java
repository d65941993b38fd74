package com.cyletec.model.domain.routing;

import com.cyletec.model.domain.Coordinate;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * An immutable search request that can only be made through Builder, because the constructor is
 * private. Builder.build requires at least one of id, name or location.
 */
public class DeparturesRequest {
    private final String departureId;
    private final String departureName;
    private final Coordinate location;
    private final Integer radius;
    private final Integer limit;
    private final String language;
    private final Long departAfter;
    private final Set<String> services = new HashSet<>();

    /**
     * @param departureId   departure stop/station id, if any
     * @param departureName departure stop/station name, if any
     * @param limit         desired limit of results, if any
     * @param language      language code, if any
     * @param departAfter    timestamp after which departures should be returned
     * @param location      coordinate from which to search for departures, if any
     * @param radius        radius in meters from the specified location, if any
     * @param services      services that are valid
     */
    private DeparturesRequest(String departureId, String departureName, Integer limit,
                              String language, Long departAfter, Coordinate location, Integer radius,
                              Collection<String> services) {
        this.departureId = departureId;
        this.departureName = departureName;
        this.limit = limit;
        this.language = language;
        this.departAfter = departAfter;
        this.location = location;
        this.radius = radius;
        // Copies the builder's collection so that later changes to it are not seen here.
        // Duplicates collapse in the set, and null leaves it empty.
        if (services != null) {
            this.services.addAll(services);
        }
    }

    /**
     * Get the timestamp before which no departure should be returned.
     *
     * @return user-defined departure timestamp or null
     */
    public Long getDepartAfter() {
        return departAfter;
    }

    /**
     * Get the ID of the departed stop/station.
     *
     * @return departure stop/station ID, or null if not defined
     */
    public String getDepartureId() {
        return departureId;
    }

    /**
     * Get the name of the departed stop/station.
     *
     * @return the name of the departed stop/station, or null, if not defined
     */
    public String getDepartureName() {
        return departureName;
    }

    /**
     * Get the desired language which in which the results are to be returned.
     *
     * @return language code or null if not defined
     */
    public String getLanguage() {
        return language;
    }

    /**
     * Get the limit of departures to be returned as part of this request.
     *
     * @return A limited count of departures or null, if not defined
     */
    public Integer getLimit() {
        return limit;
    }

    /**
     * Get the location from which the departure is searched.
     *
     * @return the defined location, or null if not defined
     */
    public Coordinate getLocation() {
        return location;
    }

    /**
     * Get the search radius in meters from the specified location in which to search for departures.
     *
     * @return the maximum distance, in meters, between the specified location and a stop/station.
     */
    public Integer getRadius() {
        return radius;
    }

    /**
     * Get the defined services that must be taken into account by the implementation
     * while calculating departure.
     *
     * @return set of String service IDs
     */
    public Set<String> getServices() {
        return Collections.unmodifiableSet(services);
    }

    public static class Builder {
        private String departureId = null;
        private String departureName = null;
        private Integer limit = null;
        private String languageCode = null;
        private Long departureTimestamp = null;
        private Coordinate location = null;
        private Integer radius = null;
        private Collection<String> serviceCollection = null;

        public DeparturesRequest build() {
            // At least one anchor for the search must be present. Language, limit, radius and
            // timestamp alone are not enough.
            if (departureId == null && departureName == null && location == null) {
                throw new IllegalArgumentException("Must define " +
                        "one of departureId, departureName or location coordinate");
            }
            // Null means no limit was given. Zero and negative values are rejected here rather
            // than in limitResults.
            if (limit != null && limit <= 0) {
                throw new IllegalArgumentException("Defined limit must be larger than zero");
            }
            // A radius of zero is accepted. A radius is only ever set together with a location, by
            // the three-argument from.
            if (radius != null && radius < 0) {
                throw new IllegalArgumentException("Defined radius " +
                        "must be larger than or equal to zero");
            }

            return new DeparturesRequest(departureId, departureName, limit, languageCode, departureTimestamp,
                    location, radius, serviceCollection);
        }

        /**
         * Stored boxed, so a request built without this call returns null from getDepartAfter.
         */
        public Builder departAfter(long departures) {
            this.departureTimestamp = departures;
            return this;
        }

        public Builder from(double latitude, double longitude) {
            this.location = new Coordinate(latitude, longitude);
            return this;
        }

        /**
         * The radius is set before delegating. A later call to the two-argument from replaces the
         * location but keeps this radius.
         */
        public Builder from(double latitude, double longitude, int radius) {
            this.radius = radius;
            return from(latitude, longitude);
        }

        public Builder fromId(String departureId) {
            this.departureId = departureId;
            return this;
        }

        public Builder fromName(String departureName) {
            this.departureName = departureName;
            return this;
        }

        public Builder language(String languageCode) {
            this.languageCode = languageCode;
            return this;
        }

        public Builder limitResults(int limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Kept by reference until build copies it, so changes to the collection before build are
         * included.
         */
        public Builder services(Collection<String> serviceCollection) {
            this.serviceCollection = serviceCollection;
            return this;
        }
    }
}
