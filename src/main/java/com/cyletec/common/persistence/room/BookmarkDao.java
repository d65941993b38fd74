/*
 * Declares reactive data access for intent bookmarks, journey bookmarks and a set of synced
 * values, each backed by SQL in BookmarkDaoImpl. Writes return Completable, list reads return
 * Single and single-row lookups return Maybe, and nothing runs until subscribed. A soft delete
 * only flags a row: the all-rows and by-id reads then skip it, the deleted-list reads return it,
 * and a hard delete removes it.
 */
package com.cyletec.common.persistence.room;

import com.cyletec.BookmarkData;
import com.cyletec.JourneyBookmarkRequest;
import com.cyletec.StringHolder;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

/**
 * Data access for bookmarks.
 */
public interface BookmarkDao {

    /*
        INTENTS BOOKMARK
     */
    Completable insertIntentBookmarks(BookmarkData... bookmark);

    Single<List<BookmarkData>> getIntentBookmarks();

    Single<List<BookmarkData>> getDeletedIntentBookmarks();

    /**
     * Keeps live bookmarks that were never invalidated or were last invalidated on a different
     * date.
     */
    Single<List<BookmarkData>> getIntentBookmarksNotInvalidatedSince(org.joda.time.LocalDate lastInvalidatedDate);

    Maybe<BookmarkData> getIntentBookmark(String bookmarkId);

    Maybe<BookmarkData> getIntentBookmarkBySource(String intentId, String accessSystem);

    Completable softDeleteIntentBookmark(String bookmarkId);

    Completable markOrphanedIntentBookmarksDeleted();

    Completable deleteIntentBookmark(String bookmarkId);

    Completable updateInvalidation(boolean invalidated, org.joda.time.LocalDate lastInvalidatedDate, String bookmarkId);


    /*
        JOURNEY BOOKMARK
     */
    Completable insertJourneyBookmarks(JourneyBookmarkRequest... journeyBookmark);

    Completable softDeleteJourneyBookmark(String bookmarkId);

    Single<List<JourneyBookmarkRequest>> getDeletedJourneyBookmarks();

    Completable deleteJourneyBookmark(String bookmarkId);

    Maybe<JourneyBookmarkRequest> getJourneyBookmark(String bookmarkId);

    Single<List<JourneyBookmarkRequest>> getJourneyBookmarks();


    /*
        SYNCED
     */
    Completable insertSynced(StringHolder... synced);

    /**
     * Emits true when no synced row holds this exact value.
     */
    Single<Boolean> isNotSynced(String data);

}
