/*
 * Stores journeys and journey intents through the observation DAO and rebuilds domain objects from
 * the stored rows, using RxJava types throughout. Save, delete and bookmark writes are passed to
 * RequestWrapper.wrapRequest as one stream per call. Each insert writes the parent record first
 * and then its legs, and every leg entity carries its list position. When intents are read back,
 * leg entities are sorted by their stored priority before conversion. Linking a bookmark first
 * asks the DAO whether the journey exists and writes nothing when it does.
 */
package com.cyletec;

import com.cyletec.common.persistence.room.ObservationDao;
import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.VibeDataModelAttribute;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.cyletec.model.domain.journey.VibeLeg;
import com.cyletec.model.domain.journey.VibeLegIntent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.Maybe;
import io.reactivex.Observable;

public class JourneyStorageImpl implements JourneyStorage {

    private final ObservationDao journeyDao;
    private final RequestWrapper transactions;

    public JourneyStorageImpl(ObservationDao journeyDao, RequestWrapper transactions) {
        this.journeyDao = journeyDao;
        this.transactions = transactions;
    }



    /**
     * Every journey gets the same given confidence and is turned into its own insert;
     * flatMapCompletable may run those inserts concurrently, so no order between journeys is
     * implied. An empty array completes without inserting anything.
     */
    @Override
    public Completable saveJourneys(Confidence confidence, VibeJourney... journeys) {
        return transactions.wrapRequest(Observable.fromArray(journeys)
                .flatMapCompletable(journey -> insertJourney(confidence, journey)));
    }

    @Override
    public Completable saveJourneyIntents(Confidence confidence, VibeJourneyIntent... intents) {
        return transactions.wrapRequest(Observable.fromArray(intents)
                .flatMapCompletable(intent -> insertJourneyIntent(confidence, intent)));
    }

    /**
     * Uses the journey's own confidence, unlike the varargs form where the caller supplies one for
     * all.
     */
    @Override
    public Completable saveJourney(VibeJourney journey) {
        return saveJourneys(journey.getConfidence(), journey);
    }

    @Override
    public Completable saveJourneyIntent(VibeJourneyIntent intent) {
        return saveJourneyIntents(intent.getConfidence(), intent);
    }

    /**
     * Loads every stored entry and converts each with JourneyBuilder.toJourney; an empty table
     * yields an empty list.
     */
    @Override
    public Single<List<VibeJourney>> getJourneys() {
        return journeyDao.getAllObservationEntries()
                .flatMapObservable(Observable::fromIterable)
                .map(JourneyBuilder::toJourney)
                .toList();
    }

    @Override
    public Single<List<VibeJourney>> getJourneysByIds(List<String> ids) {
        return journeyDao.findObservationEntries(ids)
                .map(this::toJourneys);
    }

    @Override
    public Single<List<String>> getJourneyIdsForDate(org.joda.time.DateTime date) {
        return journeyDao.getObservationTagsSince(date);
    }

    /**
     * The Maybe completes empty when no session matches the id; the mapping runs only when a
     * session is found.
     */
    @Override
    public Maybe<VibeJourneyIntent> observeJourneyIntent(String intentId) {
        return journeyDao.findSession(intentId)
                .map(this::toJourneyIntent);
    }

    /**
     * Issues one delete per id inside a single wrapped request; an empty list completes with
     * nothing deleted.
     */
    @Override
    public Completable deleteJourneys(List<String> ids) {
        Arrays.toString(ids.toArray());
        return transactions.wrapRequest(Observable.fromIterable(ids)
                .flatMapCompletable(journeyDao::deleteObservation));
    }

    @Override
    public Maybe<VibeJourney> observeJourney(String journeyId) {
        return journeyDao.findObservationEntry(journeyId)
                .map(JourneyBuilder::toJourney);
    }

