package com.cyletec.common.persistence.room;

import com.cyletec.FeedEntity;
import com.cyletec.FeedItem3;
import com.cyletec.FeedItem4;
import com.cyletec.JourneyPlanData;

import g.a.e0;

import java.util.Collection;
import java.util.List;

/**
 * Storage for sessions, their records and their entries. The writes here return void, while
 * FactDao writes return g.a.c_2.
 */
public interface SessionDao {
    void clearSessions();

    void deleteAllSessions();

    void deleteSessionById(String str);

    g.a.o<FeedItem4> findSessionRecord(String str);

    g.a.o<JourneyPlanData> findSessionSummary(String str);

    e0<List<JourneyPlanData>> getAllSessions();

    void insertSessionEntries(Collection<FeedItem3> collection);

    void insertSessionItems(FeedEntity... feedEntityArr);

    void insertSessionRecord(FeedItem4 feedItem4);

    void insertSessionRecords(List<FeedItem4> list);

    e0<List<FeedItem4>> observeSessionRecords();
}
