/*
 * Creates BrandDetailViewModel instances from a PreferencesRepository and a UserRepository taken
 * from providers. get reads both providers on every call and passes the results to newInstance.
 * Unlike the lifecycle-scoped instance in the activity, each get call here therefore constructs a
 * separate view model.
 */
package com.cyletec.affiliate.ui.branddetail;

import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.repo.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BrandDetailViewModel_Factory implements Factory<BrandDetailViewModel> {
    private final Provider<PreferencesRepository> preferencesRepositoryProvider;

    private final Provider<UserRepository> userRepositoryProvider;

    public BrandDetailViewModel_Factory(
            Provider<PreferencesRepository> preferencesRepositoryProvider,
            Provider<UserRepository> userRepositoryProvider) {
        this.preferencesRepositoryProvider = preferencesRepositoryProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    @Override
    public BrandDetailViewModel get() {
        return newInstance(preferencesRepositoryProvider.get(), userRepositoryProvider.get());
    }

    public static BrandDetailViewModel_Factory create(
            Provider<PreferencesRepository> preferencesRepositoryProvider,
            Provider<UserRepository> userRepositoryProvider) {
        return new BrandDetailViewModel_Factory(preferencesRepositoryProvider, userRepositoryProvider);
    }

    /**
     * Shared by get and callable directly with ready-made repositories; argument order must match
     * the BrandDetailViewModel constructor.
     */
    public static BrandDetailViewModel newInstance(PreferencesRepository preferencesRepository,
                                                   UserRepository userRepository) {
        return new BrandDetailViewModel(preferencesRepository, userRepository);
    }
}