    @Override
    public Completable deleteJourneyIntents(List<String> ids) {
        Arrays.toString(ids.toArray());
        return transactions.wrapRequest(Observable.fromIterable(ids)
                .flatMapCompletable(journeyDao::deleteObservationLinks));
    }

    /**
     * Ids with no stored session produce nothing, so the result can be shorter than ids;
     * flatMapMaybe does not guarantee that results follow the id order.
     */
    @Override
    public Single<List<VibeJourneyIntent>> getJourneyIntentsByIds(List<String> ids) {
        return Observable.fromIterable(ids)
                .flatMapMaybe(journeyDao::findSession)
                .map(this::toJourneyIntent)
                .toList();
    }

    /**
     * The DAO's existence check is passed on as skip, so a journey that is already stored is left
     * unchanged and the call simply completes.
     */
    @Override
    public Completable linkJourneyToBookmark(VibeJourney journey, String bookmarkId) {
        return journeyDao.hasObservation(journey.getId())
                .flatMapCompletable(skip -> applyBookmark(journey, bookmarkId, skip));
    }

    /**
     * Orders leg entities by ascending priority through subtraction; for example, priorities 2, 0,
     * 1 sort to 0, 1, 2.
     */
    private static int compareByIndex(LegIntentEntity lhs, LegIntentEntity rhs) {
        return lhs.getPriority() - rhs.getPriority();
    }

    /**
     * Header fields come from the session's user record, while the legs come from its items and
     * are ordered by toLegIntents.
     */
    private VibeJourneyIntent toJourneyIntent(Session intent) {
        JourneyIntent meta = intent.getUser();
        return new VibeJourneyIntent(
                meta.getId(), meta.getTitle(), meta.getDescription(), meta.getOrigin(),
                meta.getDepartureScheduling(), meta.getVia(),
                meta.getDestination(), meta.getArrivalScheduling(),
                toLegIntents(intent.getItems()),
                meta.getRepeating(), meta.getExtras(),
                meta.getConfidence()
        );
    }

    /**
     * andThen writes the legs only after the journey record completes, so a failed journey insert
     * stops the legs from being written.
     */
    private Completable insertJourney(Confidence confidence, VibeJourney journey) throws Exception {
        return journeyDao.insertObservationItems(new JourneyInfo(journey, confidence))
                .andThen(insertLegs(journey.getLegs(), journey.getId()));
    }

    /**
     * The passed confidence replaces the intent's own confidence in the stored record; legs follow
     * only after the intent insert succeeds.
     */
    private Completable insertJourneyIntent(Confidence confidence, VibeJourneyIntent intent) throws Exception {
        return journeyDao.insertJourneyIntents(
                new JourneyIntent(
                        intent.getId(), intent.getSourceId(), intent.getSourceName(),
                        intent.getDeparturePoi(), intent.getDepartureScheduling(),
                        intent.getViaPois(), intent.getArrivalPoi(),
                        intent.getArrivalScheduling(),
                        intent.getRepeating(), intent.getAttributes(), confidence
                )
        ).andThen(insertLegIntents(intent.getLegs(), intent.getId()));
    }

    /**
     * When skip is false, the bookmark id is stored in the record's attributes under the
     * BOOKMARK_ID name. The record and its legs are then written in one wrapped request.
     */
    private Completable applyBookmark(VibeJourney journey, String bookmarkId, Boolean skip) throws Exception {
        if (skip) return Completable.complete();
        JourneyInfo info = new JourneyInfo(journey, journey.getConfidence());
        info.getAttributes().put(VibeDataModelAttribute.BOOKMARK_ID.name(), bookmarkId);
        return transactions.wrapRequest(
                journeyDao.insertObservationItems(info)
                        .andThen(insertLegs(journey.getLegs(), journey.getId()))
        );
    }

