/*
 * Downloads sensing regions as geohashes, stores them, and decides whether a location lies inside
 * them. startTracking fetches the regions and checks the response. uploadZones then clears the
 * DAO, inserts each geohash and caches the set in memory. getZones serves that cache and falls
 * back to a DAO read, which it also caches. isInsideGeofence hashes a location and tests it
 * against the set, and filterLocation passes the location on only when that test is true.
 * cachedZones is the shared state, and it is read and written only under the instance lock.
 */
package com.cyletec;

import android.location.Location;

import com.cyletec.sensing.persistence.room.SensingRegionDao;

/**
 * Checks locations against the sensing regions loaded from the backend.
 */
public class GeofenceChecker implements LocationTracker {

    private final SensorApi locationProvider;
    /**
     * Null until an upload completes or a store read succeeds; after that it holds the most recent
     * set.
     */
    private GeohashSet cachedZones;

    private final SensingRegionDao zoneRepository;
    private final RequestWrapper uploader;

    public GeofenceChecker(SensorApi locationProvider, SensingRegionDao zoneRepository, RequestWrapper uploader) {
        this.locationProvider = locationProvider;
        this.zoneRepository = zoneRepository;
        this.uploader = uploader;
    }

    @Override
    public io.reactivex.Completable startTracking() {
        // Each response goes through ApiErrors.checkResponse before its payload is taken and
        // uploaded.
        return locationProvider.getSensingRegion() //
                .flatMap(ApiErrors::checkResponse) //
                .map(PayloadResponse::getResponsePayload) //
                .flatMapCompletable(this::uploadZones);
    }

    private io.reactivex.Completable uploadZones(GeohashSet incomingZones) {
        // andThen subscribes to the inserts only after clear completes, so old rows are gone
        // before the new ones arrive. The memory cache is replaced only when the whole wrapped
        // request completes, so a failed store write keeps the previous cache.
        return uploader.wrapRequest(
                zoneRepository.clear().andThen(io.reactivex.Maybe.fromCallable(() -> passThroughZones(incomingZones)) //
                        .map(GeohashSet::getGeohashes) //
                        .flatMapObservable(io.reactivex.Observable::fromIterable) //
                        .flatMapCompletable(zoneRepository::insert))) //
                .doOnComplete(() -> storeZones(incomingZones));
    }

    private static Location passThroughLocation(Location loc) throws Exception {
        return loc;
    }

    private static GeohashSet passThroughZones(GeohashSet zones) throws Exception {
        return zones;
    }

    private synchronized void cacheZones(GeohashSet zones) throws Exception {
        cachedZones = zones;
    }

    private synchronized void storeZones(GeohashSet zones) throws Exception {
        cachedZones = zones;
    }

    private synchronized void emitCachedZones(io.reactivex.MaybeEmitter<GeohashSet> emitter) throws Exception {
        if (cachedZones == null) {
            emitter.onComplete();
        } else {
            emitter.onSuccess(cachedZones);
        }
    }

    private io.reactivex.SingleSource<GeohashSet> fetchZones() throws Exception {
        // Rows read from the store are wrapped in a GeohashSet and cached, so later getZones calls
        // skip the store.
        return zoneRepository.get().map(GeohashSet::new).doOnSuccess(this::cacheZones);
    }

    /**
     * Returns the cached sensing regions, loading them from the store when none are cached.
     * 
     * @return list of geohashes mapping the sensing regions to check
     */
    io.reactivex.Single<GeohashSet> getZones() {
        // The Maybe completes empty while nothing is cached; only then does switchIfEmpty
        // subscribe, and defer delays building the store query until that moment.
        return io.reactivex.Maybe.create(this::emitCachedZones)
                .switchIfEmpty(io.reactivex.Single.defer(this::fetchZones));
    }

    private static void emitLocationCheck(final Location loc, final GeohashSet zones, final io.reactivex.SingleEmitter e)
            throws Exception {
        // A null location counts as outside, so filterLocation drops it.
        if (loc == null) {
            e.onSuccess(false); // no last location received
        } else {
            // With no regions loaded, every non-null location counts as inside.
            if (zones.getGeohashes().isEmpty()) {
                e.onSuccess(true); // no zones
            } else {
                // The location is turned into a 12-character geohash, and
                // GeohashSet.matchesGeohash decides whether it matches.
                String hash = ch.hsr.geohash.GeoHash.withCharacterPrecision(loc.getLatitude(), loc.getLongitude(), 12).toBase32();
                e.onSuccess(zones.matchesGeohash(hash));
            }
        }
    }

    private static io.reactivex.SingleSource<Boolean> checkInZone(final Location loc, final GeohashSet zones) throws Exception {
        return io.reactivex.Single.create(e -> GeofenceChecker.emitLocationCheck(loc, zones, e));
    }

    /**
     * Checks, whether the user has left the sensing region.
     * 
     * @param location last location of user
     * @return true if the user still is inside the sensing region, false otherwise
     */
    @Override
    public io.reactivex.Single<Boolean> isInsideGeofence(Location location) {
        return getZones() //
                .flatMap(region -> checkInZone(location, region));
    }

    @Override
    public io.reactivex.Maybe<Location> filterLocation(final Location location) {
        // Emits the location when it is inside and completes empty when it is not; errors from
        // loading the regions pass through.
        return isInsideGeofence(location) //
                .flatMapMaybe(inside -> fetchIfInside(location, inside));
    }

    private static io.reactivex.MaybeSource<Location> fetchIfInside(final Location location, final Boolean inside)
            throws Exception {
        if (inside) {
            return io.reactivex.Maybe.fromCallable(() -> GeofenceChecker.passThroughLocation(location));
        }
        return io.reactivex.Maybe.empty();
    }
}
