package com.cyletec.sensing.location;

import android.content.Context;
import android.location.Location;

import com.cyletec.GeoNode;
import com.cyletec.LifecycleInitializer;
import com.cyletec.LocationSample;
import com.cyletec.VibeDataSource;
import com.cyletec.VibeStateRepository;
import com.cyletec.model.domain.Coordinate;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This {@link LifecycleInitializer} consists of 3 flows that keep the Geofences of nearby
 * transit nodes in sync with the current location of the device:
 * <ul>
 * <li>The last known location flow.</li>
 * <li>The location update flow.</li>
 * <li>The Geofence flow, which reacts to transitions of transit node Geofences by
 * refreshing the neighbouring nodes of the node that was reached.</li>
 * </ul>
 */
public class TransitNodeSensor extends LifecycleInitializer {

    private final LocationSensor locationSensor;
    private final GeofenceManager geofenceRepository;
    private final VibeStateRepository transitNodeRepository;
    private final TransitNodeCache transitNodeCache;
    private final VibeDataSource configProvider;

    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public TransitNodeSensor(
        LocationSensor locationSensor,
        GeofenceManager geofenceRepository,
        VibeStateRepository transitNodeRepository,
        TransitNodeCache transitNodeCache,
        VibeDataSource configProvider
    ) {
        this.locationSensor = locationSensor;
        this.geofenceRepository = geofenceRepository;
        this.transitNodeRepository = transitNodeRepository;
        this.transitNodeCache = transitNodeCache;
        this.configProvider = configProvider;
    }

    @Override
    protected boolean onInitialize(Context context) {

        disposables.add(this.locationSensor.observeLocation()//
            .flatMapCompletable((io.reactivex.functions.Function<Location, io.reactivex.Completable>) location -> handleLocation(location)//
                .doOnError(TransitNodeSensor::onNodeSyncError).onErrorComplete())//
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())//
            .subscribe(TransitNodeSensor::onFetchDone, TransitNodeSensor::onNodeSyncError));

        disposables.add(this.locationSensor.observeLocationUpdates()//
            .observeOn(io.reactivex.schedulers.Schedulers.io())//
            .flatMapCompletable(location -> handleLocation(location)//
                .doOnError(TransitNodeSensor::onTransitError).onErrorComplete())//
            .subscribe(TransitNodeSensor::onLoadDone, TransitNodeSensor::onTransitError));

        disposables.add(this.geofenceRepository.transitionStream()//
            .observeOn(io.reactivex.schedulers.Schedulers.io())//
            .flatMapCompletable(event -> onTransitionEvent(event)//
                .doOnError(TransitNodeSensor::onGeofenceError).onErrorComplete())//
            .subscribe(TransitNodeSensor::onSyncDone, TransitNodeSensor::onGeofenceError));

