/*
 * Holds user state snapshots and timeline waypoints, and each kind is read back as a Maybe, which
 * may complete with no value; getStateCount returns its count as a Single<Integer>.
 */
package com.cyletec.common.persistence.room;

import com.cyletec.TimelineWaypoint;
import com.cyletec.UserStateSnapshot;

import io.reactivex.Single;

/**
 * Mixes synchronous writes (insertStateRecord, clearState) with insertStateItem, which returns
 * io.reactivex.Completable.
 */
public interface StateDao {
    Single<Integer> getStateCount();

    io.reactivex.Completable insertStateItem(UserStateSnapshot userStateSnapshot);

    void insertStateRecord(TimelineWaypoint timelineWaypoint);

    void clearState();

    io.reactivex.Maybe<UserStateSnapshot> observeStateItems();

    io.reactivex.Maybe<TimelineWaypoint> observeStateRecords();
}
