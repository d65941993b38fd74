/*
 * Keeps a local store of geo nodes grouped by 4-character geohash cells, and fetches a cell from
 * the remote API only when the region DAO has no row for it. saveLocation turns a location into a
 * bounding box of radius 2000, lists the 4-character cells that cover it and refreshes each one.
 * refreshKey truncates keys and skips cells already being refreshed. saveFetched replaces the
 * region row and inserts the fetched nodes inside transactionRunner.wrapRequest. Reads go straight
 * to the place DAO, except getStatesFor, which first refreshes the cells linked to a node.
 */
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

public class PlaceRepository implements VibeStateRepository {
    /**
     * Holds the cells being refreshed right now. Because add returns false for a key already
     * present, a second caller for the same cell completes at once without waiting for the first
     * fetch to finish.
     */
    private final Set<String> pendingGeohashes = Collections.synchronizedSet(new HashSet<>());
    private final SensorApi remoteSource;
    private final PlaceDao placeDao;
    private final TransitRegionDao zoneDao;
    private final RequestWrapper transactionRunner;

    public PlaceRepository(SensorApi sensorApi, PlaceDao placeDao, TransitRegionDao transitRegionDao, RequestWrapper requestWrapper) {
        this.remoteSource = sensorApi;
        this.placeDao = placeDao;
        this.zoneDao = transitRegionDao;
        this.transactionRunner = requestWrapper;
    }

    /**
     * Stamps each fetched node with its cell key before insertion, so stored nodes carry the cell
     * they were fetched for.
     */
    private static GeoNode bindKey(String geohash, GeoNode node) throws Exception {
        node.setGeohash(geohash);
        return node;
    }

    private static Location requireLocation(Location location) throws Exception {
        return location;
    }

    /**
     * Runs from doFinally, so the key is released on completion, error or disposal, and a later
     * call can retry a failed cell.
     */
    private void releaseKey(String geohash) throws Exception {
        this.pendingGeohashes.remove(geohash);
    }

    private io.reactivex.CompletableSource fetchIfStale(String geohash, Boolean exists) throws Exception {
        // A cell that already has a region row is not fetched again. Otherwise the response goes
        // through ApiErrors.checkResponse, its payload is unwrapped and then saved.
        if (exists) {
            return io.reactivex.Completable.complete();
        }
        return this.remoteSource.getTransitNodes(geohash)
                .flatMap(ApiErrors::checkResponse)
                .map(ResponsePayloadResponse::getResponsePayload)
                .flatMapCompletable(list -> saveFetched(geohash, list));
    }

    private static Location identityLocation(Location location) throws Exception {
        return location;
    }

    private io.reactivex.Completable refreshKey(String geohash) {
        // Keys shorter than 4 characters are ignored. Longer ones are cut to 4, so "9q8yyk" and
        // "9q8yzz" both refresh cell "9q8y" and are de-duplicated by the pending set.
        if (geohash.length() < 4) {
            return io.reactivex.Completable.complete();
        }
        if (geohash.length() > 4) {
            geohash = geohash.substring(0, 4);
        }
        if (this.pendingGeohashes.add(geohash)) {
            // Effectively final copy of the truncated key, for use in the lambdas below.
            String key = geohash;
            return this.zoneDao.existsRegion(key)
                    .flatMapCompletable(exists -> fetchIfStale(key, exists))
                    .doFinally(() -> releaseKey(key));
        }
        return io.reactivex.Completable.complete();
    }

    private io.reactivex.SingleSource<List<GeoNode>> loadForLocation(Location location) throws Exception {
        // The query gets the location's latitude and longitude and the offset coordinate's
        // latitude and longitude as bounds. The offset comes from GeoUtils, using the latitude and
        // 2000.
        Coordinate offsetCoordinate = GeoUtils.offsetCoordinate(location.getLatitude(), 2000.0d);
        return this.placeDao.getInBounds(location.getLatitude(), location.getLongitude(), offsetCoordinate.getLatitude(), offsetCoordinate.getLongitude());
    }

