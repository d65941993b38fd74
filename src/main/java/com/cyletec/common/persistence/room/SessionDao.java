/*
 * Declares storage for sessions, session records and session entries. The void writes report
 * failure only by throwing from the call itself. Reads of one record or summary by id return
 * Maybe, so an unknown id can yield no value, while whole tables come back as a Single list.
 */
package com.cyletec.common.persistence.room;

import com.cyletec.FeedEntity;
import com.cyletec.FeedItemEntity;
import com.cyletec.NudgeItemEntity;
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

    io.reactivex.Maybe<NudgeItemEntity> findSessionRecord(String id);

    io.reactivex.Maybe<JourneyPlanData> findSessionSummary(String sessionId);

    Single<List<JourneyPlanData>> getAllSessions();

    void insertSessionEntries(Collection<FeedItemEntity> collection);

    void insertSessionItems(FeedEntity... feedEntityArr);

    void insertSessionRecord(NudgeItemEntity feedItem4);

    void insertSessionRecords(List<NudgeItemEntity> list);

    Single<List<NudgeItemEntity>> observeSessionRecords();
}
