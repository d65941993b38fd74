package com.cyletec.sojotravel.data.usecases.bookmark;

import com.cyletec.model.domain.bookmark.VibeJourneyBookmark;
import com.cyletec.sojotravel.data.model.BookmarkParams;

import io.reactivex.Single;

/**
 * The Bookmark use case.
 */
public interface BookmarkUseCase {

    /**
     * Creates a new bookmark.
     *
     * @param bookmarkParams - the bookmark parameters
     * @return - the created bookmark
     */
    Single<VibeJourneyBookmark> createBookmark(BookmarkParams bookmarkParams);

    /**
     * Replaces the active bookmark.
     *
     * @param bookmarkParams - the bookmark parameters
     * @return - the new bookmark
     */
    Single<VibeJourneyBookmark> replaceBookmark(BookmarkParams bookmarkParams);

    /**
     * Stops the active bookmark.
     *
     * @return - the result of stopping the bookmark
     */
    Single<Boolean> stopBookmark();
}
