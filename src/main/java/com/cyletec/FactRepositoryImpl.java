/*
 * Fetches labelled facts from a remote FactApi, caches some of them in a Room FactDao and a
 * JourneyStorage, and exposes the results as RxJava streams. Journeys and journey intents are
 * synced by deleting every local fact for a label and then inserting each fetched record along
 * with its body. Local reads later turn the stored fact IDs back into bodies through
 * JourneyStorage. Most results pass through LocationAccessChecker, which drops any record the user
 * may not access. Registered DataSetObservers are notified whenever Room invalidates the "fact"
 * table.
 */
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

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Set;

import retrofit2.HttpException;

public class FactRepositoryImpl extends DataSetObservable implements JourneyRepository {
    private static final String TAG = FactRepositoryImpl.class.getSimpleName();
    private final FactApi factApi;
    private final FactDao factDao;
    /**
     * Holds the journey and intent bodies, keyed by the fact IDs kept in factDao.
     */
    private final JourneyStorage journeyRepository;
    /**
     * Decides per record whether it may be emitted; a record that is refused is dropped from the
     * list instead of failing it.
     */
    private final LocationAccessChecker locationAccess;

    public FactRepositoryImpl(FactApi factApi, FactDao dao, JourneyStorage journeyRepository, LocationAccessChecker locationAccess, InvalidationTracker tracker) {
        this.factApi = factApi;
        this.factDao = dao;
        this.journeyRepository = journeyRepository;
        this.locationAccess = locationAccess;
        // Any write to the "fact" table, including the ones the sync methods make, ends in
        // notifyChanged on every registered DataSetObserver.
        tracker.addObserver(new InvalidationTracker.Observer("fact") {
            @Override
            public void onInvalidated(Set<String> tables) {
                FactRepositoryImpl.this.notifyChanged();
            }
        });
    }

    /**
     * Keeps the latitude, longitude and time of the stored location and drops its name.
     */
    private static LocationFact toGeoLocation(TimedLocation location) throws Exception {
        Coordinate coordinate = location.getCoordinate();
        org.joda.time.DateTime timestamp = location.getTime();
        return new LocationFact(coordinate.getLatitude(), coordinate.getLongitude(), timestamp);
    }

    /**
     * The delete runs first, so records that are gone from the server also disappear locally. The
     * saves then run through flatMapCompletable, and any single failure fails the whole sync.
     */
    private io.reactivex.CompletableSource saveJourneys(String label, List list) throws Exception {
        return this.factDao.deleteFactsByLabel(label).andThen(io.reactivex.Observable.fromIterable(list).flatMapCompletable(
                record -> saveJourney((FactRecord<VibeJourney>) record)));
    }

    /**
     * Only a 503 whose message is exactly "base url unknown" is turned into a completed sync. For
     * example, a 503 with any other message, or a 500, is passed on as an error.
     */
    private static io.reactivex.CompletableSource handleSyncError(Throwable throwable) throws Exception {
        return ((throwable instanceof HttpException) && ((HttpException) throwable).code() == HttpURLConnection.HTTP_UNAVAILABLE && "base url unknown".equals(((HttpException) throwable).message())) ? io.reactivex.Completable.complete() : io.reactivex.Completable.error(throwable);
    }

    /**
     * A fact dated after now is skipped without asking the access checker. Otherwise the fact's
     * source is checked, and the fact ID is emitted only if access is granted.
     */
    private io.reactivex.Maybe<String> resolveLocation(FactSnapshot fact) {
        return (fact.isAfter(org.joda.time.DateTime.now()) ? io.reactivex.Single.just(Boolean.valueOf(false)) : this.locationAccess.hasAccess(fact.getSource()))
                .flatMapMaybe(hasAccess -> emitIfTrue(fact, hasAccess));
    }

    /**
     * Checks the record's constraints and emits its value only when access is granted; otherwise
     * it completes empty.
     */
    private <T extends Fact> io.reactivex.Maybe<T> fetchCached(FactRecord<T> record) {
        return this.locationAccess.hasAccess(record.getConstraints())
                .flatMapMaybe(hasAccess -> emitValueIfTrue(record, hasAccess));
    }

