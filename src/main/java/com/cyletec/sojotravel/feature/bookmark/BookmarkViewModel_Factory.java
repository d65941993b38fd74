/*
 * Dagger factory that builds a BookmarkViewModel from a repository provider and a sensing client
 * provider. get() asks the repository provider for an instance right away. The sensing client
 * provider is wrapped with DoubleCheck.lazy, so the client is only requested when the view model
 * first uses it. newInstance builds a view model from ready values without any providers.
 */
package com.cyletec.sojotravel.feature.bookmark;

import com.cyletec.core.data.repo.JourneyBookmarkRepository;
import com.cyletec.core.vibeclient.sensing.SensingClient;

import dagger.Lazy;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class BookmarkViewModel_Factory implements Factory<BookmarkViewModel> {
    private final Provider<JourneyBookmarkRepository> journeyRepoProvider;

    private final Provider<SensingClient> sensingClientProvider;

    public BookmarkViewModel_Factory(
            Provider<JourneyBookmarkRepository> journeyRepoProvider,
            Provider<SensingClient> sensingClientProvider) {
        this.journeyRepoProvider = journeyRepoProvider;
        this.sensingClientProvider = sensingClientProvider;
    }

    public static BookmarkViewModel_Factory create(
            Provider<JourneyBookmarkRepository> journeyRepoProvider,
            Provider<SensingClient> sensingClientProvider) {
        return new BookmarkViewModel_Factory(journeyRepoProvider, sensingClientProvider);
    }

    public static BookmarkViewModel newInstance(JourneyBookmarkRepository journeyRepo,
                                                Lazy<SensingClient> sensingClient) {
        return new BookmarkViewModel(journeyRepo, sensingClient);
    }

    @Override
    public BookmarkViewModel get() {
        // Each get() call constructs a new BookmarkViewModel rather than returning a shared one.
        return newInstance(journeyRepoProvider.get(), DoubleCheck.lazy(sensingClientProvider));
    }
}
