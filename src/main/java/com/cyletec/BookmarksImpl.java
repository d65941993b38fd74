/*
 * Implements Bookmarks by turning each call into an Rx request from a repository and passing it,
 * with the caller's callback, to RequestSubscriber.subscribeSingle, so no method returns a result
 * directly. Delete calls turn a Completable into a Single that emits true once the deletion
 * completes. Single-item lookups turn an empty result into an error. The intent-bookmark overload
 * without an Origin defaults to Origin.MANUAL.
 */
package com.cyletec;

import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.domain.bookmark.Origin;
import com.cyletec.model.domain.bookmark.TransitBookmark;
import com.cyletec.model.domain.bookmark.VibeJourneyBookmark;
import com.cyletec.model.domain.bookmark.VibeJourneyIntentBookmark;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.cyletec.model.domain.sidekick.TransitIntent;
import com.cyletec.vibe.Bookmarks;

import java.util.List;

public class BookmarksImpl implements Bookmarks {

    private final BookmarkRepository bookmarkStore;
    private final JourneyRepository factRepository;

    public BookmarksImpl(BookmarkRepository bookmarkStore, JourneyRepository factRepository) {
        this.bookmarkStore = bookmarkStore;
        this.factRepository = factRepository;
    }

    @Override public void createTransitBookmark(
        TransitIntent transitIntent,
        ApiCallback<TransitBookmark> callback) {
        RequestSubscriber.subscribeSingle(bookmarkStore.getTransitBookmark(transitIntent), callback);
    }

    /**
     * Only constructs a fresh builder and touches no repository; the built intent has an effect
     * only once it is passed to createTransitBookmark.
     */
    @Override public TransitIntent.Builder createTransitBookmarkBuilder() {
        return new TransitIntent.Builder();
    }

    @Override public void createVibeJourneyBookmark(
        VibeJourney vibeJourney,
        ApiCallback<VibeJourneyBookmark> callback) {
        RequestSubscriber.subscribeSingle(bookmarkStore.getBookmarkForJourney(vibeJourney), callback);
    }

    @Override public void createVibeJourneyIntentBookmark(
        VibeJourneyIntent journeyIntent,
        ApiCallback<VibeJourneyIntentBookmark> callback) {
        // Callers that give no origin get Origin.MANUAL, the same origin replaceVibeJourneyIntents
        // uses when saving.
        createVibeJourneyIntentBookmark(journeyIntent, Origin.MANUAL, callback);
    }

    @Override public void createVibeJourneyIntentBookmark(
        VibeJourneyIntent journeyIntent,
        Origin origin,
        ApiCallback<VibeJourneyIntentBookmark> callback) {
        RequestSubscriber.subscribeSingle(bookmarkStore.getIntentBookmark(journeyIntent, origin), callback);
    }

    @Override public void deleteBookmark(String bookmarkId,
                                         ApiCallback<Boolean> callback) {
        // Single.just(true) is subscribed only after the store Completable completes, so true
        // means the deletion finished; if the Completable fails, the error reaches the callback
        // and true is never emitted.
        RequestSubscriber.subscribeSingle(bookmarkStore.deleteIntentBookmark(bookmarkId)
                                              .andThen(io.reactivex.Single.just(true)), callback);
    }

    @Override public void deleteVibeJourneyBookmark(
        VibeJourneyBookmark vibeJourneyBookmark,
        ApiCallback<Boolean> callback) {
        // Only the bookmark's id is used; the rest of the object plays no part in the deletion.
        deleteVibeJourneyBookmark(vibeJourneyBookmark.getId(), callback);
    }

    @Override public void deleteVibeJourneyBookmark(
        String bookmarkId,
        ApiCallback<Boolean> callback) {
        // Same completion-to-true pattern as deleteBookmark, but through the store's
        // clearBookmark.
        RequestSubscriber.subscribeSingle(bookmarkStore.clearBookmark(bookmarkId)
                                              .andThen(io.reactivex.Single.just(true)), callback);
    }

    @Override public void deleteVibeJourneyIntentBookmark(
        String bookmarkId,
        ApiCallback<Boolean> callback) {
        // Same completion-to-true pattern, here through the store's deleteBookmark.
        RequestSubscriber.subscribeSingle(bookmarkStore.deleteBookmark(bookmarkId)
                                              .andThen(io.reactivex.Single.just(true)), callback);
    }

    @Override public void deleteVibeJourneyIntentBookmark(
        String title,
        String bookmarkId,
        ApiCallback<Boolean> callback) {
        // The argument order flips: this method takes the title first, while the store call
        // receives the id first and the title second.
        RequestSubscriber.subscribeSingle(bookmarkStore.deleteIntentBookmarkBySource(bookmarkId, title)
                               .andThen(io.reactivex.Single.just(true)), callback);
    }

    @Override public void getAllTransitBookmarks(
        ApiCallback<List<TransitBookmark>> callback) {
        RequestSubscriber.subscribeSingle(bookmarkStore.getTransitBookmarks(), callback);
    }

    @Override public void getAllVibeJourneyBookmarks(
        ApiCallback<List<VibeJourneyBookmark>> callback) {
        RequestSubscriber.subscribeSingle(bookmarkStore.getBookmarks(), callback);
    }

    @Override public void getAllVibeJourneyIntentBookmarks(
        ApiCallback<List<VibeJourneyIntentBookmark>> callback) {
        RequestSubscriber.subscribeSingle(bookmarkStore.getAllIntentBookmarks(), callback);
    }

    @Override public void getTransitBookmarks(
        String bookmarkId,
        ApiCallback<List<TransitBookmark>> callback) {
        // This is the only getter that reads from factRepository; the others use bookmarkStore.
        RequestSubscriber.subscribeSingle(factRepository.getTransitBookmarks(bookmarkId), callback);
    }

    @Override public void getVibeJourneyBookmark(
        String bookmarkId,
        ApiCallback<VibeJourneyBookmark> callback) {
        // observeBookmark can finish without a value; switchIfEmpty turns that case into an
        // "Unknown bookmark id" error, so the callback always gets either a bookmark or an error.
        RequestSubscriber.subscribeSingle(bookmarkStore.observeBookmark(bookmarkId)
                                              .switchIfEmpty(
                                                  io.reactivex.Single.error(new Exception("Unknown bookmark id"))),
                                          callback);
    }

    @Override public void getVibeJourneyIntentBookmark(
        String bookmarkId,
        ApiCallback<VibeJourneyIntentBookmark> callback) {
        // Same empty-to-error handling as getVibeJourneyBookmark, for intent bookmarks.
        RequestSubscriber.subscribeSingle(bookmarkStore.observeIntentBookmark(bookmarkId)
                                              .switchIfEmpty(io.reactivex.Single.error(
                                                  new Exception("Unknown bookmark id"))),
                                          callback);
    }

    @Override public void replaceVibeJourneyIntents(List<VibeJourneyIntent> vibeJourneyIntents,
                                                    ApiCallback<List<VibeJourneyIntentBookmark>> callback) {
        // The list is read only after saveIntents completes, so it reflects the save; the callback
        // gets every stored intent bookmark, not just the ones passed in. A failed save skips the
        // read and reports the error.
        RequestSubscriber.subscribeSingle(
            bookmarkStore.saveIntents(vibeJourneyIntents, Origin.MANUAL)
                .andThen(bookmarkStore.getAllIntentBookmarks()),
            callback);
    }
}
