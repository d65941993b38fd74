/*
 * Fills the base activity fields of LoginSwissPassActivity with a feature view model factory, a
 * core view model factory, a use case factory and a preferences repository. It keeps one Provider
 * per dependency and resolves them only when injectMembers runs. Each value is then handed to the
 * matching static setter on BaseActivity_MembersInjector.
 */
package com.cyletec.onboarding.onboarding.login;

import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginSwissPassActivity_MembersInjector implements MembersInjector<LoginSwissPassActivity> {
    /**
     * Providers rather than instances are stored, so the values are looked up at injection time,
     * not when this injector is built.
     */
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;

    private final Provider<CoreViewModelFactory> coreFactoryProvider;

    private final Provider<UseCaseFactory> useCaseFactoryProvider;

    private final Provider<PreferencesRepository> prefRepoProvider;

    public LoginSwissPassActivity_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider,
                                                  Provider<CoreViewModelFactory> coreFactoryProvider, Provider<UseCaseFactory> useCaseFactoryProvider,
                                                  Provider<PreferencesRepository> prefRepoProvider) {
        this.factoryProvider = factoryProvider;
        this.coreFactoryProvider = coreFactoryProvider;
        this.useCaseFactoryProvider = useCaseFactoryProvider;
        this.prefRepoProvider = prefRepoProvider;
    }

    /**
     * Static factory that only forwards the four providers to the constructor, in the same order.
     */
    public static MembersInjector<LoginSwissPassActivity> create(
            Provider<FeatureModuleViewModelFactory> factoryProvider,
            Provider<CoreViewModelFactory> coreFactoryProvider, Provider<UseCaseFactory> useCaseFactoryProvider,
            Provider<PreferencesRepository> prefRepoProvider) {
        return new LoginSwissPassActivity_MembersInjector(factoryProvider, coreFactoryProvider,
                useCaseFactoryProvider, prefRepoProvider);
    }

    /**
     * Calls get() on every provider at each injection, so whether an activity shares an instance
     * with others depends on how each provider is scoped. Fields are set one after another, and a
     * provider that throws leaves the later fields unset.
     */
    @Override
    public void injectMembers(LoginSwissPassActivity instance) {
        BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
        BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
        BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
        BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoProvider.get());
    }
}
