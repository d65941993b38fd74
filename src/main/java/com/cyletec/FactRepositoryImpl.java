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
public class FactRepositoryImpl extends DataSetObservable implements JourneyRepository {
    private static final String TAG = FactRepositoryImpl.class.getSimpleName();
    private final FactApi factDao;
    private final FactDao syncClient;
    private final JourneyStorage journeyMapper;
    private final LocationAccessChecker locationSource;

    public FactRepositoryImpl(FactApi factApi, FactDao dao, JourneyStorage journeyRepository, LocationAccessChecker locationAccess, InvalidationTracker tracker) {
        this.factDao = factApi;
        this.syncClient = dao;
        this.journeyMapper = journeyRepository;
        this.locationSource = locationAccess;
        // Watches only the "fact" table. Writes to other tables do not reach the observers
        // registered here.
        tracker.addObserver(new InvalidationTracker.Observer("fact") {
            @Override
            public void onInvalidated(Set<String> tables) {
                // Runs on whatever thread delivers the invalidation, so observers must not assume
                // the main thread.
                FactRepositoryImpl.this.notifyChanged();
            }
        });
    }

    private static LocationFact toGeoLocation(TimedLocation location) throws Exception {
        Coordinate coordinate = location.getCoordinate();
        org.joda.time.DateTime timestamp = location.getTime();
        return new LocationFact(coordinate.getLatitude(), coordinate.getLongitude(), timestamp);
    }

    /**
     * Clears the facts stored under this label and then saves each record. A record missing from
     * the latest response therefore does not survive, and an empty list leaves the label with
     * nothing stored.
     */
    private io.reactivex.CompletableSource saveJourneys(String str, List list) throws Exception {
        return this.syncClient.deleteFactsByLabel(str).andThen(io.reactivex.Observable.fromIterable(list).flatMapCompletable(
                record -> saveJourney((FactRecord<VibeJourney>) record)));
    }

    private static io.reactivex.CompletableSource handleSyncError(Throwable th) throws Exception {
        // Only an HTTP 503 whose message is exactly "base url unknown" takes the first branch.
        // Every other error, including any other 503, takes the second branch, which carries the
        // throwable.
        return ((th instanceof HttpException) && ((HttpException) th).code() == 503 && "base url unknown".equals(((HttpException) th).message())) ? io.reactivex.Completable.complete() : io.reactivex.Completable.error(th);
    }

    private io.reactivex.Maybe<String> resolveLocation(FactSnapshot fact) {
        // Facts for which isAfter(...) holds get false without calling hasAccess, so emitIfTrue
        // never emits their id.
        return (fact.isAfter(org.joda.time.DateTime.now()) ? io.reactivex.Single.just(Boolean.valueOf(false)) : this.locationSource.hasAccess(fact.getSource()))
                .flatMapMaybe(hasAccess -> emitIfTrue(fact, (Boolean) hasAccess));
    }

    private <T extends Fact> io.reactivex.Maybe<T> fetchCached(FactRecord<T> record) {
        // The value is emitted only when the access check on the record's constraints yields true.
        // Otherwise this record yields nothing.
        return this.locationSource.hasAccess(record.getConstraints())
                .flatMapMaybe(hasAccess -> emitValueIfTrue(record, (Boolean) hasAccess));
    }

    private static io.reactivex.MaybeSource optionalValue(UserStateContainer container) throws Exception {
        // A missing user state gives the empty branch instead of an error.
        return container.getUserState() == null ? io.reactivex.Maybe.empty() : io.reactivex.Maybe.just(container.getUserState());
    }

    private static io.reactivex.MaybeSource emitIfTrue(FactSnapshot fact, Boolean hasAccess) throws Exception {
        return hasAccess ? io.reactivex.Maybe.just(fact.getFactId()) : io.reactivex.Maybe.empty();
    }

    private static io.reactivex.MaybeSource emitValueIfTrue(FactRecord record, Boolean hasAccess) throws Exception {
        return hasAccess ? io.reactivex.Maybe.just(record.getValue()) : io.reactivex.Maybe.empty();
    }

