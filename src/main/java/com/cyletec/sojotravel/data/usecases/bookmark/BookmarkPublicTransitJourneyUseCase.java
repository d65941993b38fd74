/*
 * Implements BookmarkUseCase for public transit journeys by passing each operation on to
 * JourneyBookmarkRepository. Create and replace pass the journey from BookmarkParams, and stop
 * deletes the active bookmark; the class keeps no state beyond the repository.
 */
package com.cyletec.sojotravel.data.usecases.bookmark;

import com.cyletec.core.data.repo.JourneyBookmarkRepository;
import com.cyletec.model.domain.bookmark.VibeJourneyBookmark;
import com.cyletec.sojotravel.data.model.BookmarkParams;

import io.reactivex.Single;

/**
 * The Bookmark public transit journey use case.
 */
public final class BookmarkPublicTransitJourneyUseCase implements BookmarkUseCase {

    private final JourneyBookmarkRepository bookmarkRepository;

    public BookmarkPublicTransitJourneyUseCase(JourneyBookmarkRepository bookmarkRepository) {
        this.bookmarkRepository = bookmarkRepository;
    }

    @Override
    public Single<VibeJourneyBookmark> createBookmark(BookmarkParams bookmarkParams) {
        // Only getJourney() is read from the params.
        return bookmarkRepository.createVibeJourneyBookmark(bookmarkParams.getJourney());
    }

    @Override
    public Single<VibeJourneyBookmark> replaceBookmark(BookmarkParams bookmarkParams) {
        return bookmarkRepository.replaceActiveVibeJourneyBookmark(bookmarkParams.getJourney());
    }

    @Override
    public Single<Boolean> stopBookmark() {
        return bookmarkRepository.deleteActiveVibeJourneyBookmark();
    }
}