    /**
     * A null user state becomes an empty Maybe, because Maybe.just rejects null.
     */
    private static io.reactivex.MaybeSource optionalValue(UserStateContainer container) throws Exception {
        return container.getUserState() == null ? io.reactivex.Maybe.empty() : io.reactivex.Maybe.just(container.getUserState());
    }

    private static io.reactivex.MaybeSource emitIfTrue(FactSnapshot fact, Boolean hasAccess) throws Exception {
        return hasAccess ? io.reactivex.Maybe.just(fact.getFactId()) : io.reactivex.Maybe.empty();
    }

    private static io.reactivex.MaybeSource emitValueIfTrue(FactRecord record, Boolean hasAccess) throws Exception {
        return hasAccess ? io.reactivex.Maybe.just(record.getValue()) : io.reactivex.Maybe.empty();
    }

    /**
     * The fact snapshot is inserted first, then the user location. The location is emitted only
     * after both writes complete, and a failed write becomes an error that loadLocation turns into
     * empty. The expiry is converted from getExpires into a Joda DateTime.
     */
    private io.reactivex.MaybeSource saveFact(String label, FactRecord<LocationFact> factRecord) throws Exception {
        // The label becomes the location name. The next line reuses that name as the
        // snapshot's second argument.
        TimedLocation timedLocation = new TimedLocation(label, factRecord.getValue().toCoordinate(), factRecord.getValue().getRecordedAt());
        FactSnapshot factSnapshot = new FactSnapshot(factRecord.getId(), timedLocation.getName(), label, factRecord.getType(), factRecord.getConfidence(), factRecord.getConstraints(), new org.joda.time.DateTime(factRecord.getExpires()));
        return this.factDao.insertFacts(factSnapshot)
                .andThen(this.factDao.insertUserLocations(timedLocation))
                .andThen(io.reactivex.Maybe.just(timedLocation));
    }

    /**
     * Emits only the first element; an empty list completes the Maybe without a value.
     */
    private static void emitFirst(List list, String label, io.reactivex.MaybeEmitter emitter) throws Exception {
        if (list.size() > 0) {
            emitter.onSuccess(list.get(0));
        } else {
            emitter.onComplete();
        }
    }

    private static boolean journeyMatchesConfidence(Confidence confidence, VibeJourney vibeJourney) throws Exception {
        return vibeJourney.getConfidence() == confidence;
    }

    private static boolean intentMatchesConfidence(Confidence confidence, VibeJourneyIntent vibeJourneyIntent) throws Exception {
        return vibeJourneyIntent.getConfidence() == confidence;
    }

    /**
     * Confidence values are compared by identity, as in the two matchers above, so a record
     * matches only the exact same constant.
     */
    private static boolean matchesConfidence(Confidence confidence, FactRecord factRecord) throws Exception {
        return factRecord.getConfidence() == confidence;
    }

    /**
     * Calling equals on the literal makes a null status count as not valid; the match is
     * case-sensitive.
     */
    private static boolean isValidVoucher(Voucher voucher) throws Exception {
        return "VALID".equals(voucher.getStatus());
    }

    /**
     * Same delete-then-insert sync as saveJourneys, but each record's body is stored as a journey
     * intent.
     */
    private io.reactivex.CompletableSource saveIntents(String label, List list) throws Exception {
        return this.factDao.deleteFactsByLabel(label)
                .andThen(io.reactivex.Observable.fromIterable(list).flatMapCompletable(
                        record -> saveIntent((FactRecord<VibeJourneyIntent>) record)));
    }

    /**
     * Initiatives lacking either a title or a description are dropped before any access check is
     * made.
     */
    private static boolean hasTitleAndDescription(FactRecord<TimelineInitiative> factRecord) throws Exception {
        return factRecord.getValue().getTitle() != null && factRecord.getValue().getDescription() != null;
    }

