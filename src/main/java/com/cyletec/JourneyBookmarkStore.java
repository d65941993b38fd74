/*
 * Keeps journey bookmarks and journey-intent bookmarks in step between the server and the local
 * Room tables, and answers reads of them from the local copy. Each read of stored bookmarks first
 * runs a per-kind sync step. When the DAO reports that kind as not synced, every server bookmark
 * is written locally and a synced marker is stored. Otherwise, rows deleted locally are pushed to
 * the server as deletions. Deletes soft-delete the local row before trying the server, so a failed
 * server call is retried by a later sync. Transit bookmarks live only on the server.
 */
package com.cyletec;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import androidx.room.InvalidationTracker;

import com.cyletec.common.persistence.room.BookmarkDao;
import com.cyletec.model.domain.FactLabel;
import com.cyletec.model.domain.bookmark.Origin;
import com.cyletec.model.domain.bookmark.TransitBookmark;
import com.cyletec.model.domain.bookmark.VibeJourneyBookmark;
import com.cyletec.model.domain.bookmark.VibeJourneyIntentBookmark;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.cyletec.model.domain.sidekick.TransitIntent;

import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import retrofit2.HttpException;

/**
 * Bookmark repository over the remote API (remoteApi), the local Room tables (bookmarkDao) and
 * two journey repositories. Observers added through addObserver are notified whenever any of the
 * four journey tables listed below changes.
 */
public class JourneyBookmarkStore extends DataSetObservable implements BookmarkRepository {

    private static final String TAG = JourneyBookmarkStore.class.getSimpleName();
    private final JourneyBookmarkRemoteApi remoteApi;
    private final BookmarkDao bookmarkDao;
    /**
     * Used only to apply the BOOKMARKED_JOURNEY fact label after a full download of journey
     * bookmarks.
     */
    private final JourneyRepository factRepository;
    /**
     * Holds the journeys and intents that bookmark rows point to by id; reads join each row with
     * the object loaded from here.
     */
    private final JourneyStorage journeyRepository;
    /**
     * Wraps only the local pass of saveIntents.
     */
    private final RequestWrapper syncService;

    public JourneyBookmarkStore(JourneyBookmarkRemoteApi remoteApi,
                                BookmarkDao bookmarkDao,
                                JourneyRepository factRepository,
                                JourneyStorage journeyRepository,
                                RequestWrapper syncService,
                                InvalidationTracker invalidationTracker) {
        this.remoteApi = remoteApi;
        this.bookmarkDao = bookmarkDao;
        this.factRepository = factRepository;
        this.journeyRepository = journeyRepository;
        this.syncService = syncService;
        // Any Room invalidation of these four tables calls notifyChanged, which calls onChanged on
        // every observer registered through addObserver.
        invalidationTracker.addObserver(new InvalidationTracker.Observer("journey",
                "journey_bookmark",
                "journey_intent",
                "journey_intent_bookmark") {
            @Override
            public void onInvalidated(Set<String> tables) {
                notifyChanged();
            }
        });
    }

    /**
     * The result takes the row's bookmark id; the journey's own id is not copied from the row.
     */
    private VibeJourneyBookmark toBookmark(JourneyBookmarkRequest bookmarkRequest, VibeJourney journey) {
        return new VibeJourneyBookmark(bookmarkRequest.getId(), journey);
    }

    /**
     * The label is the bookmark id and the origin comes from the row, matching how
     * insertIntentBookmark writes BookmarkData(id, intentId, origin).
     */
    private VibeJourneyIntentBookmark toBookmark(BookmarkData bookmarkData, VibeJourneyIntent intent) {
        return new VibeJourneyIntentBookmark(bookmarkData.getLabel(), bookmarkData.getOrigin(), intent);
    }

    /**
     * Deletes one bookmark on the server. emptyOnNotFound turns a 404 into a success, so a
     * bookmark already gone remotely still has its local row and journey removed. Other errors end
     * the Completable with an error.
     */
    private io.reactivex.Completable syncJourneyBookmark(JourneyBookmarkRequest bookmark) {
        return remoteApi.deleteJourneyBookmark(bookmark.getId()).onErrorResumeNext(JourneyBookmarkStore::emptyOnNotFound).flatMap(ApiErrors::checkResponse).flatMapCompletable(response -> removeJourneyBookmark(bookmark, response));
    }

