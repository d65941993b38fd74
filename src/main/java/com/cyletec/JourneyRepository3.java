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

import g.a.c_2;
import g.a.e0;
import g.a.f0;
import g.a.o;
import g.a.v;

/**
 * Persists journeys and journey intents with their legs through ObservationDao; all writes go
 * through RequestWrapper.wrapRequest.
 */
public class JourneyRepository3 implements JourneyRepository2 {

    private final ObservationDao journeyDao;
    private final RequestWrapper transactions;

    public JourneyRepository3(ObservationDao journeyDao, RequestWrapper transactions) {
        this.journeyDao = journeyDao;
        this.transactions = transactions;
    }



    @Override
    public c_2 saveJourneys(Confidence confidence, VibeJourney... journeys) {
        // Every journey in the batch is stored with the confidence passed in, not its own;
        // saveJourney passes the journey's confidence.
        return transactions.wrapRequest(v.fromArray(journeys)
                .flatMapCompletable(journey -> insertJourney(confidence, journey)));
    }

    @Override
    public c_2 saveJourneyIntents(Confidence confidence, VibeJourneyIntent... intents) {
        // Same rule for intents: the confidence argument wins over each intent's own.
        return transactions.wrapRequest(v.fromArray(intents)
                .flatMapCompletable(intent -> insertJourneyIntent(confidence, intent)));
    }

    @Override
    public c_2 saveJourney(VibeJourney journey) {
        return saveJourneys(journey.getConfidence(), journey);
    }

    @Override
    public c_2 saveJourneyIntent(VibeJourneyIntent intent) {
        return saveJourneyIntents(intent.getConfidence(), intent);
    }

    @Override
    public e0<List<VibeJourney>> getJourneys() {
        // Every stored entry becomes a journey; with none stored the list is empty.
        return journeyDao.getAllObservationEntries()
                .d(v::fromIterable)
                .map(JourneyBuilder::toJourney)
                .toList();
    }

    @Override
    public e0<List<VibeJourney>> getJourneysByIds(List<String> ids) {
        return journeyDao.getObservationEntries(ids)
                .e(this::toJourneys);
    }

    @Override
    public e0<List<String>> getJourneyIdsForDate(m.b.a.b_2 date) {
        return journeyDao.getObservationTagsSince(date);
    }

    @Override
    public o<VibeJourneyIntent> observeJourneyIntent(String intentId) {
        return journeyDao.findObservationSummary(intentId)
                .f(this::toJourneyIntent);
    }

    @Override
    public c_2 deleteJourneys(List<String> ids) {
        Arrays.toString(ids.toArray());
        return transactions.wrapRequest(v.fromIterable(ids)
                .flatMapCompletable(journeyDao::deleteObservation));
    }

    @Override
    public o<VibeJourney> observeJourney(String journeyId) {
        return journeyDao.findObservationEntry(journeyId)
                .f(JourneyBuilder::toJourney);
    }

    @Override
    public c_2 deleteJourneyIntents(List<String> ids) {
        Arrays.toString(ids.toArray());
        return transactions.wrapRequest(v.fromIterable(ids)
                .flatMapCompletable(journeyDao::deleteObservationLinks));
    }

    @Override
    public e0<List<VibeJourneyIntent>> getJourneyIntentsByIds(List<String> ids) {
        // Each id is looked up separately and the results collected into one list.
        return v.fromIterable(ids)
                .flatMapMaybe(journeyDao::findObservationSummary)
                .map(this::toJourneyIntent)
                .toList();
    }

    @Override
    public c_2 linkJourneyToBookmark(VibeJourney journey, String bookmarkId) {
        // The hasObservation result reaches applyBookmark as skip.
        return journeyDao.hasObservation(journey.getId())
                .b(skip -> applyBookmark(journey, bookmarkId, skip));
    }

    private static int compareByIndex(JourneyLeg2 lhs, JourneyLeg2 rhs) {
        return lhs.getPriority() - rhs.getPriority();
    }

