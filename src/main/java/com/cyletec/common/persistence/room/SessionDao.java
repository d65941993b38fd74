package com.cyletec.common.persistence.room;

import com.cyletec.FeedEntity;
import com.cyletec.FeedItem3;
import com.cyletec.FeedItem4;
import com.cyletec.JourneyPlanData;

import io.reactivex.Single;

import java.util.Collection;
import java.util.List;

/**
 * Storage for sessions, their records and their entries. The writes here return void, while
 * FactDao writes return io.reactivex.Completable.
 */
public interface SessionDao {
    void clearSessions();

    void deleteAllSessions();

    void deleteSessionById(String id);

    io.reactivex.Maybe<FeedItem4> findSessionRecord(String id);

    io.reactivex.Maybe<JourneyPlanData> findSessionSummary(String sessionId);

    Single<List<JourneyPlanData>> getAllSessions();

    void insertSessionEntries(Collection<FeedItem3> collection);

    void insertSessionItems(FeedEntity... feedEntityArr);

    void insertSessionRecord(FeedItem4 feedItem4);

    void insertSessionRecords(List<FeedItem4> list);

    Single<List<FeedItem4>> observeSessionRecords();
}