    private io.reactivex.CompletableSource refreshAround(Location location) throws Exception {
        CoverageArea coverageArea = GeoUtils.boundingBoxAround(location.getLatitude(), location.getLongitude(), 2000.0d);
        // flatMapCompletable subscribes to every cell refresh at once and completes when all have
        // completed. An error in any one of them fails the whole call.
        return io.reactivex.Observable.fromIterable(GeoUtils.geohashesOf(4, coverageArea.getSouth(), coverageArea.getWest(), coverageArea.getNorth(), coverageArea.getEast()))
                .flatMapCompletable(geohash -> refreshKey(geohash));
    }

    private io.reactivex.CompletableSource refreshWhenValid(String geohash) throws Exception {
        // Keys that GeoUtils rejects are skipped silently instead of failing the call.
        if (GeoUtils.isValidGeohash(geohash)) {
            return refreshKey(geohash);
        }
        return io.reactivex.Completable.complete();
    }

    private io.reactivex.CompletableSource saveFetched(String geohash, List<GeoNode> list) throws Exception {
        list.size();
        // The region row is deleted and re-inserted before the nodes are added. An empty payload
        // therefore still records the cell, and fetchIfStale will not fetch it again.
        return this.transactionRunner.wrapRequest(this.zoneDao.deleteRegion(geohash)
                .andThen(this.zoneDao.insertRegion(geohash))
                .andThen(io.reactivex.Observable.fromIterable(list).map(node -> bindKey(geohash, node)).toList()
                        .flatMapCompletable((io.reactivex.functions.Function<List, io.reactivex.Completable>) this.placeDao::insertAll)));
    }

    @Override
    public io.reactivex.Completable saveLocation(Location location) {
        // Maybe.fromCallable completes empty when the callable returns null, so a null location
        // finishes without any refresh.
        return io.reactivex.Maybe.fromCallable(() -> identityLocation(location))
                .flatMapCompletable((io.reactivex.functions.Function<Location, io.reactivex.CompletableSource>) current -> refreshAround(current));
    }

    @Override
    public io.reactivex.Single<Set<GeoNode>> findNearby(Location location) {
        // A null location becomes an empty Maybe, which becomes an empty list and then an empty
        // set. Copying into a HashSet collapses nodes that are equal.
        return io.reactivex.Maybe.fromCallable(() -> requireLocation(location))
                .flatMapSingleElement(current -> loadForLocation(current))
                .switchIfEmpty(io.reactivex.Single.just(Collections.<GeoNode>emptyList()))
                .<Set<GeoNode>>map(HashSet::new);
    }

    @Override
    public io.reactivex.Single<Set<GeoNode>> getStatesFor(GeoNode geoNode) {
        if (geoNode == null) {
            // A null node gets an empty set without touching the database.
            return io.reactivex.Single.just(Collections.emptySet());
        }
        // Every valid connected cell is refreshed first. Only then are the connected node ids
        // loaded, so freshly fetched nodes are included.
        return io.reactivex.Observable.fromIterable(geoNode.getConnectedGeohashes())
                .flatMapCompletable(geohash -> refreshWhenValid(geohash))
                .andThen(this.placeDao.getByIds(geoNode.getConnectedNodes()).<Set<GeoNode>>map(HashSet::new));
    }

    @Override
    public io.reactivex.Single<Set<GeoNode>> getStatesByIds(Collection<String> collection) {
        // Results are copied into a HashSet, so duplicate ids or equal nodes appear once.
        return this.placeDao.getByIds(collection).<Set<GeoNode>>map(HashSet::new);
    }

    @Override
    public io.reactivex.Maybe<GeoNode> observeState(String id) {
        return this.placeDao.getById(id);
    }

    @Override
    public io.reactivex.Completable clearAll() {
        // Clears only through the region DAO.
        return this.zoneDao.clearAll();
    }
}
