package com.cyletec;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import androidx.room.InvalidationTracker;

import com.cyletec.common.persistence.room.FactDao;
import com.cyletec.model.domain.Confidence;
import com.cyletec.model.domain.Coordinate;
import com.cyletec.model.domain.Fact;
import com.cyletec.model.domain.FactLabel;
import com.cyletec.model.domain.bookmark.TransitBookmark;
import com.cyletec.model.domain.context.UserStateInfo;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.cyletec.model.domain.sidekick.Poi;
import com.cyletec.model.domain.sidekick.TimelineInitiative;
import com.cyletec.model.domain.sidekick.TransitIntent;
import com.cyletec.model.domain.sidekick.Voucher;

import java.util.List;
import java.util.Set;

import retrofit2.HttpException;

/**
 * Registered DataSetObservers are notified whenever Room reports the "fact" table invalidated.
 * That covers writes made here and writes made anywhere else through the same database.
 */
public class FactRepositoryImpl extends DataSetObservable implements FactRepository {
    private static final String TAG = FactRepositoryImpl.class.getSimpleName();
    private final FactApi factDao;
    private final FactDao syncClient;
    private final JourneyRepository2 journeyMapper;
    private final LocationAccessChecker locationSource;

    public FactRepositoryImpl(FactApi factApi, FactDao dao, JourneyRepository2 journeyRepository, LocationAccessChecker locationAccess, InvalidationTracker tracker) {
        this.factDao = factApi;
        this.syncClient = dao;
        this.journeyMapper = journeyRepository;
        this.locationSource = locationAccess;
        // Watches only the "fact" table. Writes to other tables do not reach the observers
        // registered here.
        tracker.a(new InvalidationTracker.Observer("fact") {
            @Override
            public void onInvalidated(Set<String> tables) {
                // Runs on whatever thread delivers the invalidation, so observers must not assume
                // the main thread.
                FactRepositoryImpl.this.notifyChanged();
            }
        });
    }

    private static LocationRecord2 toGeoLocation(TimedLocation location) throws Exception {
        Coordinate coordinate = location.getCoordinate();
        m.b.a.b_2 timestamp = location.getTime();
        return new LocationRecord2(coordinate.getLatitude(), coordinate.getLongitude(), timestamp);
    }

    /**
     * Clears the facts stored under this label and then saves each record. A record missing from
     * the latest response therefore does not survive, and an empty list leaves the label with
     * nothing stored.
     */
    private g.a.g_2 saveJourneys(String str, List list) throws Exception {
        return this.syncClient.clearFacts(str).a(g.a.v.fromIterable(list).flatMapCompletable(
                record -> saveJourney((FactRecord<VibeJourney>) record)));
    }

    private static g.a.g_2 handleSyncError(Throwable th) throws Exception {
        // Only an HTTP 503 whose message is exactly "base url unknown" takes the first branch.
        // Every other error, including any other 503, takes the second branch, which carries the
        // throwable.
        return ((th instanceof HttpException) && ((HttpException) th).code() == 503 && "base url unknown".equals(((HttpException) th).message())) ? g.a.c_2.h() : g.a.c_2.a(th);
    }

    private g.a.o<String> resolveLocation(FactSnapshot fact) {
        // Facts for which isAfter(...) holds get false without calling hasAccess, so emitIfTrue
        // never emits their id.
        return (fact.isAfter(m.b.a.b_2.l()) ? g.a.e0.b(Boolean.valueOf(false)) : this.locationSource.hasAccess(fact.getSource()))
                .c(hasAccess -> emitIfTrue(fact, (Boolean) hasAccess));
    }

    private <T extends Fact> g.a.o<T> fetchCached(FactRecord<T> record) {
        // The value is emitted only when the access check on the record's constraints yields true.
        // Otherwise this record yields nothing.
        return this.locationSource.hasAccess(record.getConstraints())
                .c(hasAccess -> emitValueIfTrue(record, (Boolean) hasAccess));
    }

    private static g.a.s optionalValue(UserStateContainer container) throws Exception {
        // A missing user state gives the empty branch instead of an error.
        return container.getUserState() == null ? g.a.o.f() : g.a.o.a(container.getUserState());
    }

    private static g.a.s emitIfTrue(FactSnapshot fact, Boolean hasAccess) throws Exception {
        return hasAccess ? g.a.o.a(fact.getFactId()) : g.a.o.f();
    }