    private io.reactivex.MaybeSource saveFact(String str, FactRecord<LocationFact> factRecord) throws Exception {
        // The label str becomes the location name. The next line reuses that name as the
        // snapshot's second argument.
        TimedLocation timedLocation = new TimedLocation(str, factRecord.getValue().toCoordinate(), factRecord.getValue().getRecordedAt());
        FactSnapshot factSnapshot = new FactSnapshot(factRecord.getId(), timedLocation.getName(), str, factRecord.getType(), factRecord.getConfidence(), factRecord.getConstraints(), new org.joda.time.DateTime(factRecord.getExpires()));
        // Writes the fact row and then the location row, then yields the built location.
        return this.syncClient.insertFacts(factSnapshot)
                .andThen(this.syncClient.insertUserLocations(timedLocation))
                .andThen(io.reactivex.Maybe.just(timedLocation));
    }

    private static void emitFirst(List list, String str, io.reactivex.MaybeEmitter pVar) throws Exception {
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

    private io.reactivex.CompletableSource saveIntents(String str, List list) throws Exception {
        return this.syncClient.deleteFactsByLabel(str)
                .andThen(io.reactivex.Observable.fromIterable(list).flatMapCompletable(
                        record -> saveIntent((FactRecord<VibeJourneyIntent>) record)));
    }

    /**
     * getValue() must be non-null here, or this throws. A record lacking either title or
     * description is dropped.
     */
    private static boolean hasTitleAndDescription(FactRecord<TimelineInitiative> factRecord) throws Exception {
        return factRecord.getValue().getTitle() != null && factRecord.getValue().getDescription() != null;
    }

    private io.reactivex.CompletableSource saveJourney(FactRecord<VibeJourney> factRecord) throws Exception {
        return this.syncClient.insertFacts(new FactSnapshot(factRecord))
                .andThen(this.journeyMapper.saveJourneys(factRecord.getConfidence(), factRecord.getValue()));
    }

    private static io.reactivex.MaybeSource firstOf(String str, List list) throws Exception {
        return io.reactivex.Maybe.create((io.reactivex.MaybeOnSubscribe<Object>) emitter -> emitFirst(list, str, emitter));
    }

    private io.reactivex.CompletableSource saveIntent(FactRecord<VibeJourneyIntent> factRecord) throws Exception {
        return this.syncClient.insertFacts(new FactSnapshot(factRecord))
                .andThen(this.journeyMapper.saveJourneyIntents(factRecord.getConfidence(), factRecord.getValue()));
    }

    private io.reactivex.MaybeSource firstTransitOrEmpty(String str, List list) throws Exception {
        // Only the first stored fact under the label is resolved. An empty list gives the empty
        // branch.
        return list.size() > 0 ? resolveLocation((FactSnapshot) list.get(0)) : io.reactivex.Maybe.empty();
    }

    private io.reactivex.Maybe<TimedLocation> loadLocation(String str) {
        // The response passes checkSuccess before its facts are read.
        return this.factDao.fetchLocations(str)
                .compose(ApiErrors::checkSuccess)
                .map((io.reactivex.functions.Function<FactResponse, List>) FactResponse::getFacts)
                .flatMapMaybe(list -> firstOf(str, (List) list))
                .flatMap((io.reactivex.functions.Function) ((io.reactivex.functions.Function<FactRecord<LocationFact>, io.reactivex.MaybeSource>) record -> saveFact(str, record)))
                .onErrorComplete();
    }

    private io.reactivex.Single<List<String>> loadTransitIds(String str) {
        // Each stored fact goes through resolveLocation. Facts failing the access check, or
        // matching isAfter, are left out of the id list.
        return this.syncClient.findFactsByLabel(str)
                .flatMapObservable((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, io.reactivex.Observable>) io.reactivex.Observable::fromIterable)
                .flatMapMaybe(fact -> resolveLocation((FactSnapshot) fact))
                .toList();
    }

    private io.reactivex.MaybeSource loadHomeLocation(String str) throws Exception {
        return loadLocation(str);
    }

    @Override
    public io.reactivex.Completable applyFactLabel(FactLabel label) {
        // BOOKMARKED_JOURNEY syncs journeys, JOURNEY_INTENTS syncs journey intents
        int i2 = label.ordinal();
        // Dispatch depends on enum ordinal: 0 syncs journeys, 1 syncs intents, and any other label
        // syncs nothing. Reordering the FactLabel constants changes which label syncs what.
        return (i2 != 0 ? i2 != 1 ? io.reactivex.Completable.complete() : syncIntents(label.getLabel()) : syncJourneys(label.getLabel()))
                .onErrorResumeNext((io.reactivex.functions.Function<Throwable, io.reactivex.CompletableSource>) error -> handleSyncError(error));
    }

    @Override
    public io.reactivex.Single<List<VibeJourney>> getJourneys(String str) {
        return loadTransitIds(str)
                .flatMap((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, io.reactivex.Single>) this.journeyMapper::getJourneysByIds);
    }

    @Override
    public io.reactivex.Single<List<VibeJourney>> getJourneysWithConfidence(String str, Confidence confidence) {
        // The remote sync is chained ahead of the stored-journey filter.
        return syncJourneys(str)
                .andThen(filterJourneysByConfidence(str, confidence));
    }

    @Override
    public io.reactivex.Maybe<LocationFact> observeChanges() {
        // Looks at the stored "home_location" fact first. loadHomeLocation fetches it from the API
        // and persists what comes back.
        return this.syncClient.findFactsByLabel("home_location")
                .flatMapMaybe(list -> firstTransitOrEmpty("home_location", (List) list))
                .flatMap((io.reactivex.functions.Function) (io.reactivex.functions.Function<String, io.reactivex.Maybe>) this.syncClient::findUserLocation)
                .switchIfEmpty(io.reactivex.Maybe.defer(() -> loadHomeLocation("home_location")))
                .map(location -> toGeoLocation((TimedLocation) location));
    }

    public void removeObserver(DataSetObserver dataSetObserver) {
        super.unregisterObserver(dataSetObserver);
    }

    @Override
    public io.reactivex.Single<List<VibeJourneyIntent>> getJourneyIntents(String str) {
        return syncIntents(str)
                .andThen(getPendingJourneyIntents(str));
    }

    @Override
    public io.reactivex.Single<List<VibeJourneyIntent>> getJourneyIntentsWithConfidence(String str, Confidence confidence) {
        return syncIntents(str)
                .andThen(filterIntentsByConfidence(str, confidence));
    }

    public void addObserver(DataSetObserver dataSetObserver) {
        super.registerObserver(dataSetObserver);
    }

    @Override
    public io.reactivex.Single<List<Voucher>> getVouchers(String str) {
        return this.factDao.fetchVouchers(str)
                .compose(ApiErrors::checkSuccess)
                .map((io.reactivex.functions.Function<FactResponse, List>) FactResponse::getFacts)
                .flatMapObservable((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, io.reactivex.Observable>) io.reactivex.Observable::fromIterable)
                .map(record -> ((FactRecord) record).getValue())
                .map(mapper -> ((VoucherMapper) mapper).map())
                .flatMap(vouchers -> io.reactivex.Observable.fromIterable((List<Voucher>) vouchers))
                .filter(voucher -> isValidVoucher((Voucher) voucher))
                .toList();
    }

    @Override
    public io.reactivex.Single<List<TransitIntent>> getTransitIntentsWithConfidence(String str, Confidence confidence) {
        return this.factDao.fetchTransitIntents(str)
                .compose(ApiErrors::checkSuccess)
                .map((io.reactivex.functions.Function<FactResponse, List>) FactResponse::getFacts)
                .flatMapObservable((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, io.reactivex.Observable>) io.reactivex.Observable::fromIterable)
                .filter(record -> matchesConfidence(confidence, (FactRecord) record))
                .flatMapMaybe(record -> fetchCached((FactRecord) record))
                .toList();
    }

    @Override
    public io.reactivex.Single<List<TransitIntent>> getTransitIntents(String str) {
        return this.factDao.fetchTransitIntents(str)
                .compose(ApiErrors::checkSuccess)
                .map((io.reactivex.functions.Function<FactResponse, List>) FactResponse::getFacts)
                .flatMapObservable((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, io.reactivex.Observable>) io.reactivex.Observable::fromIterable)
                .flatMapMaybe(record -> fetchCached((FactRecord) record))
                .toList();
    }

    public io.reactivex.Single<List<VibeJourneyIntent>> filterIntentsByConfidence(String str, Confidence confidence) {
        return getPendingJourneyIntents(str)
                .flatMapObservable((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, io.reactivex.Observable>) io.reactivex.Observable::fromIterable)
                .filter(intent -> intentMatchesConfidence(confidence, (VibeJourneyIntent) intent))
                .toList();
    }

    @Override
    public io.reactivex.Single<List<TransitBookmark>> getTransitBookmarks(String str) {
        return this.factDao.fetchTransitBookmarks(str)
                .compose(ApiErrors::checkSuccess)
                .map((io.reactivex.functions.Function<FactResponse, List>) FactResponse::getFacts)
                .flatMapObservable((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, io.reactivex.Observable>) io.reactivex.Observable::fromIterable)
                .flatMapMaybe(record -> fetchCached((FactRecord) record))
                .toList();
    }

    public io.reactivex.Single<List<VibeJourney>> filterJourneysByConfidence(String str, Confidence confidence) {
        return getJourneys(str)
                .flatMapObservable((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, io.reactivex.Observable>) io.reactivex.Observable::fromIterable)
                .filter(journey -> journeyMatchesConfidence(confidence, (VibeJourney) journey))
                .toList();
    }

    @Override
    public io.reactivex.Single<List<TimelineInitiative>> getTimelineInitiatives(String str) {
        return this.factDao.fetchTimelineInitiatives(str)
                .compose(ApiErrors::checkSuccess)
                .map((io.reactivex.functions.Function<FactResponse, List>) FactResponse::getFacts)
                .flatMapObservable((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, io.reactivex.Observable>) io.reactivex.Observable::fromIterable)
                .filter(record -> hasTitleAndDescription((FactRecord<TimelineInitiative>) record))
                .flatMapMaybe(record -> fetchCached((FactRecord) record))
                .toList();
    }

    @Override
    public io.reactivex.Single<List<VibeJourney>> getActiveJourneys(String str) {
        // Syncs from the API first, then reads the stored journeys.
        return syncJourneys(str)
                .andThen(getJourneys(str));
    }

    @Override
    public io.reactivex.Maybe<UserStateInfo> getUserState() {
        // Always queries the USER_STATE label; no caller-supplied label is used.
        return this.factDao.fetchUserState(FactLabel.USER_STATE.getLabel())
                .compose(ApiErrors::checkSuccess)
                .flatMapMaybe(container -> optionalValue((UserStateContainer) container));
    }

    @Override
    public io.reactivex.Single<List<VibeJourneyIntent>> getPendingJourneyIntents(String str) {
        return loadTransitIds(str)
                .flatMap((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, io.reactivex.Single>) this.journeyMapper::getJourneyIntentsByIds);
    }

    @Override
    public io.reactivex.Single<List<Poi>> getPois(String str) {
        return this.factDao.fetchPois(str)
                .compose(ApiErrors::checkSuccess)
                .map((io.reactivex.functions.Function<FactResponse, List>) FactResponse::getFacts)
                .flatMapObservable((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, io.reactivex.Observable>) io.reactivex.Observable::fromIterable)
                .flatMapMaybe(record -> fetchCached((FactRecord) record))
                .toList();
    }

    public io.reactivex.Completable syncJourneys(String str) {
        return this.factDao.fetchJourneys(str)
                .compose(ApiErrors::checkSuccess)
                .map((io.reactivex.functions.Function<FactResponse, List>) FactResponse::getFacts)
                .flatMapCompletable(list -> saveJourneys(str, (List) list));
    }

    public io.reactivex.Completable syncIntents(String str) {
        return this.factDao.fetchJourneyIntents(str)
                .compose(ApiErrors::checkSuccess)
                .map((io.reactivex.functions.Function<FactResponse, List>) FactResponse::getFacts)
                .flatMapCompletable(list -> saveIntents(str, (List) list));
    }
}
