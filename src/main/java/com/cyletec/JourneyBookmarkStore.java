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

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import retrofit2.HttpException;

/**
 * Bookmark repository over the remote API (journeyDao), the local Room tables (bookmarkDao) and
 * two journey repositories. Observers added through addObserver are notified whenever any of the
 * four journey tables listed below changes.
 */
public class JourneyBookmarkStore extends DataSetObservable implements BookmarkRepository {

    private static final String TAG = JourneyBookmarkStore.class.getSimpleName();
    private final JourneyBookmarkRemoteApi journeyDao;
    private final BookmarkDao bookmarkDao;
    private final JourneyRepository bookmarkApi2;
    private final JourneyRepository2 bookmarkApi;
    private final RequestWrapper syncService;

    public JourneyBookmarkStore(JourneyBookmarkRemoteApi journeyDao,
                                BookmarkDao bookmarkDao,
                                JourneyRepository bookmarkApi2,
                                JourneyRepository2 bookmarkApi3,
                                RequestWrapper syncService,
                                InvalidationTracker invalidationTracker) {
        this.journeyDao = journeyDao;
        this.bookmarkDao = bookmarkDao;
        this.bookmarkApi2 = bookmarkApi2;
        this.bookmarkApi = bookmarkApi3;
        this.syncService = syncService;
        // Any invalidation of these four tables calls notifyChanged, and the changed set is not
        // inspected. A table that bookmark reads depend on must be listed here, or observers miss
        // its changes.
        invalidationTracker.a(new InvalidationTracker.Observer("journey",
                "journey_bookmark",
                "journey_intent",
                "journey_intent_bookmark") {
            @Override
            public void onInvalidated(Set<String> tables) {
                notifyChanged();
            }
        });
    }

    private VibeJourneyBookmark toBookmark(JourneyBookmarkRequest bookmarkData, VibeJourney journey) {
        return new VibeJourneyBookmark(bookmarkData.getId(), journey);
    }

    /**
     * BookmarkData keeps the bookmark id in its label and the intent id in its description, which
     * is why the label becomes the bookmark id here.
     */
    private VibeJourneyIntentBookmark toBookmark(BookmarkData bookmarkData, VibeJourneyIntent intent) {
        return new VibeJourneyIntentBookmark(bookmarkData.getLabel(), bookmarkData.getOrigin(), intent);
    }

    /**
     * The server delete comes first. A 404 counts as success, so a bookmark the server already
     * dropped still has its local row and journey removed.
     */
    private g.a.c_2 syncJourneyBookmark(JourneyBookmarkRequest bookmark) {
        return journeyDao.deleteJourneyBookmark(bookmark.getId()).f(JourneyBookmarkStore::emptyOnNotFound).a(ApiErrors::checkResponse).b(response -> removeJourneyBookmark(bookmark, response));
    }

    private g.a.c_2 syncIntentBookmark(BookmarkData bookmark) {
        return journeyDao.deleteIntentBookmark(bookmark.getLabel()).f(JourneyBookmarkStore::ignoreNotFound).a(ApiErrors::checkResponse).b(response -> removeIntentBookmark(bookmark, response));
    }

    /**
     * On success the local bookmark row is deleted before the journey it points to. On an
     * unsuccessful response nothing local changes, so a later loadJourneyBookmarks pass can send
     * the row again.
     */
    private g.a.g_2 removeJourneyBookmark(JourneyBookmarkRequest bookmark,
                                          BaseResponse response) throws Exception {
        if (response.isSuccess()) {
            return bookmarkDao.deleteJourneyBookmark(bookmark.getId())
                    .a(g.a.c_2.a(() -> fetchJourneysRemote(bookmark)));
        } else {
            bookmark.getId();
            return g.a.c_2.h();
        }
    }

    /**
     * Same as removeJourneyBookmark, except the intent removed is the one whose id is stored in
     * the bookmark's description.
     */
    private g.a.g_2 removeIntentBookmark(BookmarkData bookmark,
                                         BaseResponse response) throws Exception {
        if (response.isSuccess()) {
            return bookmarkDao.deleteIntentBookmark(bookmark.getLabel())
                    .a(bookmarkApi.deleteJourneyIntents(Collections.singletonList(bookmark.getDescription())));
        } else {
            bookmark.getLabel();
            return g.a.c_2.h();
        }
    }