    private static g.a.s emitValueIfTrue(FactRecord record, Boolean hasAccess) throws Exception {
        return hasAccess ? g.a.o.a(record.getValue()) : g.a.o.f();
    }

    private g.a.s saveFact(String str, FactRecord<LocationRecord2> factRecord) throws Exception {
        // The label str becomes the location name. The next line reuses that name as the
        // snapshot's second argument.
        TimedLocation timedLocation = new TimedLocation(str, factRecord.getValue().toCoordinate(), factRecord.getValue().getRecordedAt());
        FactSnapshot factSnapshot = new FactSnapshot(factRecord.getId(), timedLocation.getName(), str, factRecord.getType(), factRecord.getConfidence(), factRecord.getConstraints(), new m.b.a.b_2(factRecord.getExpires()));
        // Writes the fact row and then the location row, then yields the built location.
        return this.syncClient.insertFact(factSnapshot)
                .a(this.syncClient.insertLocation(timedLocation))
                .a(g.a.o.a(timedLocation));
    }

    private static void emitFirst(List list, String str, g.a.p pVar) throws Exception {
        // Only the first element is used and any further records are ignored. An empty list
        // completes without a value.
        if (list.size() > 0) {
            pVar.onSuccess(list.get(0));
        } else {
            pVar.onComplete();
        }
    }

    /**
     * Enum identity comparison. A null confidence matches only a null confidence.
     */
    private static boolean journeyMatchesConfidence(Confidence confidence, VibeJourney vibeJourney) throws Exception {
        return vibeJourney.getConfidence() == confidence;
    }

    private static boolean intentMatchesConfidence(Confidence confidence, VibeJourneyIntent vibeJourneyIntent) throws Exception {
        return vibeJourneyIntent.getConfidence() == confidence;
    }

    private static boolean matchesConfidence(Confidence confidence, FactRecord factRecord) throws Exception {
        return factRecord.getConfidence() == confidence;
    }

    private static boolean isValidVoucher(Voucher voucher) throws Exception {
        return "VALID".equals(voucher.getStatus());
    }

    private g.a.g_2 saveIntents(String str, List list) throws Exception {
        return this.syncClient.clearFacts(str)
                .a(g.a.v.fromIterable(list).flatMapCompletable(
                        record -> saveIntent((FactRecord<VibeJourneyIntent>) record)));
    }

    /**
     * getValue() must be non-null here, or this throws. A record lacking either title or
     * description is dropped.
     */
    private static boolean hasTitleAndDescription(FactRecord<TimelineInitiative> factRecord) throws Exception {
        return factRecord.getValue().getTitle() != null && factRecord.getValue().getDescription() != null;
    }

    private g.a.g_2 saveJourney(FactRecord<VibeJourney> factRecord) throws Exception {
        return this.syncClient.insertFact(new FactSnapshot(factRecord))
                .a(this.journeyMapper.saveJourneys(factRecord.getConfidence(), factRecord.getValue()));
    }

    private static g.a.s firstOf(String str, List list) throws Exception {
        return g.a.o.a((g.a.r<Object>) emitter -> emitFirst(list, str, emitter));
    }

    private g.a.g_2 saveIntent(FactRecord<VibeJourneyIntent> factRecord) throws Exception {
        return this.syncClient.insertFact(new FactSnapshot(factRecord))
                .a(this.journeyMapper.saveJourneyIntents(factRecord.getConfidence(), factRecord.getValue()));
    }

    private g.a.s firstTransitOrEmpty(String str, List list) throws Exception {
        // Only the first stored fact under the label is resolved. An empty list gives the empty
        // branch.
        return list.size() > 0 ? resolveLocation((FactSnapshot) list.get(0)) : g.a.o.f();
    }

    private g.a.o<TimedLocation> loadLocation(String str) {
        // The response passes checkSuccess before its facts are read.
        return this.factDao.getLocationFacts(str)
                .a((g.a.j0<?, ?>) ApiErrors::checkSuccess)
                .e((g.a.o0.o<FactResponse, List>) FactResponse::getFacts)
                .c(list -> firstOf(str, (List) list))
                .a((g.a.o0.o) ((g.a.o0.o<FactRecord<LocationRecord2>, g.a.s>) record -> saveFact(str, record)))
                .c();
    }

