package com.cyletec.sensing.location;

import com.cyletec.CoverageArea;
import com.cyletec.GeoNode;
import com.cyletec.GeoUtils;
import com.cyletec.TrekEntity;
import com.cyletec.model.domain.Coordinate;
import com.cyletec.sensing.persistence.room.PlaceDao;
import com.cyletec.sensing.persistence.room.SensingTrekDao;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Set;

/**
 * Keeps node visits as a stack, newest at the head, mirrored in nodeStore. Also keeps a bounding
 * box around the current visit's nodes.
 */
public class TransitNodeCache {

    private final SensingTrekDao nodeStore;
    private final PlaceDao nodeDao;

    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private final Deque<TrekEntity> recentNodes = new ArrayDeque<>();

    private CoverageArea proximityIndex;

    public TransitNodeCache(SensingTrekDao nodeStore, PlaceDao nodeDao) {
        this.nodeStore = nodeStore;
        this.nodeDao = nodeDao;
        //load the stored node visits in the background

        disposables.add(io.reactivex.Completable.fromAction(() -> {
            onStoreLoaded(nodeStore);
        })//
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())//
            .subscribe(TransitNodeCache::onBoundaryDone, TransitNodeCache::onLoadError));
    }

    private void onStoreLoaded(SensingTrekDao nodeStore) throws Exception {
        synchronized (this) {
            // Loaded visits go below any visit recorded meanwhile; among them the last one
            // returned is the newest.
            List<TrekEntity> loadedNodes = (List<TrekEntity>) (List) nodeStore.getAll().blockingGet();
            for (int i = loadedNodes.size() - 1; i >= 0; i--) {
                recentNodes.addLast(loadedNodes.get(i));
            }
        }
    }

    private io.reactivex.CompletableSource reloadBoundary(List<GeoNode> nodes) throws Exception {

        if (nodes.isEmpty()) {
            return clearCache();
        }
        return io.reactivex.Completable.fromAction(() -> {
            updateBoundary(nodes);
        });

    }

    private static void onLoadError(Throwable x) throws Exception {
    }

    private void updateBoundary(List<GeoNode> nodes) throws Exception {
        CoverageArea newIndex = null;
        if (!nodes.isEmpty()) {
            //estimate the area that covers all nodes
            ArrayList<Coordinate> coordinates = new ArrayList();
            for (GeoNode recentNode : nodes) {
                coordinates.add(recentNode.getCoordinate());
            }
            newIndex = GeoUtils.boundingBoxOf(coordinates, 1000.0);
        }
        proximityIndex = newIndex;
    }

    private static void onBoundaryDone() throws Exception {
    }

    /**
     * Remove all cached entries from local storage and the in-memory collection.
     */
    public io.reactivex.Completable clearCache() {
        // The box is dropped at once, while the stack and the store are cleared only when the
        // returned completable runs.
        proximityIndex = null;
        return io.reactivex.Completable.fromAction(() -> {
            synchronized (this) {
                recentNodes.clear();
            }
        })//
            .andThen(nodeStore.deleteAll());

    }

    /**
     * Record a visit to a transit node in the local cache.
     *
     * @param node      the current node.
     * @param neighbors the neighboring nodes.
     */
    io.reactivex.Completable recordVisit(GeoNode node, Collection<GeoNode> neighbors) {
        // An empty neighbour collection clears the whole cache.
        if (neighbors.isEmpty()) {
            //resets the cache instead of adding the node
            return clearCache();
        }

        ArrayList<String> identifiers = new ArrayList();
        for (GeoNode neighbor : neighbors) {
            identifiers.add(neighbor.getId());
        }

        TrekEntity trackedNode = new TrekEntity.Builder(node.getId())
            .withTags(identifiers)//
            .build();

        //add a new entry to the cache and to the local DB
        synchronized (this) {
            recentNodes.push(trackedNode);
            proximityIndex = null;
        }
        return nodeStore.insert(trackedNode);
    }

    /**
     * Check if the latest location is within the proximity boundary.
     *
     * @param latitude  the location's latitude.
     * @param longitude the location's longitude.
     * @return true for a match.
     */
    boolean isNearBoundary(double latitude, double longitude) {

        if (hasCurrentNodes()) {
            // entries older than an hour are not used
            TrekEntity lastNode;
            synchronized (this) {
                lastNode = recentNodes.peek();
            }
            // Visits older than an hour never count. Without a visit the age is measured from 0,
            // so the result is false.
            if (System.currentTimeMillis() - (lastNode != null ? lastNode.getTimestamp() : 0L) > 3600000L) {
                return false;
            }

            CoverageArea bbox;
            if (hasCurrentNodes()) {
                if (proximityIndex == null) {

                    // With no box yet, a rebuild is started from the current node ids. If the box
                    // is still null when read, the result is false.
                    loadNodes(currentNodeIds()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingAwait();
                }
                bbox = proximityIndex;
            } else {
                bbox = null;
            }
            if (bbox != null) {
                return bbox.contains(latitude, longitude);
            }

        }
        return false;
    }


    public void refresh() {
        disposables.add(clearCache() //
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe());
    }

    /**
     * @return the node identifiers of the latest entry.
     */
    public Set<String> currentNodeIds() {
        if (hasCurrentNodes()) {
            TrekEntity peek;
            synchronized (this) {
                peek = recentNodes.peek();
            }
            return peek != null ? peek.getTags() : Collections.emptySet();
        }

        return Collections.emptySet();
    }

    /**
     * @return {@code true} if the latest entry has a name.
     */
    public boolean hasCurrentNodes() {
        TrekEntity peek;
        synchronized (this) {
            peek = recentNodes.peek();
        }
        // False when there is no visit or the latest visit has a null name.
        return (peek == null ? null : peek.getName()) != null;
    }

    private io.reactivex.Completable loadNodes(Set<String> nodeIds) {
        // If none of the ids are found, reloadBoundary clears the whole cache.
        return nodeDao.getByIds(nodeIds).flatMapCompletable(this::reloadBoundary);

    }
}
