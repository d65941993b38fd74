package com.cyletec;

import android.location.Location;

import com.cyletec.sensing.persistence.room.SensingRegionDao;

/**
 * Checks locations against the sensing regions loaded from the backend.
 */
public class GeofenceChecker implements LocationTracker {

    private final SensorApi locationProvider;
    /**
     * Guarded by the synchronized methods below. Null means nothing is cached yet, and getZones
     * then reads the store.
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
    public g.a.c_2 startTracking() {
        return locationProvider.getSensingRegion() //
                .a(ApiErrors::checkResponse) //
                .e(PayloadResponse<GeohashSet>::getResponsePayload) //
                .b(this::uploadZones);
    }

    /**
     * The stored zones are cleared before each geohash of the incoming set is inserted one by one.
     * The set is then kept in memory through storeZones.
     */
    private g.a.c_2 uploadZones(GeohashSet incomingZones) {
        return uploader.wrapRequest(
                zoneRepository.clear().a(g.a.o.c(() -> passThroughZones(incomingZones)) //
                        .f(GeohashSet::getGeohashes) //
                        .c(g.a.v::fromIterable) //
                        .flatMapCompletable(zoneRepository::insert))) //
                .b(() -> storeZones(incomingZones));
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

    private synchronized void emitCachedZones(g.a.p<GeohashSet> emitter) throws Exception {
        // With nothing cached this completes without a value, so the zones are loaded from the
        // store as getZones describes.
        if (cachedZones == null) {
            emitter.onComplete();
        } else {
            emitter.onSuccess(cachedZones);
        }
    }

    private g.a.i0<GeohashSet> fetchZones() throws Exception {
        // Whatever is read from the store becomes the cache, so later calls do not read the store.
        return zoneRepository.get().e(GeohashSet::new).d(this::cacheZones);
    }

    /**
     * Returns the cached sensing regions, loading them from the store when none are cached.
     * 
     * @return list of geohashes mapping the sensing regions to check
     */
    g.a.e0<GeohashSet> getZones() {
        return g.a.o.a(this::emitCachedZones)
                .a(g.a.e0.a(this::fetchZones));
    }

    private static void emitLocationCheck(final Location loc, final GeohashSet zones, final g.a.f0 e)
            throws Exception {
        // A missing location counts as outside. An empty zone set counts as inside everywhere.
        if (loc == null) {
            e.onSuccess(false); // no last location received
        } else {
            if (zones.getGeohashes().isEmpty()) {
                e.onSuccess(true); // no zones
            } else {
                // The hash built from this latitude and longitude is matched against the zone
                // geohashes by GeohashSet.
                String hash = d.a.a.b_2.b(loc.getLatitude(), loc.getLongitude(), 12).c();
                e.onSuccess(zones.matchesGeohash(hash));
            }
        }
    }

    private static g.a.i0<Boolean> checkInZone(final Location loc, final GeohashSet zones) throws Exception {
        return g.a.e0.a(e -> GeofenceChecker.emitLocationCheck(loc, zones, e));
    }

    /**
     * Checks, whether the user has left the sensing region.
     * 
     * @param location last location of user
     * @return true if the user still is inside the sensing region, false otherwise
     */
    @Override
    public g.a.e0<Boolean> isInsideGeofence(Location location) {
        return getZones() //
                .a(region -> checkInZone(location, region));
    }

    @Override
    public g.a.o<Location> filterLocation(final Location location) {
        return isInsideGeofence(location) //
                .c(inside -> fetchIfInside(location, inside));
    }

    private static g.a.s<Location> fetchIfInside(final Location location, final Boolean inside)
            throws Exception {
        // The location is passed on only when the check returned true.
        if (inside) {
            return g.a.o.c(() -> GeofenceChecker.passThroughLocation(location));
        }
        return g.a.o.f();
    }
}