    private g.a.e0<List<String>> loadTransitIds(String str) {
        // Each stored fact goes through resolveLocation. Facts failing the access check, or
        // matching isAfter, are left out of the id list.
        return this.syncClient.getStoredFacts(str)
                .d((g.a.o0.o) (g.a.o0.o<List, g.a.v>) g.a.v::fromIterable)
                .flatMapMaybe(fact -> resolveLocation((FactSnapshot) fact))
                .toList();
    }

    private g.a.s loadHomeLocation(String str) throws Exception {
        return loadLocation(str);
    }

    @Override
    public g.a.c_2 applyFactLabel(FactLabel label) {
        // BOOKMARKED_JOURNEY syncs journeys, JOURNEY_INTENTS syncs journey intents
        int i2 = label.ordinal();
        // Dispatch depends on enum ordinal: 0 syncs journeys, 1 syncs intents, and any other label
        // syncs nothing. Reordering the FactLabel constants changes which label syncs what.
        return (i2 != 0 ? i2 != 1 ? g.a.c_2.h() : syncIntents(label.getLabel()) : syncJourneys(label.getLabel()))
                .a((g.a.o0.o<Throwable, g.a.g_2>) error -> handleSyncError(error));
    }

    @Override
    public g.a.e0<List<VibeJourney>> getJourneys(String str) {
        return loadTransitIds(str)
                .a((g.a.o0.o) (g.a.o0.o<List, g.a.e0>) this.journeyMapper::loadJourneys);
    }

    @Override
    public g.a.e0<List<VibeJourney>> getJourneysWithConfidence(String str, Confidence confidence) {
        // The remote sync is chained ahead of the stored-journey filter.
        return syncJourneys(str)
                .a(filterJourneysByConfidence(str, confidence));
    }

    @Override
    public g.a.o<LocationRecord2> observeChanges() {
        // Looks at the stored "home_location" fact first. loadHomeLocation fetches it from the API
        // and persists what comes back.
        return this.syncClient.getStoredFacts("home_location")
                .c(list -> firstTransitOrEmpty("home_location", (List) list))
                .a((g.a.o0.o) (g.a.o0.o<String, g.a.o>) this.syncClient::getLocation)
                .a(g.a.o.a(() -> loadHomeLocation("home_location")))
                .f(location -> toGeoLocation((TimedLocation) location));
    }

    @Override
    public void removeObserver(DataSetObserver dataSetObserver) {
        super.unregisterObserver(dataSetObserver);
    }

    @Override
    public g.a.e0<List<VibeJourneyIntent>> getJourneyIntents(String str) {
        return syncIntents(str)
                .a(getPendingJourneyIntents(str));
    }

    @Override
    public g.a.e0<List<VibeJourneyIntent>> getJourneyIntentsWithConfidence(String str, Confidence confidence) {
        return syncIntents(str)
                .a(filterIntentsByConfidence(str, confidence));
    }

    @Override
    public void addObserver(DataSetObserver dataSetObserver) {
        super.registerObserver(dataSetObserver);
    }

    @Override
    public g.a.e0<List<Voucher>> getVouchers(String str) {
        return this.factDao.getVoucherFacts(str)
                .a((g.a.j0<?, ?>) ApiErrors::checkSuccess)
                .e((g.a.o0.o<FactResponse, List>) FactResponse::getFacts)
                .d((g.a.o0.o) (g.a.o0.o<List, g.a.v>) g.a.v::fromIterable)
                .map(FactRecord::getValue)
                .map(VoucherMapper::map)
                .flatMap(g.a.v::fromIterable)
                .filter(voucher -> isValidVoucher((Voucher) voucher))
                .toList();
    }

    @Override
    public g.a.e0<List<TransitIntent>> getTransitIntentsWithConfidence(String str, Confidence confidence) {
        return this.factDao.getTransitIntentFacts(str)
                .a((g.a.j0<?, ?>) ApiErrors::checkSuccess)
                .e((g.a.o0.o<FactResponse, List>) FactResponse::getFacts)
                .d((g.a.o0.o) (g.a.o0.o<List, g.a.v>) g.a.v::fromIterable)
                .filter(record -> matchesConfidence(confidence, (FactRecord) record))
                .flatMapMaybe(record -> fetchCached((FactRecord) record))
                .toList();
    }

