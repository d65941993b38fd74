/*
 * Holds a graph node mapped to JSON by Gson: an id, a position, a radius, and the ids and
 * geohashes of connected nodes. The geohash is transient, so it is kept out of JSON and supplied
 * later through setGeohash. setGeohash also drops connected geohashes that are blank or start with
 * that geohash. Equality and hashing rest on id alone. DistanceComparator orders nodes by
 * haversine distance from a fixed origin.
 */
package com.cyletec;

import com.cyletec.model.domain.Coordinate;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class GeoNode {

    @SerializedName("id")
    private final String id;

    @SerializedName("connectedNodes")
    private final Set<String> connectedNodes = new HashSet<>();

    @SerializedName("connectedGeohashes")
    private final Set<String> connectedGeohashes = new HashSet<>();

    @SerializedName("latitude")
    private final double latitude;

    @SerializedName("longitude")
    private final double longitude;

    @SerializedName("radius")
    private final float radius;
    /**
     * Transient, so Gson neither writes nor reads it; a deserialized node keeps the value from the
     * no-arg constructor until setGeohash is called.
     */
    private transient String geohash;

    /**
     * Gson uses this no-arg constructor when deserializing, so the connected sets start as empty
     * HashSets and are replaced only when the JSON holds them; the placeholder values are
     * overwritten by any field present in the JSON.
     */
    @SuppressWarnings("unused")
    private GeoNode() {
        this("unknown", "", 0.0, 0.0, 0f, null, null);
    }

    public GeoNode(
            String id,
            String geohash,
            double latitude,
            double longitude,
            float radius,
            Set<String> connectedNodes,
            Set<String> connectedGeohashes) {
        this.id = id;
        this.geohash = geohash;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        // The given sets are copied, so later changes to the caller's sets do not reach this node;
        // a null set means no connections.
        if (connectedNodes != null) {
            this.connectedNodes.addAll(connectedNodes);
        }
        if (connectedGeohashes != null) {
            this.connectedGeohashes.addAll(connectedGeohashes);
        }
    }

    /**
     * Read-only view: adding or removing through it throws UnsupportedOperationException.
     */
    public Set<String> getConnectedNodes() {
        return Collections.unmodifiableSet(connectedNodes);
    }

    public void setGeohash(String geohash) {
        this.geohash = geohash;

        for (Iterator<String> iterator = connectedGeohashes.iterator(); iterator.hasNext(); ) {
            String geohash1 = iterator.next();
            // Example: with geohash u33d, the entries u33db and a blank string are removed while
            // u33c stays; the view from getConnectedGeohashes shows the result.
            if (geohash1 == null || geohash1.trim().length() == 0 || geohash1.startsWith(geohash)) {
                iterator.remove();
            }
        }
    }

    public Set<String> getConnectedGeohashes() {
        return Collections.unmodifiableSet(connectedGeohashes);
    }

    public Coordinate getCoordinate() {
        return new Coordinate(latitude, longitude);
    }

    public String getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    @Override
    public boolean equals(Object object) {
        if (object == null) {
            return false;
        }
        // isAssignableFrom lets a subclass instance equal a GeoNode with the same id; position,
        // radius and connections are not compared.
        if (GeoNode.class.isAssignableFrom(object.getClass())) {
            GeoNode geoNode = (GeoNode) object;
            return this.id.equals(geoNode.id);
        }
        return false;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getGeohash() {
        return geohash;
    }

    /**
     * Hashes only id to stay consistent with equals; id must be non-null here and in equals.
     */
    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    public static class EmptyHolder {}

    /**
     * Raw Comparator: compare casts both arguments to GeoNode, so it throws ClassCastException on
     * any other element type.
     */
    public static class DistanceComparator implements Comparator, Serializable {

        private final Coordinate origin;
        private final boolean ascending;

        public DistanceComparator(Coordinate origin, boolean ascending) {
            this.origin = origin;
            this.ascending = ascending;
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            GeoNode lhsNode = (GeoNode) lhs;
            GeoNode rhsNode = (GeoNode) rhs;

            // Distances are recomputed on every comparison; nothing is cached per node.
            double lhsDistance = GeoUtils.haversineMeters(
                    origin,
                    new Coordinate(lhsNode.getLatitude(), lhsNode.getLongitude()));
            double rhsDistance = GeoUtils.haversineMeters(
                    origin,
                    new Coordinate(rhsNode.getLatitude(), rhsNode.getLongitude()));

            // Example: nodes 100 m and 300 m from origin give a negative result when ascending,
            // putting the nearer first; when ascending is false the operands swap and the farther
            // node comes first.
            return this.ascending
                    ? Double.compare(lhsDistance, rhsDistance)
                    : Double.compare(rhsDistance, lhsDistance);
        }
    }
}
