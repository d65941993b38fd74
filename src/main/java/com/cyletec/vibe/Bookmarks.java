package com.cyletec.vibe;

import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.domain.bookmark.Origin;
import com.cyletec.model.domain.bookmark.TransitBookmark;
import com.cyletec.model.domain.bookmark.VibeJourneyBookmark;
import com.cyletec.model.domain.bookmark.VibeJourneyIntentBookmark;
import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.model.domain.journey.VibeJourneyIntent;
import com.cyletec.model.domain.sidekick.TransitIntent;

import java.util.List;

/**
 * This is the interface for bookmarks management.
 */
public interface Bookmarks {

    /**
     * Creates a new transit bookmark
     *
     * @param intent   A transit intent
     * @param callback A callback to get request results
     */
    void createTransitBookmark(TransitIntent intent, ApiCallback<TransitBookmark> callback);

    /**
     * Create empty {@link TransitIntent.Builder} which is needed to create {@link TransitIntent}
     * object
     *
     * @return empty builder
     */
    TransitIntent.Builder createTransitBookmarkBuilder();

    /**
     * Delete transit bookmark by id
     *
     * @param bookmarkId bookmark id
     * @param callback   A callback to get request results
     */
    void deleteBookmark(String bookmarkId, ApiCallback<Boolean> callback);

    /**
     * Returns all own transit bookmarks.
     *
     * @param callback Callback to get request results
     */
    void getAllTransitBookmarks(ApiCallback<List<TransitBookmark>> callback);

    /**
     * Gets all users transit bookmarks
     *
     * @param callback result callback
     */
    void getTransitBookmarks(final String userId, final ApiCallback<List<TransitBookmark>> callback);

    /**
     * @deprecated use {@code com.cyletec.vibe.Bookmarks#getAllVibeJourneyBookmarks}
     */
    void createVibeJourneyBookmark(VibeJourney journey, ApiCallback<VibeJourneyBookmark> callback);

    /**
     * @deprecated use {@code com.cyletec.vibe.Bookmarks#deleteVibeJourneyIntentBookmark}
     */
    void deleteVibeJourneyBookmark(String bookmarkId, ApiCallback<Boolean> callback);

    /**
     * @deprecated use {@code com.cyletec.vibe.Bookmarks#deleteVibeJourneyIntentBookmark}
     */
    void deleteVibeJourneyBookmark(VibeJourneyBookmark journeyBookmark, ApiCallback<Boolean> callback);

    /**
     * @param callback   callback
     * @deprecated use {@code com.cyletec.vibe.Bookmarks#getAllVibeJourneyIntentBookmarks}
     */
    void getAllVibeJourneyBookmarks(ApiCallback<List<VibeJourneyBookmark>> callback);

    /**
     * @deprecated use {@code com.cyletec.vibe.Bookmarks#getAllVibeJourneyIntentBookmarks}
     */
    void getVibeJourneyBookmark(String bookmarkId, ApiCallback<VibeJourneyBookmark> callback);

    /**
     * Create journey intent bookmark
     *
     * @param journeyIntent the journey intent
     * @param callback      callback
     */
    void createVibeJourneyIntentBookmark(VibeJourneyIntent journeyIntent, ApiCallback<VibeJourneyIntentBookmark> callback);

    /**
     * Create journey intent bookmark with origin
     *
     * @param journeyIntent the journey intent
     * @param origin        the origin
     * @param callback      callback
     */
    void createVibeJourneyIntentBookmark(VibeJourneyIntent journeyIntent, Origin origin, ApiCallback<VibeJourneyIntentBookmark> callback);

    /**
     * Get all journey intent bookmarks
     *
     * @param callback callback
     */
    void getAllVibeJourneyIntentBookmarks(ApiCallback<List<VibeJourneyIntentBookmark>> callback);

    /**
     * @param bookmarkId id
     * @param callback   callback
     */
    void getVibeJourneyIntentBookmark(String bookmarkId, ApiCallback<VibeJourneyIntentBookmark> callback);

    /**
     * @param bookmarkId id
     * @param callback   callback
     */
    void deleteVibeJourneyIntentBookmark(String bookmarkId, ApiCallback<Boolean> callback);

    /**
     * @param intents  list of intents
     * @param callback callback
     */
    void replaceVibeJourneyIntents(List<VibeJourneyIntent> intents, ApiCallback<List<VibeJourneyIntentBookmark>> callback);

    /**
     * @param bookmarkId Bookmark id
     * @param userId     User id
     * @param callback   callback
     */
    void deleteVibeJourneyIntentBookmark(String bookmarkId, String userId, ApiCallback<Boolean> callback);
}