    /**
     * Turns an unsuccessful response into an error, so callers of deleteIntentBookmark see a
     * failure instead of quiet completion.
     */
    private static g.a.g_2 checkServerDelete(BaseResponse response) throws Exception {
        return response.isSuccess() ? g.a.c_2.h() :
                g.a.c_2.a(new Exception("Failure to delete bookmark on server"));
    }

    /**
     * True means the store is not synced yet. Server bookmarks are stored locally first, and only
     * then is the "journey_bookmarks" marker written. A failure part way leaves the marker
     * unwritten, so the reload is repeated on the next read. The key must match the one read in
     * journeyBookmarkSource.
     */
    private g.a.g_2 clearJourneyBookmarks(Boolean invalidated) throws Exception {
        return invalidated ? deleteAllJourneyBookmarks()
                .a(bookmarkDao.insertSynced(new StringHolder("journey_bookmarks")))
                : loadJourneyBookmarks();
    }

    /**
     * existingIntents holds the intent ids of stored intent bookmarks. All of them are deleted
     * first. Each incoming intent that was already bookmarked is then saved again, and any other
     * gets a new server bookmark. Example: existing [A, B] and incoming [B, C] deletes A and B,
     * saves B again and bookmarks C.
     */
    private g.a.g_2 syncIntentsFrom(Collection<VibeJourneyIntent> intents,
                                    Origin origin,
                                    List<String> existingIntents) throws Exception {
        return bookmarkApi.deleteJourneyIntents(existingIntents)
                .a(g.a.v.fromIterable(intents))
                .flatMapCompletable(intent -> addIntentBookmark(existingIntents, origin, intent));
    }

    private g.a.g_2 syncJourneyBookmarks(List<JourneyBookmarkRequest> bookmarks) throws Exception {
        return g.a.v.fromIterable(bookmarks).flatMapCompletable(this::syncJourneyBookmark);
    }

    private g.a.g_2 addIntentBookmark(List<String> existingIntents,
                                      Origin origin,
                                      VibeJourneyIntent intent) throws Exception {
        return g.a.c_2.a(() -> addIntentBookmarkIfMissing(existingIntents, intent, origin));
    }

    private g.a.g_2 addIntentBookmarkIfMissing(List<String> existingIntents,
                                               VibeJourneyIntent intent,
                                               Origin origin) throws Exception {
        return existingIntents.contains(intent.getId()) ?
                bookmarkApi.saveJourneyIntent(intent) :
                getIntentBookmark(intent, origin).e();
    }

    private static g.a.i0<List<TransitBookmark>> unwrapTransitBookmarks(TransitBookmarksResponse bookmarks) throws Exception {
        return g.a.e0.b(bookmarks.getBookmarks());
    }

    private static g.a.i0<TransitBookmark> unwrapTransitBookmark(TransitBookmarkResponse response) throws Exception {
        return g.a.e0.b(response.getData());
    }

    /**
     * The journey is linked to the server-assigned id before the local row is written. The same
     * bookmark object is then emitted unchanged.
     */
    private g.a.i0<VibeJourneyBookmark> insertJourneyBookmark(VibeJourneyBookmark bookmark) throws Exception {
        return bookmarkApi.linkJourneyToBookmark(bookmark.getJourney(), bookmark.getId())
                .a(bookmarkDao.insertJourneyBookmarks(new JourneyBookmarkRequest(bookmark.getId(), bookmark.getJourney().getId())))
                .a(g.a.e0.b(bookmark));
    }

    /**
     * The row is stored as (bookmark id, intent id, origin), the layout that removeIntentBookmark
     * and toBookmark rely on.
     */
    private g.a.i0<VibeJourneyIntentBookmark> insertIntentBookmark(VibeJourneyIntentBookmark bookmark) throws Exception {
        return bookmarkApi.saveJourneyIntents(bookmark.getIntent().getConfidence(), bookmark.getIntent())
                .a(bookmarkDao.insertIntentBookmarks(new BookmarkData(bookmark.getId(), bookmark.getIntent().getId(), bookmark.getOrigin())))
                .a(g.a.e0.b(bookmark));
    }

