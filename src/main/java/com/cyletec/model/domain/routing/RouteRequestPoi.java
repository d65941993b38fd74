package com.cyletec.model.domain.routing;

import com.cyletec.model.domain.Coordinate;

/**
 * An end or via point of a {@link RoutingRequest}: a stop id, a name, a position, or any mix of
 * them. An instance can only be made through Builder.build().
 */
public class RouteRequestPoi {
    private final String id;
    private final String name;
    private final Coordinate coordinate;

    private RouteRequestPoi(String id, String name, Coordinate coordinate) {
        this.id = id;
        this.name = name;
        this.coordinate = coordinate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Coordinate getCoordinate() {
        return coordinate;
    }

    public static class Builder {
        private String id;
        private String name;
        private Coordinate coordinate;

        /**
         * Builds the {@link RouteRequestPoi}
         *
         * @return {@link RouteRequestPoi}
         */
        public RouteRequestPoi build() {
            return new RouteRequestPoi(id, name, coordinate);
        }

        /**
         * @param id source id of the stop
         * @return {@link RouteRequestPoi.Builder}
         */
        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        /**
         * @param name name of the place
         * @return {@link RouteRequestPoi.Builder}
         */
        public Builder withName(String name) {
            this.name = name;
            return this;
        }

        /**
         * @param latitude  latitude of the place
         * @param longitude longitude of the place
         * @return {@link RouteRequestPoi.Builder}
         */
        public Builder withCoordinates(double latitude, double longitude) {
            return withCoordinates(new Coordinate(latitude, longitude));
        }

        /**
         * @param coordinate position of the place
         * @return {@link RouteRequestPoi.Builder}
         */
        public Builder withCoordinates(Coordinate coordinate) {
            this.coordinate = coordinate;
            return this;
        }
    }
}