    /**
     * Intent counterpart of syncJourneyBookmark. The server delete is keyed by the bookmark label,
     * and a 404 again counts as success.
     */
    private io.reactivex.Completable syncIntentBookmark(BookmarkData bookmark) {
        return remoteApi.deleteIntentBookmark(bookmark.getLabel()).onErrorResumeNext(JourneyBookmarkStore::ignoreNotFound).flatMap(ApiErrors::checkResponse).flatMapCompletable(response -> removeIntentBookmark(bookmark, response));
    }

    /**
     * On success, the local row is removed first. After that, the bookmarked journey itself is
     * deleted; the defer builds that step only once the row delete has completed. An unsuccessful
     * response leaves the row untouched, so the next pass over deleted rows picks it up again.
     */
    private io.reactivex.CompletableSource removeJourneyBookmark(JourneyBookmarkRequest bookmark,
                                          BaseResponse response) throws Exception {
        if (response.isSuccess()) {
            return bookmarkDao.deleteJourneyBookmark(bookmark.getId())
                    .andThen(io.reactivex.Completable.defer(() -> fetchJourneysRemote(bookmark)));
        } else {
            bookmark.getId();
            return io.reactivex.Completable.complete();
        }
    }

    /**
     * On success, removes the local row and then the journey intent it points to. getDescription
     * returns the intent id that insertIntentBookmark stored in that position. Otherwise, nothing
     * local changes.
     */
    private io.reactivex.CompletableSource removeIntentBookmark(BookmarkData bookmark,
                                         BaseResponse response) throws Exception {
        if (response.isSuccess()) {
            return bookmarkDao.deleteIntentBookmark(bookmark.getLabel())
                    .andThen(journeyRepository.deleteJourneyIntents(Collections.singletonList(bookmark.getDescription())));
        } else {
            bookmark.getLabel();
            return io.reactivex.Completable.complete();
        }
    }

    /**
     * Turns a delete response without success into an error, so deleteIntentBookmark never
     * completes normally for a refused delete.
     */
    private static io.reactivex.CompletableSource checkServerDelete(BaseResponse response) throws Exception {
        return response.isSuccess() ? io.reactivex.Completable.complete() :
                io.reactivex.Completable.error(new Exception("Failure to delete bookmark on server"));
    }

    /**
     * True means not yet synced: every server bookmark is downloaded, and then the
     * journey_bookmarks marker is stored so later calls take the other branch. The marker is
     * written only if the download finishes, so a failed download is retried on the next read.
     * False means pending local deletions are pushed instead.
     */
    private io.reactivex.CompletableSource clearJourneyBookmarks(Boolean invalidated) throws Exception {
        return invalidated ? deleteAllJourneyBookmarks()
                .andThen(bookmarkDao.insertSynced(new StringHolder("journey_bookmarks")))
                : loadJourneyBookmarks();
    }

    /**
     * existingIntents are the intent ids that current intent bookmarks point to. Those intents are
     * deleted first. Then each incoming intent among them is saved again, and any other one gets a
     * new server bookmark, so a bookmarked intent missing from intents stays deleted. Example:
     * existing [a, b] and incoming [b, c] deletes a and b, re-saves b and creates a bookmark for
     * c.
     */
    private io.reactivex.CompletableSource syncIntentsFrom(Collection<VibeJourneyIntent> intents,
                                    Origin origin,
                                    List<String> existingIntents) throws Exception {
        return journeyRepository.deleteJourneyIntents(existingIntents)
                .andThen(io.reactivex.Observable.fromIterable(intents))
                .flatMapCompletable(intent -> addIntentBookmark(existingIntents, origin, intent));
    }

    /**
     * The inner Completables are merged, so the deletions may overlap, and the first error ends
     * the whole pass.
     */
    private io.reactivex.CompletableSource syncJourneyBookmarks(List<JourneyBookmarkRequest> bookmarks) throws Exception {
        return io.reactivex.Observable.fromIterable(bookmarks).flatMapCompletable(this::syncJourneyBookmark);
    }

