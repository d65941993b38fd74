/*
 * Declares reactive storage for observations and journeys. Writes return Completable and take
 * either varargs or lists. Lookups of one record by id return Maybe, so an unknown id can complete
 * without a value. Lookups of several records return a Single list, and an existence check returns
 * a Single Boolean.
 */
package com.cyletec.common.persistence.room;

import com.cyletec.JourneyBuilder;
import com.cyletec.JourneyInfo;
import com.cyletec.JourneyIntent;
import com.cyletec.JourneyLeg;
import com.cyletec.LegIntentEntity;
import com.cyletec.Session;

import io.reactivex.Single;

import java.util.List;

/**
 * Storage for observations and journey data. getObservationTagsSince takes its start as org.joda.time.DateTime,
 * the same type FactDaoImpl rebuilds from stored long columns.
 */
public interface ObservationDao {
    io.reactivex.Completable deleteObservation(String id);

    io.reactivex.Completable deleteObservationLinks(String id);

    Single<List<JourneyBuilder>> getAllObservationEntries();

    Single<List<String>> getObservationTagsSince(org.joda.time.DateTime start);

    io.reactivex.Completable insertObservationItems(JourneyInfo... journeyInfoArr);

    io.reactivex.Completable insertJourneyIntents(JourneyIntent... journeyIntentArr);

    /**
     * Takes a list of ids and answers with every matching entry in a single Single.
     */
    Single<List<JourneyBuilder>> findObservationEntries(List<String> list);

    io.reactivex.Maybe<Session> findSession(String id);

    io.reactivex.Completable insertJourneyLegs(List<JourneyLeg> list);

    io.reactivex.Maybe<JourneyBuilder> findObservationEntry(String id);

    io.reactivex.Completable insertJourneyLeg2Items(List<LegIntentEntity> list);

    Single<Boolean> hasObservation(String id);
}
