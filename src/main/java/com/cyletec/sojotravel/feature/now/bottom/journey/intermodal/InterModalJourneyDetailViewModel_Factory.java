/*
 * Dagger factory for the inter-modal journey detail view model, which needs only a station
 * repository. get() resolves that repository from its provider and returns a new view model per
 * call. newInstance() builds from a given repository without a provider.
 */
package com.cyletec.sojotravel.feature.now.bottom.journey.intermodal;

import com.cyletec.sojotravel.data.repository.StationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InterModalJourneyDetailViewModel_Factory
        implements Factory<InterModalJourneyDetailViewModel> {
    private final Provider<StationRepository> departureRepoProvider;

    public InterModalJourneyDetailViewModel_Factory(
            Provider<StationRepository> departureRepoProvider) {
        this.departureRepoProvider = departureRepoProvider;
    }

    public static InterModalJourneyDetailViewModel_Factory create(
            Provider<StationRepository> departureRepoProvider) {
        return new InterModalJourneyDetailViewModel_Factory(departureRepoProvider);
    }

    @Override
    public InterModalJourneyDetailViewModel get() {
        return new InterModalJourneyDetailViewModel(departureRepoProvider.get());
    }

    /**
     * Used when the repository is already resolved, so no provider lookup happens.
     */
    public static InterModalJourneyDetailViewModel newInstance(StationRepository departureRepo) {
        return new InterModalJourneyDetailViewModel(departureRepo);
    }
}