    /**
     * The fact snapshot is written before the journey body, and the body is stored under the
     * record's confidence.
     */
    private io.reactivex.CompletableSource saveJourney(FactRecord<VibeJourney> factRecord) throws Exception {
        return this.factDao.insertFacts(new FactSnapshot(factRecord))
                .andThen(this.journeyRepository.saveJourneys(factRecord.getConfidence(), factRecord.getValue()));
    }

    /**
     * The list is read only when the Maybe is subscribed to.
     */
    private static io.reactivex.MaybeSource firstOf(String label, List list) throws Exception {
        return io.reactivex.Maybe.create((io.reactivex.MaybeOnSubscribe<Object>) emitter -> emitFirst(list, label, emitter));
    }

    private io.reactivex.CompletableSource saveIntent(FactRecord<VibeJourneyIntent> factRecord) throws Exception {
        return this.factDao.insertFacts(new FactSnapshot(factRecord))
                .andThen(this.journeyRepository.saveJourneyIntents(factRecord.getConfidence(), factRecord.getValue()));
    }

    /**
     * Only the first stored fact is considered. If its date or access check rejects it, the result
     * is empty even when later facts would pass.
     */
    private io.reactivex.MaybeSource firstTransitOrEmpty(String label, List list) throws Exception {
        return list.size() > 0 ? resolveLocation((FactSnapshot) list.get(0)) : io.reactivex.Maybe.empty();
    }

    /**
     * Fetches from the remote API, saves the first returned record locally and emits it.
     * onErrorComplete turns any failure into an empty result, whether from the network, the
     * success check or a database write.
     */
    private io.reactivex.Maybe<TimedLocation> loadLocation(String label) {
        return this.factApi.fetchLocations(label)
                .compose(ApiErrors::checkSuccess)
                .map((io.reactivex.functions.Function<FactResponse, List>) FactResponse::getFacts)
                .flatMapMaybe(list -> firstOf(label, list))
                .flatMap((io.reactivex.functions.Function) ((io.reactivex.functions.Function<FactRecord<LocationFact>, io.reactivex.MaybeSource>) record -> saveFact(label, record)))
                .onErrorComplete();
    }

    /**
     * Reads the local facts for the label, keeps the IDs that resolveLocation lets through, and
     * collects them. The result is an empty list when nothing is stored or nothing passes.
     */
    private io.reactivex.Single<List<String>> loadTransitIds(String label) {
        return this.factDao.findFactsByLabel(label)
                .flatMapObservable((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, io.reactivex.Observable>) io.reactivex.Observable::fromIterable)
                .flatMapMaybe(fact -> resolveLocation((FactSnapshot) fact))
                .toList();
    }

    private io.reactivex.MaybeSource loadHomeLocation(String label) throws Exception {
        return loadLocation(label);
    }

    @Override
    public io.reactivex.Completable applyFactLabel(FactLabel label) {
        // BOOKMARKED_JOURNEY syncs journeys, JOURNEY_INTENTS syncs journey intents
        int ordinal = label.ordinal();
        // The dispatch depends on FactLabel's declaration order: ordinal 0 syncs journeys, ordinal
        // 1 syncs intents, and any other ordinal completes at once. Reordering the enum would
        // change which sync runs.
        return (ordinal != 0 ? ordinal != 1 ? io.reactivex.Completable.complete() : syncIntents(label.getLabel()) : syncJourneys(label.getLabel()))
                .onErrorResumeNext((io.reactivex.functions.Function<Throwable, io.reactivex.CompletableSource>) error -> handleSyncError(error));
    }

    @Override
    public io.reactivex.Single<List<VibeJourney>> getJourneys(String label) {
        // Reads only local data: fact IDs filtered for access are looked up in JourneyStorage,
        // without a network call.
        return loadTransitIds(label)
                .flatMap((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, io.reactivex.Single>) this.journeyRepository::getJourneysByIds);
    }

    @Override
    public io.reactivex.Single<List<VibeJourney>> getJourneysWithConfidence(String label, Confidence confidence) {
        // The filtered read is built only after the sync completes; a sync error skips the read.
        return syncJourneys(label)
                .andThen(filterJourneysByConfidence(label, confidence));
    }