    /**
     * Header fields come from the session's user record; legs come from its items and are sorted
     * by getPriority.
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

    private c_2 insertJourney(Confidence confidence, VibeJourney journey) throws Exception {
        return journeyDao.insertObservationItems(new JourneyInfo(journey, confidence))
                .a(insertLegs(journey.getLegs(), journey.getId()));
    }

    private c_2 insertJourneyIntent(Confidence confidence, VibeJourneyIntent intent) throws Exception {
        // The stored intent keeps the confidence argument, not intent.getConfidence().
        return journeyDao.insertObservationRecords(
                new JourneyIntent(
                        intent.getId(), intent.getSourceId(), intent.getSourceName(),
                        intent.getDeparturePoi(), intent.getDepartureScheduling(),
                        intent.getViaPois(), intent.getArrivalPoi(),
                        intent.getArrivalScheduling(),
                        intent.getRepeating(), intent.getAttributes(), confidence
                )
        ).a(insertLegIntents(intent.getLegs(), intent.getId()));
    }

    private c_2 applyBookmark(VibeJourney journey, String bookmarkId, Boolean skip) throws Exception {
        // When hasObservation reports the journey, nothing is written and the stored row stays as
        // it is.
        if (skip) return c_2.h();
        // Rewrites the journey with its own confidence plus the bookmark id, then writes its legs
        // again.
        JourneyInfo info = new JourneyInfo(journey, journey.getConfidence());
        // The bookmark id is stored as an attribute keyed by the BOOKMARK_ID constant name.
        info.getAttributes().put(VibeDataModelAttribute.BOOKMARK_ID.name(), bookmarkId);
        return transactions.wrapRequest(
                journeyDao.insertObservationItems(info)
                        .a(insertLegs(journey.getLegs(), journey.getId()))
        );
    }

    private g.a.c_2 insertLegs(List<VibeLeg> legs, String journeyId) {
        // Collects all leg entities into one list and inserts them with a single
        // insertObservationLinks call.
        return e0.<List<JourneyLeg>>a(emitter -> emitLegs(legs, journeyId, emitter)).b(journeyDao::insertObservationLinks);
    }

    private g.a.c_2 insertLegIntents(List<VibeLegIntent> intents, String journeyId) {
        return e0.<List<JourneyLeg2>>a(emitter -> emitLegIntents(intents, journeyId, emitter)).b(journeyDao::insertObservationTags);
    }

    /**
     * Each leg stores its journey id and list position from 0; three intents get 0, 1 and 2.
     */
    private static void emitLegIntents(List<VibeLegIntent> intents, String journeyId, f0<List<JourneyLeg2>> emitter) throws Exception {
        List<JourneyLeg2> legs = new ArrayList<>();

        int index = 0;
        for (VibeLegIntent leg : intents) {
            legs.add(new JourneyLeg2(
                    journeyId, leg.getTransitMode(), leg.getDeparturePoi(),
                    leg.getDepartureScheduling(), leg.getArrivalPoi(), leg.getArrivalScheduling(),
                    leg.getTransitDetails(), leg.getAttributes(), leg.getConfidence(), index
            ));
            ++index;
        }

        emitter.onSuccess(legs);
    }

    private List<VibeLegIntent> toLegIntents(List<JourneyLeg2> intents) {
        // Null or empty yields an immutable empty list.
        if (intents == null || intents.isEmpty()) return Collections.emptyList();

        // Sorts the caller's list in place, so the passed-in list is reordered too.
        Collections.sort(intents, (lhs, rhs) -> compareByIndex(lhs, rhs));
        List<VibeLegIntent> transportIntents = new ArrayList<>();

        for (JourneyLeg2 intent : intents) {
            transportIntents.add(new VibeLegIntent(
                    intent.getMode(), intent.getOrigin(), intent.getDeparture(), intent.getDestination(),
                    intent.getArrival(), intent.getAttributes(), intent.getTransitDetails(), intent.getConfidence()
            ));
        }

        return transportIntents;
    }

    /**
     * Same numbering as emitLegIntents: position in the incoming list, starting at 0.
     */
    private static void emitLegs(List<VibeLeg> legs, String journeyId, f0<List<JourneyLeg>> emitter) throws Exception {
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

    private List<VibeJourney> toJourneys(List<JourneyBuilder> builders) {
        List<VibeJourney> journeys = new ArrayList<>();
        // Keeps the order the builders arrive in.
        for (JourneyBuilder builder : builders) {
            journeys.add(JourneyBuilder.toJourney(builder));
        }
        return journeys;
    }
}