    /**
     * Deferred, so the branch in addIntentBookmarkIfMissing is chosen only when the resulting
     * Completable is subscribed.
     */
    private io.reactivex.CompletableSource addIntentBookmark(List<String> existingIntents,
                                      Origin origin,
                                      VibeJourneyIntent intent) throws Exception {
        return io.reactivex.Completable.defer(() -> addIntentBookmarkIfMissing(existingIntents, intent, origin));
    }

    /**
     * An intent that already has a bookmark is only saved back locally. Any other intent is
     * bookmarked on the server and stored through getIntentBookmark, whose emitted bookmark is
     * discarded.
     */
    private io.reactivex.CompletableSource addIntentBookmarkIfMissing(List<String> existingIntents,
                                               VibeJourneyIntent intent,
                                               Origin origin) throws Exception {
        return existingIntents.contains(intent.getId()) ?
                journeyRepository.saveJourneyIntent(intent) :
                getIntentBookmark(intent, origin).ignoreElement();
    }

    private static io.reactivex.SingleSource<List<TransitBookmark>> unwrapTransitBookmarks(TransitBookmarksResponse bookmarks) throws Exception {
        return io.reactivex.Single.just(bookmarks.getBookmarks());
    }

    private static io.reactivex.SingleSource<TransitBookmark> unwrapTransitBookmark(TransitBookmarkResponse response) throws Exception {
        return io.reactivex.Single.just(response.getData());
    }

    /**
     * The bookmark id here is the one the server assigned. The journey is linked to that id, and
     * then a (bookmark id, journey id) row is inserted. The bookmark is emitted only after both
     * writes complete, and a failure in either fails the Single.
     */
    private io.reactivex.SingleSource<VibeJourneyBookmark> insertJourneyBookmark(VibeJourneyBookmark bookmark) throws Exception {
        return journeyRepository.linkJourneyToBookmark(bookmark.getJourney(), bookmark.getId())
                .andThen(bookmarkDao.insertJourneyBookmarks(new JourneyBookmarkRequest(bookmark.getId(), bookmark.getJourney().getId())))
                .andThen(io.reactivex.Single.just(bookmark));
    }

    /**
     * Stores the intent with its confidence, then a row whose second field is the intent id, so
     * later reads can find the intent through getDescription.
     */
    private io.reactivex.SingleSource<VibeJourneyIntentBookmark> insertIntentBookmark(VibeJourneyIntentBookmark bookmark) throws Exception {
        return journeyRepository.saveJourneyIntents(bookmark.getIntent().getConfidence(), bookmark.getIntent())
                .andThen(bookmarkDao.insertIntentBookmarks(new BookmarkData(bookmark.getId(), bookmark.getIntent().getId(), bookmark.getOrigin())))
                .andThen(io.reactivex.Single.just(bookmark));
    }

    // A bookmark the server no longer knows counts as deleted.
    private static io.reactivex.SingleSource<BaseResponse> emptyOnNotFound(Throwable throwable) throws Exception {
        if (throwable instanceof HttpException && ((HttpException) throwable).code() == HttpURLConnection.HTTP_NOT_FOUND) {
            // The substituted response reports success, so removeJourneyBookmark takes its delete
            // branch.
            return io.reactivex.Single.just(new BaseResponse(true, null, null));
        } else {
            return io.reactivex.Single.error(throwable);
        }
    }

    /**
     * Applies the same 404 rule as emptyOnNotFound to intent bookmark deletes, so
     * removeIntentBookmark also clears the local row.
     */
    private static io.reactivex.SingleSource<BaseResponse> ignoreNotFound(Throwable throwable) throws Exception {
        if (throwable instanceof HttpException && ((HttpException) throwable).code() == HttpURLConnection.HTTP_NOT_FOUND) {
            return io.reactivex.Single.just(new BaseResponse(true, null, null));
        } else {
            return io.reactivex.Single.error(throwable);
        }
    }

