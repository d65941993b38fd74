package com.cyletec.common.persistence.room;

import com.cyletec.TimelineWaypoint;
import com.cyletec.UserStateSnapshot;

import g.a.e0;

/**
 * Mixes synchronous writes (insertStateRecord, clearState) with insertStateItem, which returns
 * g.a.c_2.
 */
public interface StateDao {
    e0<Integer> getStateCount();

    g.a.c_2 insertStateItem(UserStateSnapshot userStateSnapshot);

    void insertStateRecord(TimelineWaypoint timelineWaypoint);

    void clearState();

    g.a.o<UserStateSnapshot> observeStateItems();

    g.a.o<TimelineWaypoint> observeStateRecords();
}