    /**
     * Single.create waits until subscription to build the leg entities, and the whole list is then
     * inserted in one DAO call.
     */
    private io.reactivex.Completable insertLegs(List<VibeLeg> legs, String journeyId) {
        return Single.<List<JourneyLeg>>create(emitter -> emitLegs(legs, journeyId, emitter)).flatMapCompletable(journeyDao::insertJourneyLegs);
    }

    private io.reactivex.Completable insertLegIntents(List<VibeLegIntent> intents, String journeyId) {
        return Single.<List<LegIntentEntity>>create(emitter -> emitLegIntents(intents, journeyId, emitter)).flatMapCompletable(journeyDao::insertJourneyLeg2Items);
    }

    /**
     * Numbers each leg by its position, starting at 0, so three legs get 0, 1 and 2. An empty
     * input emits an empty list.
     */
    private static void emitLegIntents(List<VibeLegIntent> intents, String journeyId, SingleEmitter<List<LegIntentEntity>> emitter) throws Exception {
        List<LegIntentEntity> legs = new ArrayList<>();

        int index = 0;
        for (VibeLegIntent leg : intents) {
            legs.add(new LegIntentEntity(
                    journeyId, leg.getTransitMode(), leg.getDeparturePoi(),
                    leg.getDepartureScheduling(), leg.getArrivalPoi(), leg.getArrivalScheduling(),
                    leg.getTransitDetails(), leg.getAttributes(), leg.getConfidence(), index
            ));
            ++index;
        }

        emitter.onSuccess(legs);
    }

    /**
     * Null or empty input returns an immutable empty list. Otherwise the given list is sorted in
     * place, which changes the caller's list, before each entity is converted in that order.
     */
    private List<VibeLegIntent> toLegIntents(List<LegIntentEntity> intents) {
        if (intents == null || intents.isEmpty()) return Collections.emptyList();

        Collections.sort(intents, (lhs, rhs) -> compareByIndex(lhs, rhs));
        List<VibeLegIntent> transportIntents = new ArrayList<>();

        for (LegIntentEntity intent : intents) {
            transportIntents.add(new VibeLegIntent(
                    intent.getMode(), intent.getOrigin(), intent.getDeparture(), intent.getDestination(),
                    intent.getArrival(), intent.getAttributes(), intent.getTransitDetails(), intent.getConfidence()
            ));
        }

        return transportIntents;
    }

    /**
     * Builds one entity per leg with its position as the last argument, so the first leg gets 0;
     * an empty list emits an empty list.
     */
    private static void emitLegs(List<VibeLeg> legs, String journeyId, SingleEmitter<List<JourneyLeg>> emitter) throws Exception {
        List<JourneyLeg> legEntities = new ArrayList<>();

        int index = 0;
        for (VibeLeg leg : legs) {
            legEntities.add(new JourneyLeg(leg.getId(), journeyId,
                    leg.getSourceName(), leg.getSourceId(), leg.getTransitMode(),
                    leg.getDeparturePoi(), leg.getDepartureTimestampPlanned(), leg.getDepartureTimestampActual(),
                    leg.getDepartureTimezone(), leg.getArrivalPoi(), leg.getArrivalTimestampPlanned(),
                    leg.getArrivalTimestampActual(), leg.getArrivalTimezone(), leg.getDistance(),
                    leg.getPolyline(), leg.getTransitDetails(), leg.getSharedMobilityDetails(),
                    leg.getAttributes(), leg.getConfidence(), leg.getTrafficCongestions(),
                    leg.getTrafficDelay(), leg.getFrequencyInfo(), index
            ));

            ++index;
        }

        emitter.onSuccess(legEntities);
    }

    /**
     * Converts already-fetched builders in their given order with the same
     * JourneyBuilder.toJourney used by getJourneys.
     */
    private List<VibeJourney> toJourneys(List<JourneyBuilder> builders) {
        List<VibeJourney> journeys = new ArrayList<>();
        for (JourneyBuilder builder : builders) {
            journeys.add(JourneyBuilder.toJourney(builder));
        }
        return journeys;
    }
}