    /**
     * Keeps only the bookmarked journeys of that day. Example: the day has journeys [a, b, c] and
     * the bookmarks point to [b, x], so the filter keeps [b] and only b is loaded. With no
     * bookmarks, an empty id list is passed on.
     */
    private io.reactivex.SingleSource<List<VibeJourney>> filterJourneysByDay(org.joda.time.DateTime day, List<String> bookmarks) throws Exception {
        return journeyRepository.getJourneyIdsForDate(day).flatMapObservable(io.reactivex.Observable::fromIterable).filter(bookmarks::contains).toList().flatMap(journeyRepository::getJourneysByIds);
    }

    /**
     * The pair argument is the same row again; see observeIntentBookmark. An empty lookup drops
     * the bookmark from the list.
     */
    private io.reactivex.MaybeSource<VibeJourneyIntent> fetchIntentForPair(BookmarkData bookmark, BookmarkData pair) throws Exception {
        return journeyRepository.observeJourneyIntent(bookmark.getDescription());
    }

    /**
     * Stores one downloaded server bookmark: its journey is saved, then the local row is inserted
     * with the third constructor argument false.
     */
    private io.reactivex.CompletableSource deleteJourneyBookmark(VibeJourneyBookmark journey) throws Exception {
        return journeyRepository.saveJourney(journey.getJourney()).andThen(bookmarkDao.insertJourneyBookmarks(new JourneyBookmarkRequest(journey.getId(), journey.getJourney().getId(), false)));
    }

    /**
     * Stores one downloaded intent bookmark: its intent is saved, then the local row is inserted
     * with false, false and null for the remaining fields.
     */
    private io.reactivex.CompletableSource deleteIntentBookmark(VibeJourneyIntentBookmark intent) throws Exception {
        return journeyRepository.saveJourneyIntent(intent.getIntent()).andThen(bookmarkDao.insertIntentBookmarks(new BookmarkData(intent.getId(), intent.getIntent().getId(), intent.getOrigin(), false, false, null)));
    }

    /**
     * The soft delete is written before the server call, and server errors are swallowed. The
     * caller therefore sees success once the local mark is stored, and a failed server delete is
     * retried by a later loadJourneyBookmarks.
     */
    private io.reactivex.CompletableSource deleteJourneyBookmarkEverywhere(JourneyBookmarkRequest bookmark) throws Exception {
        return bookmarkDao.softDeleteJourneyBookmark(bookmark.getId())
                .andThen(syncJourneyBookmark(bookmark)
                        .doOnError(JourneyBookmarkStore::logJourneyError)
                        .onErrorComplete());
    }

    private static void logJourneyError(Throwable t) throws Exception {
    }

    /**
     * Intent counterpart of deleteJourneyBookmarkEverywhere, keyed by the bookmark label.
     */
    private io.reactivex.CompletableSource deleteIntentBookmarkEverywhere(BookmarkData bookmarkData) throws Exception {
        return bookmarkDao.softDeleteIntentBookmark(bookmarkData.getLabel())
                .andThen(syncIntentBookmark(bookmarkData)
                        .doOnError(JourneyBookmarkStore::logIntentError)
                        .onErrorComplete());
    }

    private static void logIntentError(Throwable t) throws Exception {
    }

    /**
     * Same two branches as clearJourneyBookmarks, but with the journey_intent_bookmarks marker and
     * no fact label step.
     */
    private io.reactivex.CompletableSource clearIntentBookmarks(Boolean invalidated) throws Exception {
        return invalidated ? deleteAllIntentBookmarks()
                .andThen(bookmarkDao.insertSynced(new StringHolder("journey_intent_bookmarks")))
                : loadIntentBookmarks();
    }

    /**
     * Pushes every locally deleted journey bookmark to the server. Any error, including a failed
     * read, is swallowed, so callers such as clearBookmark never fail here, and unsent deletions
     * wait for the next pass.
     */
    private io.reactivex.Completable loadJourneyBookmarks() {
        return bookmarkDao.getDeletedJourneyBookmarks()
                .flatMapCompletable(this::syncJourneyBookmarks)
                .onErrorComplete();
    }

    // Reloads from the server when not synced yet, otherwise pushes pending deletions.
    private io.reactivex.Completable journeyBookmarkSource() {
        return bookmarkDao.isNotSynced("journey_bookmarks").flatMapCompletable(this::clearJourneyBookmarks);
    }