        return true;
    }

    @Override
    protected void onReset() {
        disposables.clear();
        // A reset also clears the visit cache, both in memory and in the store.
        transitNodeCache.refresh();
    }

    private io.reactivex.CompletableSource refreshTransitNodes(Location location) throws Exception {
        return transitNodeRepository.saveLocation(location)//
            .andThen(fetchTransitNodes(location));
    }

    /**
     * The location is saved before the node geofences are synced for it.
     */
    private io.reactivex.Completable handleLocation(Location location) {
        return io.reactivex.Maybe.fromCallable(() -> identity(location))//
            .flatMapCompletable((io.reactivex.functions.Function<Location, io.reactivex.CompletableSource>) this::refreshTransitNodes);
    }

    /**
     * Only the first transit-node region of the event is used. Regions from other providers are
     * ignored, and an event without a transit region does nothing.
     */
    private io.reactivex.Completable onTransitionEvent(GeofenceResult event) {
        return io.reactivex.Observable.fromIterable(event.getRegions())//
            .filter(TransitNodeSensor::isTransitGeofence)//
            .firstElement()//
            .flatMapCompletable((io.reactivex.functions.Function<LocationSample, io.reactivex.CompletableSource>) geofence -> {
                return processGeofence(event, geofence);
            });
    }

    private io.reactivex.CompletableSource processGeofence(GeofenceResult event, LocationSample geofence) throws Exception {
        return transitNodeRepository.observeState(geofence.getSourceId())//
            .flatMapCompletable((io.reactivex.functions.Function<GeoNode, io.reactivex.CompletableSource>) node -> {
                return processNodeTransit(event, node);
            });
    }

    private io.reactivex.CompletableSource processNodeTransit(GeofenceResult event, GeoNode origin) throws Exception {
        return syncNearbyNodes(origin, event.getLocation());
    }

    /**
     * The neighbours are trimmed to the limit, recorded as a visit, topped up with nodes near the
     * location and then synced as geofences.
     */
    private io.reactivex.Completable syncNearbyNodes(GeoNode origin, Location location) {
        origin.getId();
        return transitNodeRepository.getStatesFor(origin)//
            .map(nodes -> {
                return limitNodes(origin, nodes);
            })//
            .flatMapCompletable(nodes -> {
                return mergeNodes(origin, location, nodes);
            });
    }

    private io.reactivex.CompletableSource mergeNodes(GeoNode origin, Location location, HashSet<GeoNode> neighbors) throws Exception {
        return transitNodeCache.recordVisit(origin, neighbors)//
            .andThen(selectNodes(location, neighbors)//
                .flatMapCompletable(nodes -> persistNodes(nodes))//
            );//
    }

    /**
     * Add the nodes nearest to the location while fewer than the preferred number of nodes are known.
     *
     * @param location the current location.
     * @param nodes    the known nodes.
     */
    private io.reactivex.Single<Set<GeoNode>> selectNodes(Location location, Collection<GeoNode> nodes) {
        // A copy, so fillNodes never adds to the caller's collection.
        Set<GeoNode> selected = new HashSet<>(nodes);
        int preferredCount = this.configProvider.getUserState().getConnectedRegions();
        // The top-up runs only when fewer than the preferred count are known. Otherwise the nodes
        // are returned unchanged.
        if (preferredCount - selected.size() > 0) {
            return transitNodeRepository.findNearby(location)//
                .map(nearbyNodes -> {
                    return fillNodes(location, selected, preferredCount, nearbyNodes);
                });
        }
        return io.reactivex.Single.just(selected);
    }

    private static boolean isTransitGeofence(LocationSample geofence) throws Exception {
        return "transitNode".equals(geofence.getProvider());
    }

    /**
     * Sync the node Geofences for the given location.
     *
     * @param location the current location.
     * @return a completable.
     */
    private io.reactivex.Completable fetchTransitNodes(Location location) {
        if (!geofenceRepository.isRunning()) {
            return io.reactivex.Completable.complete();
        }

        io.reactivex.Single<Set<GeoNode>> fetchNodes;
        // Cached node ids are reused only while the latest visit is under an hour old and the
        // location lies inside the cached box. Otherwise the cache is cleared, or was already
        // empty, and selection starts from nothing.
        if (transitNodeCache.hasCurrentNodes()) {

            if (transitNodeCache.isNearBoundary(location.getLatitude(), location.getLongitude())) {
                // return cached nodes
                fetchNodes = transitNodeRepository.getStatesByIds(transitNodeCache.currentNodeIds());
            } else {
                //reset cache
                fetchNodes = transitNodeCache.clearCache()//
                    .andThen(io.reactivex.Single.just(Collections.<GeoNode>emptySet()));
            }
        } else {
            // return empty set
            fetchNodes = io.reactivex.Single.just(Collections.<GeoNode>emptySet());
        }

        return fetchNodes.flatMap((io.reactivex.functions.Function<Set<GeoNode>, io.reactivex.SingleSource<Set<GeoNode>>>) nodes -> {
            return selectNodesFor(location, nodes);
        })//
            .flatMapCompletable(nodes -> persistNodes(nodes));
    }

    /**
     * Sync the Geofences of transit nodes with the given nodes.
     */
    private io.reactivex.Completable persistNodes(Set<GeoNode> nodes) {
        return geofenceRepository.fetchRegionMap("transitNode")//
            .flatMapCompletable(geofencesByNode -> {
                return persistNodeGeofences(nodes, geofencesByNode);
            });
    }

    private io.reactivex.SingleSource<Set<GeoNode>> selectNodesFor(final Location location, Set<GeoNode> origin) throws Exception {
        origin.size();
        return selectNodes(location, origin);
    }

    private static void onNodeSyncError(Throwable x) throws Exception {
    }

    private static void onLoadDone() throws Exception {
    }

    private static void onGeofenceError(Throwable x) throws Exception {
    }

    private static void onSyncDone() throws Exception {
    }

    private static void onFetchDone() throws Exception {
    }

    private static void onTransitError(Throwable t) throws Exception {
    }

    private static Location identity(Location x) throws Exception {
        return x;
    }

    /**
     * Fill the current cache with nearby nodes up to the preferred limit.
     *
     * @param location    the current location.
     * @param newNodes    the nodes to add to cache.
     * @param limit       the preferred number of nodes.
     * @param recentNodes the nodes near the location.
     */
    private Set<GeoNode> fillNodes(Location location, Set<GeoNode> newNodes, int limit, Set<GeoNode> recentNodes) throws Exception {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        ArrayList<GeoNode> result = new ArrayList<>(recentNodes);

        Comparator comparator = new GeoNode.DistanceComparator(new Coordinate(latitude, longitude), true);
        Collections.sort(result, comparator);

        // The sorted nodes are added in order until the limit is reached. A node already selected
        // adds nothing, so the limit counts distinct nodes. For example, with a limit of 5, 3
        // selected and nearby [A, B, C, D], A and B are added.
        for (Iterator<GeoNode> i = result.iterator(); i.hasNext() && newNodes.size() < limit; ) {
            GeoNode potentialNode = i.next();
            newNodes.add(potentialNode);
        }
        return newNodes;
    }

    /**
     * Limit the total number of nodes to cache size.
     */
    private HashSet<GeoNode> limitNodes(GeoNode origin, Set<GeoNode> nodes) throws Exception {
        // No neighbours gives an empty set. recordVisit then clears the cache, and the origin is
        // not kept.
        if (nodes.isEmpty()) {
            return new HashSet<>();
        }

        transitNodeCache.hasCurrentNodes();

        int maxNumberOfNodes = this.configProvider.getUserState().getMonitoredRegions();
        //fetch over the limit (maxNumberOfNodes)
        List list = new ArrayList(nodes);
        // At or above the limit, the neighbours are sorted by distance from the origin, the origin
        // is put first, and the first maxNumberOfNodes are kept. For example, with a limit of 10
        // and 15 neighbours, that is the origin plus 9. If the origin was already a neighbour, the
        // set holds fewer.
        if (list.size() >= maxNumberOfNodes) {
            double latitude = origin.getLatitude();
            double longitude = origin.getLongitude();

            ArrayList target = new ArrayList(list);

            Comparator comparator = new GeoNode.DistanceComparator(new Coordinate(latitude, longitude), false);
            Collections.sort(target, comparator);

            target.add(0, origin);
            list = target.subList(0, maxNumberOfNodes);
        } else {
            //fetch under the limit (maxNumberOfNodes)
            list.add(origin);
        }

        return new HashSet<>(list);
    }

    /**
     * Remove outdated Geofences and create new Geofences for the given nodes.
     *
     * @param requiredRegions current Geofences by node id.
     * @param requiredNodes   cached nodes.
     */
    private void syncGeofences(Map requiredRegions, Set<GeoNode> requiredNodes) throws Exception {
        //collect current Geofences
        HashSet<String> oldRegions = new HashSet(requiredRegions.keySet());

        oldRegions.size();

        HashSet<LocationSample> toAdd = new HashSet();
        // Existing geofences are kept as they are, without updating their radius. Only nodes
        // without one get a new geofence, and leftovers are removed.
        for (GeoNode node : requiredNodes) {
            if (oldRegions.contains(node.getId())) {
                //remove nodes that exist in the new collection from the existing Geofences collection
                oldRegions.remove(node.getId());

            } else {
                //and create new Geofences for new nodes
                float defaultRadius = Math.max(node.getRadius(), this.configProvider.getJourney().getMinGeofenceRadius());
                LocationSample request = new LocationSample.LocationSampleBuilder(node.getId())
                        .setProvider("transitNode")
                        .setPosition(node.getLatitude(), node.getLongitude(), defaultRadius)
                        .build();

                toAdd.add(request);
            }
        }

        //clean up abandoned Geofences
        if (oldRegions.size() > 0) {
            Arrays.toString(oldRegions.toArray());
            geofenceRepository.removeRegions(oldRegions);
        }

        if (toAdd.size() > 0) {
            geofenceRepository.addRegions(false, toAdd);
        }

        requiredNodes.size();
        transitNodeCache.currentNodeIds().size();
        toAdd.size();
        oldRegions.size();
    }

    /**
     * Sync the Geofences of the given nodes.
     *
     * @param neighbors       the nodes to keep Geofences for.
     * @param geofencesByNode current Geofences by node id.
     */
    private io.reactivex.CompletableSource persistNodeGeofences(Set<GeoNode> neighbors, Map geofencesByNode) throws Exception {
        return io.reactivex.Completable.fromAction(() -> {
            syncGeofences(geofencesByNode, neighbors);
        });
    }
}
