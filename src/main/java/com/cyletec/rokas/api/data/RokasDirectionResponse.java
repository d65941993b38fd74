/*
 * Reads a directions response made of GeoJSON-like features and derives the walking route, its
 * duration and an entrance or exit point from it. Each derived value is a lazy property that is
 * computed on first read and then cached, so the features list must be filled before any getter is
 * called, and later changes to it are not seen. The walk route feeds the coordinate list, which in
 * turn feeds the polyline, the route-data check and the entry/exit classification. Coordinates
 * arrive as longitude then latitude and are swapped when turned into map points.
 */
package com.cyletec.rokas.api.data;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.PolyUtil;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RokasDirectionResponse {
    /**
     * Defaults to an empty list, so a response without "features" yields no route, no entrance and
     * a null duration instead of failing.
     */
    @SerializedName("features")
    private List<Feature> features = CollectionsKt.emptyList();

    // First "path" feature whose pathType is "walk"
    private final Lazy walkRoute = LazyKt.lazy(new Function0<Feature>() {
        @Override
        public final Feature invoke() {
            // Collecting all paths first and then scanning them keeps the result as the earliest
            // walk path in features order.
            List<Feature> paths = new ArrayList<>();
            for (Feature feature : features) {
                JsonElement type = feature.getProperties().get("type");
                Intrinsics.checkExpressionValueIsNotNull(type, "feature.properties[\"type\"]");
                if (Intrinsics.areEqual(type.getAsString(), "path")) {
                    paths.add(feature);
                }
            }
            for (Feature feature : paths) {
                JsonElement pathType = feature.getProperties().get("pathType");
                Intrinsics.checkExpressionValueIsNotNull(pathType, "feature.properties[\"pathType\"]");
                if (Intrinsics.areEqual(pathType.getAsString(), "walk")) {
                    return feature;
                }
            }
            return null;
        }
    });

    // First "point" feature whose pointType is "entrance"
    private final Lazy entrance = LazyKt.lazy(new Function0<Feature>() {
        @Override
        public final Feature invoke() {
            List<Feature> points = new ArrayList<>();
            for (Feature feature : features) {
                JsonElement type = feature.getProperties().get("type");
                Intrinsics.checkExpressionValueIsNotNull(type, "feature.properties[\"type\"]");
                if (Intrinsics.areEqual(type.getAsString(), "point")) {
                    points.add(feature);
                }
            }
            for (Feature feature : points) {
                JsonElement pointType = feature.getProperties().get("pointType");
                Intrinsics.checkExpressionValueIsNotNull(pointType, "feature.properties[\"pointType\"]");
                if (Intrinsics.areEqual(pointType.getAsString(), "entrance")) {
                    return feature;
                }
            }
            return null;
        }
    });

    /**
     * Walk route coordinates as map points, or an empty list when there is no walk route or it
     * lacks geometry or coordinates.
     */
    private final Lazy routeCoordinates = LazyKt.lazy(new Function0<List<LatLng>>() {
        @Override
        public final List<LatLng> invoke() {
            Feature walkRoute = getWalkRoute();
            if (walkRoute != null) {
                JsonObject geometry = walkRoute.getGeometry();
                if (geometry != null) {
                    JsonElement coordinates = geometry.get("coordinates");
                    if (coordinates != null) {
                        JsonArray values = coordinates.getAsJsonArray();
                        if (values != null) {
                            ArrayList<JsonArray> pairs = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(values, 10));
                            for (JsonElement value : values) {
                                Intrinsics.checkExpressionValueIsNotNull(value, "value");
                                // Each coordinate entry must itself be a JSON array, or
                                // getAsJsonArray throws.
                                pairs.add(value.getAsJsonArray());
                            }
                            ArrayList<JsonArray> validPairs = new ArrayList<>();
                            for (JsonArray pair : pairs) {
                                // Entries with fewer than two numbers are dropped rather than
                                // failing, and values past the second are ignored. Example:
                                // [[25.1, 54.6], [25.2]] keeps only the first entry.
                                if (pair.size() >= 2) {
                                    validPairs.add(pair);
                                }
                            }
                            List<LatLng> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(validPairs, 10));
                            for (JsonArray pair : validPairs) {
                                // Coordinates are stored as [longitude, latitude]
                                JsonElement latitudeElement = pair.get(1);
                                Intrinsics.checkExpressionValueIsNotNull(latitudeElement, "value[1]");
                                double latitude = latitudeElement.getAsDouble();
                                JsonElement longitudeElement = pair.get(0);
                                Intrinsics.checkExpressionValueIsNotNull(longitudeElement, "value[0]");
                                double longitude = longitudeElement.getAsDouble();
                                // For the entry [25.1, 54.6] this builds LatLng(54.6, 25.1).
                                result.add(new LatLng(latitude, longitude));
                            }
                            return result;
                        }
                    }
                }
            }
            // Fallback shared by every missing-data branch above.
            List<LatLng> empty = Collections.emptyList();
            Intrinsics.checkExpressionValueIsNotNull(empty, "Collections.emptyList()");
            return empty;
        }
    });

    /**
     * Entrance point tagged "entrance" or "exit", or null when there is no entrance feature or it
     * has no geometry coordinates.
     */
    private final Lazy entryExitPoint = LazyKt.lazy(new Function0<EntryExit>() {
        @Override
        public final EntryExit invoke() {
            Feature entrance = getEntrance();
            JsonObject geometry;
            JsonElement coordinates;
            JsonArray coordsOrNull;
            if (entrance != null && (geometry = entrance.getGeometry()) != null
                    && (coordinates = geometry.get("coordinates")) != null) {
                coordsOrNull = coordinates.getAsJsonArray();
            } else {
                coordsOrNull = null;
            }
            if (coordsOrNull == null) {
                return null;
            }
            // The entrance coordinates are a single [longitude, latitude] pair, read in swapped
            // order like the route points; an array shorter than two elements makes get throw.
            JsonElement latitudeElement = coordsOrNull.get(1);
            Intrinsics.checkExpressionValueIsNotNull(latitudeElement, "coordsOrNull[1]");
            double latitude = latitudeElement.getAsDouble();
            JsonElement longitudeElement = coordsOrNull.get(0);
            Intrinsics.checkExpressionValueIsNotNull(longitudeElement, "coordsOrNull[0]");
            double longitude = longitudeElement.getAsDouble();
            // The comparison with the last route point uses LatLng equality, so the entrance
            // counts as an exit only when both numbers match exactly; an empty route has no last
            // point and gives "entrance".
            LatLng point = new LatLng(latitude, longitude);
            // The point is an exit when the walking route ends there
            return Intrinsics.areEqual((LatLng) CollectionsKt.lastOrNull(getRouteCoordinates()), point)
                    ? new EntryExit(point, "exit") : new EntryExit(point, "entrance");
        }
    });

    /**
     * One feature of the response: geometry holds "coordinates", and properties holds the "type",
     * "pathType", "pointType" and "durationSeconds" keys read above.
     */
    private static final class Feature {
        @Expose
        private final JsonObject geometry;
        @Expose
        private final JsonObject properties;

        /**
         * Both arguments must be non-null or the parameter check throws.
         */
        public Feature(JsonObject properties, JsonObject geometry) {
            Intrinsics.checkParameterIsNotNull(properties, "properties");
            Intrinsics.checkParameterIsNotNull(geometry, "geometry");
            this.properties = properties;
            this.geometry = geometry;
        }

        public final JsonObject getGeometry() {
            return this.geometry;
        }

        public final JsonObject getProperties() {
            return this.properties;
        }
    }

    /**
     * Typed accessors over the lazy fields: the first call runs the search or conversion, and
     * later calls return the cached result.
     */
    private final Feature getEntrance() {
        return (Feature) this.entrance.getValue();
    }

    private final List<LatLng> getRouteCoordinates() {
        return (List) this.routeCoordinates.getValue();
    }

    private final Feature getWalkRoute() {
        return (Feature) this.walkRoute.getValue();
    }

    /**
     * Seconds read from the walk route's "durationSeconds" property, or null when there is no walk
     * route or the key is absent; getAsInt needs a numeric value.
     */
    public final Integer getDuration() {
        JsonObject properties;
        Feature walkRoute = getWalkRoute();
        JsonElement jsonElement = null;
        if (!(walkRoute == null || (properties = walkRoute.getProperties()) == null)) {
            jsonElement = properties.get("durationSeconds");
        }
        if (jsonElement != null) {
            return Integer.valueOf(jsonElement.getAsInt());
        }
        return null;
    }

    public final EntryExit getEntryExitPoint() {
        return (EntryExit) this.entryExitPoint.getValue();
    }

    /**
     * XOR with true negates isEmpty, so this is true only when at least one coordinate was parsed
     * and a duration exists.
     */
    public final boolean getHasRouteData() {
        return (getRouteCoordinates().isEmpty() ^ true) && getDuration() != null;
    }

    /**
     * Encodes the walk route points, in order, as an encoded polyline string via PolyUtil; calling
     * it forces the route coordinates to be computed.
     */
    public final String getRoutePolylines() {
        String encoded = PolyUtil.encode(getRouteCoordinates());
        Intrinsics.checkExpressionValueIsNotNull(encoded, "PolyUtil.encode(routeCoordinates)");
        return encoded;
    }
}