    /**
     * Intent counterpart of loadJourneyBookmarks; its errors are dropped the same way.
     */
    private io.reactivex.Completable loadIntentBookmarks() {
        return bookmarkDao.getDeletedIntentBookmarks()
                .flatMapCompletable(this::deleteIntentBookmarks)
                .onErrorComplete();
    }

    /**
     * Sends each pending intent deletion to the server, merged like syncJourneyBookmarks.
     */
    private io.reactivex.CompletableSource deleteIntentBookmarks(List<BookmarkData> bookmarks) throws Exception {
        return io.reactivex.Observable.fromIterable(bookmarks).flatMapCompletable(this::syncIntentBookmark);
    }

    /**
     * Same sync decision as journeyBookmarkSource, made for intent bookmarks; every read of stored
     * intent bookmarks starts with it.
     */
    private io.reactivex.Completable intentBookmarkSource() {
        return bookmarkDao.isNotSynced("journey_intent_bookmarks").flatMapCompletable(this::clearIntentBookmarks);
    }

    @Override
    public io.reactivex.Completable saveIntentBookmark(VibeJourneyIntentBookmark bookmark,
                                      org.joda.time.LocalDate invalidated) {
        // Touches only the local row: its invalidation flag is set to true with the given date,
        // and nothing is sent to the server.
        return bookmarkDao
                .updateInvalidation(true, invalidated, bookmark.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public io.reactivex.Completable clearBookmark(String journeyId) {
        // When no local row has this id, the Maybe is empty and nothing is deleted.
        // loadJourneyBookmarks still runs either way and retries every pending deletion.
        return bookmarkDao.getJourneyBookmark(journeyId)
                .flatMapCompletable(this::deleteJourneyBookmarkEverywhere)
                .andThen(loadJourneyBookmarks());
    }

    /**
     * Looks up the intent bookmark matching sourceId and sourceName, then deletes it through deleteBookmark
     * using its label.
     */
    @Override
    public io.reactivex.Completable deleteIntentBookmarkBySource(String sourceId, String sourceName) {
        // An empty lookup completes without deleting anything.
        return bookmarkDao.getIntentBookmarkBySource(sourceId, sourceName)
                .flatMapCompletable(this::deleteIntentById);
    }

    @Override
    public io.reactivex.Completable saveIntents(Collection<VibeJourneyIntent> intents, Origin origin) {
        // Only the local pass is wrapped. loadIntentBookmarks runs after it, so pending intent
        // deletions, including any rows the orphan step marked deleted, go to the server in the
        // same call with their errors swallowed.
        return syncService.wrapRequest(bookmarkDao.getIntentBookmarks()
                .flatMapObservable(io.reactivex.Observable::fromIterable)
                .map(BookmarkData::getDescription)
                .toList()
                .flatMapCompletable(intentBookmarks -> syncIntentsFrom(intents, origin, intentBookmarks))
                .andThen(bookmarkDao.markOrphanedIntentBookmarksDeleted()))
                .andThen(loadIntentBookmarks());
    }

    @Override
    public io.reactivex.Single<List<VibeJourneyBookmark>> getBookmarks() {
        // The sync step runs first, and an error from it, such as a failed first download, fails
        // the whole Single. Rows whose journey is not found are left out of the list rather than
        // failing it.
        return journeyBookmarkSource()
                .andThen(bookmarkDao.getJourneyBookmarks())
                .flatMapObservable(io.reactivex.Observable::fromIterable)
                .flatMapMaybe(this::journeyBookmarkStream)
                .toList();
    }

    @Override
    public io.reactivex.Single<VibeJourneyBookmark> getBookmarkForJourney(VibeJourney journey) {
        // Creates the bookmark on the server with a null id; the id assigned there is the one
        // stored locally. Nothing is written locally if the server call or checkResponse fails.
        return remoteApi
                .addJourneyBookmark(new VibeJourneyBookmark(null, journey))
                .flatMap(ApiErrors::checkResponse)
                .map(JourneyBookmarkResponse::getBookmark)
                .flatMap(this::insertJourneyBookmark);
    }

    @Override
    public io.reactivex.Single<VibeJourneyIntentBookmark> getIntentBookmark(VibeJourneyIntent intent, Origin origin) {
        // Same flow as getBookmarkForJourney. saveIntents also uses it for intents that have no
        // bookmark yet.
        return remoteApi
                .addIntentBookmark(new VibeJourneyIntentBookmark(null, origin, intent))
                .flatMap(ApiErrors::checkResponse)
                .map(JourneyIntentBookmarkResponse::getBookmark)
                .flatMap(this::insertIntentBookmark);
    }

    @Override
    public io.reactivex.Single<TransitBookmark> getTransitBookmark(TransitIntent intent) {
        // Nothing is stored locally and no sync step runs.
        return remoteApi
                .addTransitBookmark(new TransitBookmark(null, intent))
                .flatMap(ApiErrors::checkResponse)
                .flatMap(JourneyBookmarkStore::unwrapTransitBookmark);
    }

    @Override
    public io.reactivex.Single<List<VibeJourney>> getJourneysForDay(org.joda.time.DateTime day) {
        // Collects the journey ids of all local bookmarks and hands them to filterJourneysByDay.
        return journeyBookmarkSource()
                .andThen(bookmarkDao.getJourneyBookmarks())
                .flatMapObservable(io.reactivex.Observable::fromIterable)
                .map(JourneyBookmarkRequest::getJourneyId)
                .toList()
                .flatMap(ids -> filterJourneysByDay(day, ids));
    }

    @Override
    public io.reactivex.Single<List<VibeJourneyIntentBookmark>> getIntentBookmarks(org.joda.time.LocalDate validAfter) {
        // subscribeOn moves the sync step and the DAO read to the io scheduler. Rows whose intent
        // is missing are dropped.
        return intentBookmarkSource()
                .andThen(bookmarkDao.getIntentBookmarksNotInvalidatedSince(validAfter))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMapObservable(io.reactivex.Observable::fromIterable)
                .flatMapMaybe(this::intentBookmarkStream)
                .toList();
    }

    /**
     * DataSetObservable rejects an observer that was never registered.
     */
    public void removeObserver(DataSetObserver observer) {
        super.unregisterObserver(observer);
    }

    @Override
    public io.reactivex.Completable deleteBookmark(String id) {
        // id is the bookmark label. When no row matches, nothing is deleted, but pending intent
        // deletions are still retried.
        return bookmarkDao.getIntentBookmark(id)
                .flatMapCompletable(this::deleteIntentBookmarkEverywhere)
                .andThen(loadIntentBookmarks());
    }

    @Override
    public io.reactivex.Single<List<VibeJourneyIntentBookmark>> getAllIntentBookmarks() {
        // Same as getIntentBookmarks without the validity filter.
        return intentBookmarkSource()
                .andThen(bookmarkDao.getIntentBookmarks())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMapObservable(io.reactivex.Observable::fromIterable)
                .flatMapMaybe(this::observeIntentBookmark)
                .toList();
    }

    /**
     * DataSetObservable rejects null and an observer that is already registered.
     */
    public void addObserver(DataSetObserver observer) {
        super.registerObserver(observer);
    }

    @Override
    public io.reactivex.Single<List<TransitBookmark>> getTransitBookmarks() {
        return remoteApi.getTransitBookmarks()
                .flatMap(ApiErrors::checkResponse)
                .flatMap(JourneyBookmarkStore::unwrapTransitBookmarks);
    }

    @Override
    public io.reactivex.Maybe<VibeJourneyIntentBookmark> observeIntentBookmark(String id) {
        // Empty when either the local row or its intent is missing.
        return intentBookmarkSource()
                .andThen(bookmarkDao.getIntentBookmark(id))
                .flatMap(this::fetchIntentRemote, this::toBookmark);
    }

    @Override
    public io.reactivex.Completable deleteIntentBookmark(String id) {
        // Works on the server only: no local row is touched. Unlike syncIntentBookmark, a 404 here
        // is an error. The call goes to remoteApi.deleteBookmark, not the endpoint the sync path
        // uses.
        return remoteApi.deleteBookmark(id)
                .flatMap(ApiErrors::checkResponse)
                .flatMapCompletable(JourneyBookmarkStore::checkServerDelete);
    }

    @Override
    public io.reactivex.Maybe<VibeJourneyBookmark> observeBookmark(String id) {
        // Empty when no local row has this id or when its journey is not found.
        return journeyBookmarkSource()
                .andThen(bookmarkDao.getJourneyBookmark(id)
                        .flatMap(this::fetchJourneyById, this::toBookmark));
    }

    private io.reactivex.MaybeSource<VibeJourney> fetchJourneyById(JourneyBookmarkRequest bookmark) throws Exception {
        return journeyRepository.observeJourney(bookmark.getJourneyId());
    }

    private io.reactivex.MaybeSource<VibeJourneyIntent> fetchIntentById(BookmarkData bookmark, BookmarkData ignored) throws Exception {
        return journeyRepository.observeJourneyIntent(bookmark.getDescription());
    }

    private io.reactivex.CompletableSource deleteIntentById(BookmarkData bookmark) throws Exception {
        return deleteBookmark(bookmark.getLabel());
    }

    private io.reactivex.MaybeSource journeyBookmarkStream(JourneyBookmarkRequest bookmark) throws Exception {
        return io.reactivex.Maybe.just(bookmark).flatMap(this::fetchJourneyCopy, this::toBookmark);
    }

    /**
     * Downloads every journey bookmark and stores each one locally through
     * deleteJourneyBookmark(VibeJourneyBookmark). Once all are stored, the fact label is applied,
     * deferred so it runs only then, and a failure there is ignored. A failed download or store
     * still fails the Completable.
     */
    private io.reactivex.Completable deleteAllJourneyBookmarks() {
        return remoteApi.getJourneyBookmarks()
                .flatMap(ApiErrors::checkResponse)
                .map(JourneyBookmarksResponse::getBookmarks)
                .flatMapObservable(io.reactivex.Observable::fromIterable)
                .flatMapCompletable(this::deleteJourneyBookmark)
                .andThen(io.reactivex.Completable.defer(this::fetchFactLabel).onErrorComplete());
    }

    private io.reactivex.MaybeSource<VibeJourney> fetchJourneyCopy(JourneyBookmarkRequest bookmark) throws Exception {
        return journeyRepository.observeJourney(bookmark.getJourneyId());
    }

    private io.reactivex.CompletableSource fetchFactLabel() throws Exception {
        return factRepository.applyFactLabel(FactLabel.BOOKMARKED_JOURNEY);
    }

    /**
     * Removes the bookmarked journey from the local journey repository; nothing is sent to the
     * server here.
     */
    private io.reactivex.CompletableSource fetchJourneysRemote(JourneyBookmarkRequest bookmark) throws Exception {
        return journeyRepository.deleteJourneys(Collections.singletonList(bookmark.getJourneyId()));
    }

    /**
     * Downloads every intent bookmark and stores each one through the private deleteIntentBookmark
     * overload. That overload is chosen because the stream's elements are bookmarks, not strings.
     */
    private io.reactivex.Completable deleteAllIntentBookmarks() {
        return remoteApi.getIntentBookmarks()
                .flatMap(ApiErrors::checkResponse)
                .map(BookmarkListResponse::getBookmarks)
                .flatMapObservable(io.reactivex.Observable::fromIterable)
                .flatMapCompletable(this::deleteIntentBookmark);
    }

    private io.reactivex.MaybeSource observeIntentBookmark(BookmarkData bookmark) throws Exception {
        return io.reactivex.Maybe.just(bookmark).flatMap(item -> fetchIntentForPair(bookmark, item), this::toBookmark);
    }

    private io.reactivex.MaybeSource intentBookmarkStream(BookmarkData bookmark) throws Exception {
        return io.reactivex.Maybe.just(bookmark).flatMap(item -> fetchIntentById(bookmark, item), this::toBookmark);
    }

    private io.reactivex.MaybeSource<VibeJourneyIntent> fetchIntentRemote(BookmarkData bookmark) throws Exception {
        return journeyRepository.observeJourneyIntent(bookmark.getDescription());
    }
}
