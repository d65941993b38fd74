package com.cyletec;

import android.location.Location;

import java.util.Collection;
import java.util.Set;

/**
 * Access to geo nodes and their states.
 */
public interface VibeStateRepository {
    /**
     * Record a new location.
     *
     * @param newLocation the new location.
     *
     * @return the completable that signals when the location is recorded.
     */
    io.reactivex.Completable saveLocation(Location newLocation);

    /**
     * Remove all stored states.
     *
     * @return the completable for when the states are gone.
     */
    io.reactivex.Completable clearAll();

    /**
     * Fetch a set of nodes.
     *
     * @param ids the set of node ids to fetch.
     *
     * @return the single containing the set of nodes corresponding to the node ids.
     */
    io.reactivex.Single<Set<GeoNode>> getStatesByIds(Collection<String> ids);

    /**
     * Fetch the states for the geo node in question.
     *
     * @param node the GeoNode that you are interested in
     *
     * @return the states for the GeoNode.
     */
    io.reactivex.Single<Set<GeoNode>> getStatesFor(GeoNode node);

    /**
     * Find geo nodes around a location.
     *
     * @param location the location to search around.
     *
     * @return the single for the nodes found.
     */
    io.reactivex.Single<Set<GeoNode>> findNearby(Location location);

    /**
     * Observe the state of a node.
     *
     * @param nodeId the node id to observe
     * @return the maybe for the observed state.
     */
    io.reactivex.Maybe<GeoNode> observeState(String nodeId);
}
