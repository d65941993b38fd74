/*
 * Deletes the active journey bookmark through
 * JourneyBookmarkRepository.deleteActiveVibeJourneyBookmark, returning that Single<Boolean> as it
 * is, so subscribing and choosing threads are left to the caller.
 */
package com.cyletec.core.data.usecase;

import com.cyletec.core.data.repo.JourneyBookmarkRepository;

import io.reactivex.Single;

public final class BookmarkUseCase {
    private final JourneyBookmarkRepository journeyRepository;

    public BookmarkUseCase(JourneyBookmarkRepository journeyRepository) {
        this.journeyRepository = journeyRepository;
    }

    public final Single<Boolean> deleteCurrentBookmark() {
        return this.journeyRepository.deleteActiveVibeJourneyBookmark();
    }
}
