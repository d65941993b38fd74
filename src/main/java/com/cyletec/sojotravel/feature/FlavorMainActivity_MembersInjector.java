/*
 * Sets the flavorMainViewModel field of an existing FlavorMainActivity from a provider.
 * FlavorMainActivity_Factory reuses injectFlavorMainViewModel after constructing the activity, so
 * both paths assign the field the same way.
 */
package com.cyletec.sojotravel.feature;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FlavorMainActivity_MembersInjector implements MembersInjector<FlavorMainActivity> {
    private final Provider<FlavorMainViewModel> flavorMainViewModelProvider;

    public FlavorMainActivity_MembersInjector(Provider<FlavorMainViewModel> flavorMainViewModelProvider) {
        this.flavorMainViewModelProvider = flavorMainViewModelProvider;
    }

    public static MembersInjector<FlavorMainActivity> create(Provider<FlavorMainViewModel> flavorMainViewModelProvider) {
        return new FlavorMainActivity_MembersInjector(flavorMainViewModelProvider);
    }

    public static void injectFlavorMainViewModel(FlavorMainActivity flavorMainActivity, FlavorMainViewModel flavorMainViewModel) {
        // Direct field write with no null check; a later call overwrites the earlier view model.
        flavorMainActivity.flavorMainViewModel = flavorMainViewModel;
    }

    public void injectMembers(FlavorMainActivity flavorMainActivity) {
        injectFlavorMainViewModel(flavorMainActivity, this.flavorMainViewModelProvider.get());
    }
}