    @Override
    public io.reactivex.Maybe<LocationFact> observeChanges() {
        // The local cache is tried first. The first home_location fact's ID is used to look up the
        // stored user location. If any step yields nothing (no fact, a future date, no access, no
        // stored location), the deferred remote load runs. The API is therefore only called on a
        // cache miss.
        return this.factDao.findFactsByLabel("home_location")
                .flatMapMaybe(list -> firstTransitOrEmpty("home_location", list))
                .flatMap((io.reactivex.functions.Function) (io.reactivex.functions.Function<String, io.reactivex.Maybe>) this.factDao::findUserLocation)
                .switchIfEmpty(io.reactivex.Maybe.defer(() -> loadHomeLocation("home_location")))
                .map(location -> toGeoLocation((TimedLocation) location));
    }

    /**
     * Unregistering an observer that is null or not registered throws, as
     * android.database.Observable requires.
     */
    public void removeObserver(DataSetObserver dataSetObserver) {
        super.unregisterObserver(dataSetObserver);
    }

    @Override
    public io.reactivex.Single<List<VibeJourneyIntent>> getJourneyIntents(String label) {
        // Syncs the intents for the label, then returns the local list of those that pass the
        // access check.
        return syncIntents(label)
                .andThen(getPendingJourneyIntents(label));
    }

    @Override
    public io.reactivex.Single<List<VibeJourneyIntent>> getJourneyIntentsWithConfidence(String label, Confidence confidence) {
        return syncIntents(label)
                .andThen(filterIntentsByConfidence(label, confidence));
    }

    /**
     * Registering null or an observer that is already registered throws, as
     * android.database.Observable requires.
     */
    public void addObserver(DataSetObserver dataSetObserver) {
        super.registerObserver(dataSetObserver);
    }

