/*
 * Dagger factory for the basic-mode inter-modal journey detail view model. Its only dependency is
 * a station repository, which get() resolves from the provider on every call while returning a new
 * view model each time. newInstance() takes a repository that is already resolved.
 */
package com.cyletec.sojotravel.feature.now.bottom.journey.intermodal;

import com.cyletec.sojotravel.data.repository.StationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InterModalJourneyDetailBasicModeViewModel_Factory
        implements Factory<InterModalJourneyDetailBasicModeViewModel> {
    private final Provider<StationRepository> departureRepoProvider;

    public InterModalJourneyDetailBasicModeViewModel_Factory(
            Provider<StationRepository> departureRepoProvider) {
        this.departureRepoProvider = departureRepoProvider;
    }

    public static InterModalJourneyDetailBasicModeViewModel_Factory create(
            Provider<StationRepository> departureRepoProvider) {
        return new InterModalJourneyDetailBasicModeViewModel_Factory(departureRepoProvider);
    }

    @Override
    public InterModalJourneyDetailBasicModeViewModel get() {
        // The provider is consulted each time, so scoping of StationRepository decides whether
        // view models share it.
        return new InterModalJourneyDetailBasicModeViewModel(departureRepoProvider.get());
    }

    public static InterModalJourneyDetailBasicModeViewModel newInstance(
            StationRepository departureRepo) {
        return new InterModalJourneyDetailBasicModeViewModel(departureRepo);
    }
}
