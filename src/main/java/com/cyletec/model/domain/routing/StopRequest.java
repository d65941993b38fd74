package com.cyletec.model.domain.routing;

import com.cyletec.model.domain.Coordinate;

/**
 * Query for looking up stops by name, by position, or by both. An instance can only be made
 * through Builder.build().
 */
public class StopRequest {
    private final Coordinate nearBy;
    private final String query;
    private final Integer limit;

    private StopRequest(Coordinate nearBy, String query, Integer limit) {
        this.nearBy = nearBy;
        this.query = query;
        this.limit = limit;
    }

    public Integer getLimit() {
        return limit;
    }

    public Coordinate getNearBy() {
        return nearBy;
    }

    public String getQuery() {
        return query;
    }

    public static class Builder {
        private Coordinate coordinate;
        private String query;
        private Integer limit;

        /**
         * Builds the {@link StopRequest}
         *
         * @return {@link StopRequest}
         */
        public StopRequest build() {
            // At least one search criterion is required. Setting both name and coordinate is
            // accepted.
            if (query == null && coordinate == null) {
                throw new IllegalArgumentException("Must define either name or coordinates to "
                    + "search " + "for");
            }
            // An unset limit passes. Zero or a negative value is rejected here, even though
            // limitResults accepts any int.
            if (limit != null && limit <= 0) {
                throw new IllegalArgumentException("Defined limit must be larger than zero");
            }
            return new StopRequest(coordinate, query, limit);
        }

        /**
         * Match by a part or full name of a stop.
         *
         * @param name part or full name of the stop searched for.
         * @return {@link StopRequest.Builder}
         */
        public Builder byName(String name) {
            this.query = name;
            return this;
        }

        /**
         * Sets a limit for the maximum number of stops returned from a single request.
         *
         * @param limit an integer larger than zero
         * @return {@link StopRequest.Builder}
         */
        public Builder limitResults(int limit) {
            this.limit = limit;
            return this;
        }

        /**
         * Matches in the proximity of a given coordinate.
         *
         * @param latitude  latitude of the coordinate to fetch stops near of
         * @param longitude longitude of the coordinate to fetch stops near of
         * @return {@link Builder}
         */
        public Builder nearBy(double latitude, double longitude) {
            // Delegates, so a later nearBy call of either form replaces the earlier coordinate.
            return this.nearBy(new Coordinate(latitude, longitude));
        }

        /**
         * Matches in the proximity of a given coordinate.
         *
         * @param coordinate coordinate to fetch stops near of
         * @return {@link StopRequest.Builder}
         */
        public Builder nearBy(Coordinate coordinate) {
            this.coordinate = coordinate;
            return this;
        }
    }
}