    @Override
    public io.reactivex.Single<List<Voucher>> getVouchers(String label) {
        // Each record's value is a VoucherMapper that expands into a list of vouchers, and the
        // lists are flattened. Only vouchers with status "VALID" are kept, and no access check is
        // made here.
        return this.factApi.fetchVouchers(label)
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
    public io.reactivex.Single<List<TransitIntent>> getTransitIntentsWithConfidence(String label, Confidence confidence) {
        // The confidence filter runs before fetchCached, so access is only checked for matching
        // records.
        return this.factApi.fetchTransitIntents(label)
                .compose(ApiErrors::checkSuccess)
                .map((io.reactivex.functions.Function<FactResponse, List>) FactResponse::getFacts)
                .flatMapObservable((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, io.reactivex.Observable>) io.reactivex.Observable::fromIterable)
                .filter(record -> matchesConfidence(confidence, (FactRecord) record))
                .flatMapMaybe(record -> fetchCached((FactRecord) record))
                .toList();
    }

    @Override
    public io.reactivex.Single<List<TransitIntent>> getTransitIntents(String label) {
        // Same flow without the confidence filter; nothing is cached locally despite the method
        // name fetchCached.
        return this.factApi.fetchTransitIntents(label)
                .compose(ApiErrors::checkSuccess)
                .map((io.reactivex.functions.Function<FactResponse, List>) FactResponse::getFacts)
                .flatMapObservable((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, io.reactivex.Observable>) io.reactivex.Observable::fromIterable)
                .flatMapMaybe(record -> fetchCached((FactRecord) record))
                .toList();
    }

    /**
     * Filters the local intents only; no sync happens here.
     */
    public io.reactivex.Single<List<VibeJourneyIntent>> filterIntentsByConfidence(String label, Confidence confidence) {
        return getPendingJourneyIntents(label)
                .flatMapObservable((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, io.reactivex.Observable>) io.reactivex.Observable::fromIterable)
                .filter(intent -> intentMatchesConfidence(confidence, (VibeJourneyIntent) intent))
                .toList();
    }

    @Override
    public io.reactivex.Single<List<TransitBookmark>> getTransitBookmarks(String label) {
        // Fetches bookmarks remotely and keeps those whose constraints pass the access check.
        return this.factApi.fetchTransitBookmarks(label)
                .compose(ApiErrors::checkSuccess)
                .map((io.reactivex.functions.Function<FactResponse, List>) FactResponse::getFacts)
                .flatMapObservable((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, io.reactivex.Observable>) io.reactivex.Observable::fromIterable)
                .flatMapMaybe(record -> fetchCached((FactRecord) record))
                .toList();
    }

    /**
     * Filters the local journeys only; callers that need fresh data go through
     * getJourneysWithConfidence.
     */
    public io.reactivex.Single<List<VibeJourney>> filterJourneysByConfidence(String label, Confidence confidence) {
        return getJourneys(label)
                .flatMapObservable((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, io.reactivex.Observable>) io.reactivex.Observable::fromIterable)
                .filter(journey -> journeyMatchesConfidence(confidence, (VibeJourney) journey))
                .toList();
    }

    @Override
    public io.reactivex.Single<List<TimelineInitiative>> getTimelineInitiatives(String label) {
        return this.factApi.fetchTimelineInitiatives(label)
                .compose(ApiErrors::checkSuccess)
                .map((io.reactivex.functions.Function<FactResponse, List>) FactResponse::getFacts)
                .flatMapObservable((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, io.reactivex.Observable>) io.reactivex.Observable::fromIterable)
                .filter(record -> hasTitleAndDescription((FactRecord<TimelineInitiative>) record))
                .flatMapMaybe(record -> fetchCached((FactRecord) record))
                .toList();
    }

    @Override
    public io.reactivex.Single<List<VibeJourney>> getActiveJourneys(String label) {
        // Syncs first, then reads locally, so the returned journeys reflect the latest fetch when
        // the sync succeeds.
        return syncJourneys(label)
                .andThen(getJourneys(label));
    }

    @Override
    public io.reactivex.Maybe<UserStateInfo> getUserState() {
        // Always uses the USER_STATE label, and an absent state yields an empty Maybe.
        return this.factApi.fetchUserState(FactLabel.USER_STATE.getLabel())
                .compose(ApiErrors::checkSuccess)
                .flatMapMaybe(container -> optionalValue((UserStateContainer) container));
    }

    @Override
    public io.reactivex.Single<List<VibeJourneyIntent>> getPendingJourneyIntents(String label) {
        // Reads only local data, using the same access-filtered ID lookup as getJourneys but
        // returning intent bodies.
        return loadTransitIds(label)
                .flatMap((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, io.reactivex.Single>) this.journeyRepository::getJourneyIntentsByIds);
    }

    @Override
    public io.reactivex.Single<List<Poi>> getPois(String label) {
        // Fetches points of interest remotely and keeps those whose constraints pass the access
        // check.
        return this.factApi.fetchPois(label)
                .compose(ApiErrors::checkSuccess)
                .map((io.reactivex.functions.Function<FactResponse, List>) FactResponse::getFacts)
                .flatMapObservable((io.reactivex.functions.Function) (io.reactivex.functions.Function<List, io.reactivex.Observable>) io.reactivex.Observable::fromIterable)
                .flatMapMaybe(record -> fetchCached((FactRecord) record))
                .toList();
    }

    /**
     * The local delete runs only after the fetch and the success check have passed, so a failed
     * fetch leaves the cached journeys unchanged.
     */
    public io.reactivex.Completable syncJourneys(String label) {
        return this.factApi.fetchJourneys(label)
                .compose(ApiErrors::checkSuccess)
                .map((io.reactivex.functions.Function<FactResponse, List>) FactResponse::getFacts)
                .flatMapCompletable(list -> saveJourneys(label, list));
    }

    /**
     * As in syncJourneys, a failed fetch leaves the cached intents unchanged.
     */
    public io.reactivex.Completable syncIntents(String label) {
        return this.factApi.fetchJourneyIntents(label)
                .compose(ApiErrors::checkSuccess)
                .map((io.reactivex.functions.Function<FactResponse, List>) FactResponse::getFacts)
                .flatMapCompletable(list -> saveIntents(label, list));
    }
}
