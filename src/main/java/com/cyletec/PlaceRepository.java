package com.cyletec;

import android.location.Location;

import com.cyletec.model.domain.Coordinate;
import com.cyletec.sensing.persistence.room.PlaceDao;
import com.cyletec.sensing.persistence.room.TransitRegionDao;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Caches transit nodes locally per 4-character geohash cell. A cell is fetched remotely only when
 * its region row is missing.
 */
public class PlaceRepository implements VibeStateRepository {
    /**
     * Holds the cells with a refresh in flight. add() returning false stops overlapping refreshes
     * of the same cell, and releaseKey frees the cell when the refresh finishes.
     */
    private final Set<String> pendingGeohashes = Collections.synchronizedSet(new HashSet<>());
    private final SensorApi remoteSource;
    private final PlaceDao placeDao;
    private final TransitRegionDao zoneDao;
    private final RequestWrapper transformer;

    public PlaceRepository(SensorApi sensorApi, PlaceDao placeDao, TransitRegionDao transitRegionDao, RequestWrapper requestWrapper) {
        this.remoteSource = sensorApi;
        this.placeDao = placeDao;
        this.zoneDao = transitRegionDao;
        this.transformer = requestWrapper;
    }

    private static GeoNode bindKey(String geohash, GeoNode node) throws Exception {
        node.setGeohash(geohash);
        return node;
    }

    private static Location requireLocation(Location location) throws Exception {
        return location;
    }

    private void releaseKey(String geohash) throws Exception {
        this.pendingGeohashes.remove(geohash);
    }

    /**
     * An existing region skips the network. Otherwise the nodes are fetched, checked and stored.
     */
    private g.a.g_2 fetchIfStale(String geohash, Boolean exists) throws Exception {
        if (exists) {
            return g.a.c_2.h();
        }
        return this.remoteSource.getTransitNodes(geohash)
                .a((g.a.j0<?, ?>) ApiErrors::checkResponse)
                .e(ResponsePayloadResponse::getResponsePayload)
                .b(list -> saveFetched(geohash, list));
    }

    private static Location identityLocation(Location location) throws Exception {
        return location;
    }

    /**
     * Keys shorter than 4 characters are ignored, and longer keys are cut to their first 4
     * characters. Example: "abcdef" becomes "abcd".
     */
    private g.a.c_2 refreshKey(String geohash) {
        if (geohash.length() < 4) {
            return g.a.c_2.h();
        }
        if (geohash.length() > 4) {
            geohash = geohash.substring(0, 4);
        }
        if (this.pendingGeohashes.add(geohash)) {
            String key = geohash;
            return this.zoneDao.existsRegion(key)
                    .b(exists -> fetchIfStale(key, exists))
                    .a(() -> releaseKey(key));
        }
        return g.a.c_2.h();
    }

    private g.a.i0 loadForLocation(Location location) throws Exception {
        // 2000.0 matches the radius refreshAround uses, so the query covers the cells that were
        // refreshed.
        Coordinate offsetCoordinate = GeoUtils.offsetCoordinate(location.getLatitude(), 2000.0d);
        return this.placeDao.getInBounds(location.getLatitude(), location.getLongitude(), offsetCoordinate.getLatitude(), offsetCoordinate.getLongitude());
    }

    private g.a.g_2 refreshAround(Location location) throws Exception {
        CoverageArea coverageArea = GeoUtils.boundingBoxAround(location.getLatitude(), location.getLongitude(), 2000.0d);
        return g.a.v.fromIterable(GeoUtils.geohashesOf(4, coverageArea.getMinLatitude(), coverageArea.getMinLongitude(), coverageArea.getMaxLatitude(), coverageArea.getMinLongitude()))
                .flatMapCompletable(geohash -> refreshKey(geohash));
    }

    private g.a.g_2 refreshWhenValid(String geohash) throws Exception {
        if (GeoUtils.isValidGeohash(geohash)) {
            return refreshKey(geohash);
        }
        return g.a.c_2.h();
    }

    /**
     * The old region is deleted before it is reinserted, so a refetch replaces the nodes instead
     * of adding to them. Each node is stamped with the cell key before insert.
     */
    private g.a.g_2 saveFetched(String geohash, List<GeoNode> list) throws Exception {
        list.size();
        return this.transformer.wrapRequest(this.zoneDao.deleteRegion(geohash)
                .a(this.zoneDao.insertRegion(geohash))
                .a(g.a.v.fromIterable(list).map(node -> bindKey(geohash, node)).toList()
                        .b((g.a.o0.o<List, g.a.c_2>) this.placeDao::insertAll)));
    }

    @Override
    public g.a.c_2 saveLocation(Location location) {
        return g.a.o.c(() -> identityLocation(location))
                .b((g.a.o0.o<Location, g.a.g_2>) current -> refreshAround(current));
    }

    @Override
    public g.a.e0<Set<GeoNode>> findNearby(Location location) {
        // The result is a HashSet, so nodes that are equal collapse into one entry.
        return g.a.o.c(() -> requireLocation(location))
                .e(current -> loadForLocation(current))
                .a(g.a.e0.b(Collections.emptyList()))
                .e((g.a.o0.o<List, HashSet>) HashSet::new);
    }

    @Override
    public g.a.e0<Set<GeoNode>> getStatesFor(GeoNode geoNode) {
        // A null node gives an empty set and makes no lookups. Connected geohashes that fail
        // isValidGeohash are skipped.
        if (geoNode == null) {
            return g.a.e0.b(Collections.emptySet());
        }
        return g.a.v.fromIterable(geoNode.getConnectedGeohashes())
                .flatMapCompletable(geohash -> refreshWhenValid(geohash))
                .a(this.placeDao.getByIds(geoNode.getConnectedNodes()).e((g.a.o0.o<List<GeoNode>, HashSet>) HashSet::new));
    }

    @Override
    public g.a.e0<Set<GeoNode>> getStatesByIds(Collection<String> collection) {
        return this.placeDao.getByIds(collection).e((g.a.o0.o<List<GeoNode>, HashSet>) HashSet::new);
    }

    @Override
    public g.a.o<GeoNode> observeState(String id) {
        return this.placeDao.getById(id);
    }

    @Override
    public g.a.c_2 clearAll() {
        return this.zoneDao.clearAll();
    }
}