    @Override
    public g.a.e0<List<TransitIntent>> getTransitIntents(String str) {
        return this.factDao.getTransitIntentFacts(str)
                .a((g.a.j0<?, ?>) ApiErrors::checkSuccess)
                .e((g.a.o0.o<FactResponse, List>) FactResponse::getFacts)
                .d((g.a.o0.o) (g.a.o0.o<List, g.a.v>) g.a.v::fromIterable)
                .flatMapMaybe(record -> fetchCached((FactRecord) record))
                .toList();
    }

    public g.a.e0<List<VibeJourneyIntent>> filterIntentsByConfidence(String str, Confidence confidence) {
        return getPendingJourneyIntents(str)
                .d((g.a.o0.o) (g.a.o0.o<List, g.a.v>) g.a.v::fromIterable)
                .filter(intent -> intentMatchesConfidence(confidence, (VibeJourneyIntent) intent))
                .toList();
    }

    @Override
    public g.a.e0<List<TransitBookmark>> getTransitBookmarks(String str) {
        return this.factDao.getTransitBookmarkFacts(str)
                .a((g.a.j0<?, ?>) ApiErrors::checkSuccess)
                .e((g.a.o0.o<FactResponse, List>) FactResponse::getFacts)
                .d((g.a.o0.o) (g.a.o0.o<List, g.a.v>) g.a.v::fromIterable)
                .flatMapMaybe(record -> fetchCached((FactRecord) record))
                .toList();
    }

    public g.a.e0<List<VibeJourney>> filterJourneysByConfidence(String str, Confidence confidence) {
        return getJourneys(str)
                .d((g.a.o0.o) (g.a.o0.o<List, g.a.v>) g.a.v::fromIterable)
                .filter(journey -> journeyMatchesConfidence(confidence, (VibeJourney) journey))
                .toList();
    }

    @Override
    public g.a.e0<List<TimelineInitiative>> getTimelineInitiatives(String str) {
        return this.factDao.getTimelineInitiativeFacts(str)
                .a((g.a.j0<?, ?>) ApiErrors::checkSuccess)
                .e((g.a.o0.o<FactResponse, List>) FactResponse::getFacts)
                .d((g.a.o0.o) (g.a.o0.o<List, g.a.v>) g.a.v::fromIterable)
                .filter(record -> hasTitleAndDescription((FactRecord<TimelineInitiative>) record))
                .flatMapMaybe(record -> fetchCached((FactRecord) record))
                .toList();
    }

    @Override
    public g.a.e0<List<VibeJourney>> getActiveJourneys(String str) {
        // Syncs from the API first, then reads the stored journeys.
        return syncJourneys(str)
                .a(getJourneys(str));
    }

    @Override
    public g.a.o<UserStateInfo> getUserState() {
        // Always queries the USER_STATE label; no caller-supplied label is used.
        return this.factDao.getUserStateFact(FactLabel.USER_STATE.getLabel())
                .a((g.a.j0<?, ?>) ApiErrors::checkSuccess)
                .c(container -> optionalValue((UserStateContainer) container));
    }

    @Override
    public g.a.e0<List<VibeJourneyIntent>> getPendingJourneyIntents(String str) {
        return loadTransitIds(str)
                .a((g.a.o0.o) (g.a.o0.o<List, g.a.e0>) this.journeyMapper::loadJourneyIntents);
    }

    @Override
    public g.a.e0<List<Poi>> getPois(String str) {
        return this.factDao.getPoiFacts(str)
                .a((g.a.j0<?, ?>) ApiErrors::checkSuccess)
                .e((g.a.o0.o<FactResponse, List>) FactResponse::getFacts)
                .d((g.a.o0.o) (g.a.o0.o<List, g.a.v>) g.a.v::fromIterable)
                .flatMapMaybe(record -> fetchCached((FactRecord) record))
                .toList();
    }

    public g.a.c_2 syncJourneys(String str) {
        return this.factDao.getJourneyFacts(str)
                .a((g.a.j0<?, ?>) ApiErrors::checkSuccess)
                .e((g.a.o0.o<FactResponse, List>) FactResponse::getFacts)
                .b(list -> saveJourneys(str, (List) list));
    }

    public g.a.c_2 syncIntents(String str) {
        return this.factDao.getJourneyIntentFacts(str)
                .a((g.a.j0<?, ?>) ApiErrors::checkSuccess)
                .e((g.a.o0.o<FactResponse, List>) FactResponse::getFacts)
                .b(list -> saveIntents(str, (List) list));
    }
}