    // A bookmark the server no longer knows counts as deleted.
    private static g.a.i0<BaseResponse> emptyOnNotFound(Throwable throwable) throws Exception {
        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 404) {
            return g.a.e0.b(new BaseResponse(true, null, null));
        } else {
            return g.a.e0.a(throwable);
        }
    }

    /**
     * Same 404-as-success mapping as emptyOnNotFound, used for intent bookmark deletes.
     */
    private static g.a.i0<BaseResponse> ignoreNotFound(Throwable throwable) throws Exception {
        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 404) {
            return g.a.e0.b(new BaseResponse(true, null, null));
        } else {
            return g.a.e0.a(throwable);
        }
    }

    /**
     * Keeps only the day's journey ids that are bookmarked, in the order getJourneyIdsForDate
     * returns them. Each contains check is linear in the number of bookmarks. An empty bookmark
     * list passes an empty id list on.
     */
    private g.a.i0<List<VibeJourney>> filterJourneysByDay(m.b.a.b_2 day, List<String> bookmarks) throws Exception {
        return bookmarkApi.getJourneyIdsForDate(day).d(g.a.v::fromIterable).filter(bookmarks::contains).toList().a(bookmarkApi::getJourneysByIds);
    }

    private g.a.s fetchIntentForPair(BookmarkData bookmark, BookmarkData pair) throws Exception {
        return bookmarkApi.observeJourneyIntent(bookmark.getDescription());
    }

    /**
     * Stores one server bookmark locally: the journey first, then its bookmark row with the flag
     * set to false.
     */
    private g.a.g_2 deleteJourneyBookmark(VibeJourneyBookmark journey) throws Exception {
        return bookmarkApi.saveJourney(journey.getJourney()).a(bookmarkDao.insertJourneyBookmarks(new JourneyBookmarkRequest(journey.getId(), journey.getJourney().getId(), false)));
    }

    /**
     * Stores one server intent bookmark locally: the intent first, then its row with both flags
     * false and no invalidation value.
     */
    private g.a.g_2 deleteIntentBookmark(VibeJourneyIntentBookmark intent) throws Exception {
        return bookmarkApi.saveJourneyIntent(intent.getIntent()).a(bookmarkDao.insertIntentBookmarks(new BookmarkData(intent.getId(), intent.getIntent().getId(), intent.getOrigin(), false, false, null)));
    }

    /**
     * The local soft delete runs before the server call, so the bookmark leaves local state even
     * if the server step fails. Errors from the server step go to logJourneyError.
     */
    private g.a.g_2 deleteJourneyBookmarkEverywhere(JourneyBookmarkRequest bookmark) throws Exception {
        return bookmarkDao.softDeleteJourneyBookmark(bookmark.getId())
                .a(syncJourneyBookmark(bookmark)
                        .a(JourneyBookmarkStore::logJourneyError)
                        .d());
    }

    private static void logJourneyError(Throwable t) throws Exception {
    }

    private g.a.g_2 deleteIntentBookmarkEverywhere(BookmarkData bookmarkData) throws Exception {
        return bookmarkDao.softDeleteIntentBookmark(bookmarkData.getLabel())
                .a(syncIntentBookmark(bookmarkData)
                        .a(JourneyBookmarkStore::logIntentError)
                        .d());
    }

    private static void logIntentError(Throwable t) throws Exception {
    }

    /**
     * Intent counterpart of clearJourneyBookmarks. The "journey_intent_bookmarks" key must match
     * the one read in intentBookmarkSource.
     */
    private g.a.g_2 clearIntentBookmarks(Boolean invalidated) throws Exception {
        return invalidated ? deleteAllIntentBookmarks()
                .a(bookmarkDao.insertSynced(new StringHolder("journey_intent_bookmarks")))
                : loadIntentBookmarks();
    }

    /**
     * Sends every row from getDeletedJourneyBookmarks to the server. An empty list sends nothing.
     */
    private g.a.c_2 loadJourneyBookmarks() {
        return bookmarkDao.getDeletedJourneyBookmarks()
                .b(this::syncJourneyBookmarks)
                .d();
    }

    // Reloads from the server when not synced yet, otherwise pushes pending deletions.
    private g.a.c_2 journeyBookmarkSource() {
        return bookmarkDao.isNotSynced("journey_bookmarks").b(this::clearJourneyBookmarks);
    }

    private g.a.c_2 loadIntentBookmarks() {
        return bookmarkDao.getDeletedIntentBookmarks()
                .b(this::deleteIntentBookmarks)
                .d();
    }

    private g.a.g_2 deleteIntentBookmarks(List<BookmarkData> bookmarks) throws Exception {
        return g.a.v.fromIterable(bookmarks).flatMapCompletable(this::syncIntentBookmark);
    }

    private g.a.c_2 intentBookmarkSource() {
        return bookmarkDao.isNotSynced("journey_intent_bookmarks").b(this::clearIntentBookmarks);
    }

    /**
     * Only updates the local invalidation value for this bookmark id. The server is not contacted.
     */
    @Override
    public g.a.c_2 saveIntentBookmark(VibeJourneyIntentBookmark bookmark,
                                      m.b.a.p invalidated) {
        return bookmarkDao
                .updateInvalidation(true, invalidated, bookmark.getId())
                .b(g.a.u0.b_2.b());
    }

    /**
     * Runs loadJourneyBookmarks afterwards, which also sends this deletion again if its own server
     * step failed.
     */
    @Override
    public g.a.c_2 clearBookmark(String journeyId) {
        return bookmarkDao.getJourneyBookmark(journeyId)
                .b(this::deleteJourneyBookmarkEverywhere)
                .a(loadJourneyBookmarks());
    }

    /**
     * Looks up the intent bookmark matching title and id, then deletes it through deleteBookmark
     * using its label.
     */
    @Override
    public g.a.c_2 updateBookmarkTitle(String title, String id) {
        return bookmarkDao.getIntentBookmarkBySource(title, id)
                .b(this::deleteIntentById);
    }

    /**
     * The intent sync runs inside syncService.wrapRequest. Pending deletions are pushed afterwards
     * by loadIntentBookmarks, outside that wrapper.
     */
    @Override
    public g.a.c_2 saveIntents(Collection<VibeJourneyIntent> intents, Origin origin) {
        return syncService.wrapRequest(bookmarkDao.getIntentBookmarks()
                .d(g.a.v::fromIterable)
                .map(BookmarkData::getDescription)
                .toList()
                .b(intentBookmarks -> syncIntentsFrom(intents, origin, intentBookmarks))
                .a(bookmarkDao.markOrphanedIntentBookmarksDeleted()))
                .a(loadIntentBookmarks());
    }

    @Override
    public g.a.e0<List<VibeJourneyBookmark>> getBookmarks() {
        // The sync step runs before local rows are read, so an unsynced store is reloaded from the
        // server first.
        return journeyBookmarkSource()
                .a(bookmarkDao.getJourneyBookmarks())
                .d(g.a.v::fromIterable)
                .flatMapMaybe(this::journeyBookmarkStream)
                .toList();
    }

    @Override
    public g.a.e0<VibeJourneyBookmark> getBookmarkForJourney(VibeJourney journey) {
        // The bookmark is created on the server with a null id, and the id in the response is the
        // one stored locally.
        return journeyDao
                .addJourneyBookmark(new VibeJourneyBookmark(null, journey))
                .a(ApiErrors::checkResponse)
                .e(JourneyBookmarkResponse::getBookmark)
                .a(this::insertJourneyBookmark);
    }

    @Override
    public g.a.e0<VibeJourneyIntentBookmark> getIntentBookmark(VibeJourneyIntent intent, Origin origin) {
        return journeyDao
                .addIntentBookmark(new VibeJourneyIntentBookmark(null, origin, intent))
                .a(ApiErrors::checkResponse)
                .e(JourneyIntentBookmarkResponse::getBookmark)
                .a(this::insertIntentBookmark);
    }

    @Override
    public g.a.e0<TransitBookmark> getTransitBookmark(TransitIntent intent) {
        // Server only: transit bookmarks are never written to the local tables.
        return journeyDao
                .addTransitBookmark(new TransitBookmark(null, intent))
                .a(ApiErrors::checkResponse)
                .a(JourneyBookmarkStore::unwrapTransitBookmark);
    }

    @Override
    public g.a.e0<List<VibeJourney>> getJourneysForArea(m.b.a.b_2 day) {
        return journeyBookmarkSource()
                .a(bookmarkDao.getJourneyBookmarks())
                .d(g.a.v::fromIterable)
                .map(JourneyBookmarkRequest::getJourneyId)
                .toList()
                .a(ids -> filterJourneysByDay(day, ids));
    }

    @Override
    public g.a.e0<List<VibeJourneyIntentBookmark>> getIntentBookmarks(m.b.a.p validAfter) {
        // After syncing, only bookmarks not invalidated since validAfter are read.
        return intentBookmarkSource()
                .a(bookmarkDao.getIntentBookmarksNotInvalidatedSince(validAfter))
                .b(g.a.u0.b_2.b())
                .d(g.a.v::fromIterable)
                .flatMapMaybe(this::intentBookmarkStream)
                .toList();
    }

    @Override
    public void removeObserver(DataSetObserver observer) {
        super.unregisterObserver(observer);
    }

    @Override
    public g.a.c_2 deleteBookmark(String id) {
        return bookmarkDao.getIntentBookmark(id)
                .b(this::deleteIntentBookmarkEverywhere)
                .a(loadIntentBookmarks());
    }

    @Override
    public g.a.e0<List<VibeJourneyIntentBookmark>> getAllIntentBookmarks() {
        return intentBookmarkSource()
                .a(bookmarkDao.getIntentBookmarks())
                .b(g.a.u0.b_2.b())
                .d(g.a.v::fromIterable)
                .flatMapMaybe(this::observeIntentBookmark)
                .toList();
    }

    @Override
    public void addObserver(DataSetObserver observer) {
        super.registerObserver(observer);
    }

    @Override
    public g.a.e0<List<TransitBookmark>> getTransitBookmarks() {
        return journeyDao.getTransitBookmarks()
                .a(ApiErrors::checkResponse)
                .a(JourneyBookmarkStore::unwrapTransitBookmarks);
    }

    @Override
    public g.a.o<VibeJourneyIntentBookmark> observeIntentBookmark(String id) {
        return intentBookmarkSource()
                .a(bookmarkDao.getIntentBookmark(id))
                .a(this::fetchIntentRemote, this::toBookmark);
    }

    @Override
    public g.a.c_2 deleteIntentBookmark(String id) {
        // Server-only delete. The local tables are left untouched.
        return journeyDao.deleteBookmark(id)
                .a(ApiErrors::checkResponse)
                .b(JourneyBookmarkStore::checkServerDelete);
    }

    @Override
    public g.a.o<VibeJourneyBookmark> observeBookmark(String id) {
        return journeyBookmarkSource()
                .a(bookmarkDao.getJourneyBookmark(id)
                        .a(this::fetchJourneyById, this::toBookmark));
    }

    private g.a.s fetchJourneyById(JourneyBookmarkRequest bookmark) throws Exception {
        return bookmarkApi.observeJourney(bookmark.getJourneyId());
    }

    private g.a.s fetchIntentById(BookmarkData bookmark, BookmarkData ignored) throws Exception {
        return bookmarkApi.observeJourneyIntent(bookmark.getDescription());
    }

    private g.a.g_2 deleteIntentById(BookmarkData bookmark) throws Exception {
        return deleteBookmark(bookmark.getLabel());
    }

    private g.a.s journeyBookmarkStream(JourneyBookmarkRequest bookmark) throws Exception {
        return g.a.o.a(bookmark).a(this::fetchJourneyCopy, this::toBookmark);
    }

    private g.a.c_2 deleteAllJourneyBookmarks() {
        return journeyDao.getJourneyBookmarks()
                .a(ApiErrors::checkResponse)
                .e(JourneyBookmarksResponse::getBookmarks)
                .d(g.a.v::fromIterable)
                .flatMapCompletable(this::deleteJourneyBookmark)
                .a(g.a.c_2.a(this::fetchFactLabel).d());
    }

    private g.a.s fetchJourneyCopy(JourneyBookmarkRequest bookmark) throws Exception {
        return bookmarkApi.observeJourney(bookmark.getJourneyId());
    }

    private g.a.g_2 fetchFactLabel() throws Exception {
        return bookmarkApi2.applyFactLabel(FactLabel.BOOKMARKED_JOURNEY);
    }

    private g.a.g_2 fetchJourneysRemote(JourneyBookmarkRequest bookmark) throws Exception {
        return bookmarkApi.deleteJourneys(Collections.singletonList(bookmark.getJourneyId()));
    }

    private g.a.c_2 deleteAllIntentBookmarks() {
        return journeyDao.getIntentBookmarks()
                .a(ApiErrors::checkResponse)
                .e(BookmarkListResponse::getBookmarks)
                .d(g.a.v::fromIterable)
                .flatMapCompletable(this::deleteIntentBookmark);
    }

    private g.a.s observeIntentBookmark(BookmarkData bookmark) throws Exception {
        return g.a.o.a(bookmark).a(item -> fetchIntentForPair(bookmark, item), this::toBookmark);
    }

    private g.a.s intentBookmarkStream(BookmarkData bookmark) throws Exception {
        return g.a.o.a(bookmark).a(item -> fetchIntentById(bookmark, item), this::toBookmark);
    }

    private g.a.s fetchIntentRemote(BookmarkData bookmark) throws Exception {
        return bookmarkApi.observeJourneyIntent(bookmark.getDescription());
    }
}
