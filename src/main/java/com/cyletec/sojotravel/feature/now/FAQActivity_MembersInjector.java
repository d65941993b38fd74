/*
 * Sets the four injected members that FAQActivity inherits from BaseActivity: a feature-module
 * view-model factory, a core view-model factory, a use-case factory and a preferences repository.
 * It keeps one javax.inject Provider for each of these, received through the constructor or
 * through create. On each injectMembers call it asks every provider for an instance and hands that
 * instance to the matching BaseActivity_MembersInjector helper. FAQActivity adds no injected
 * members of its own, so only these base-class members are set.
 */
package com.cyletec.sojotravel.feature.now;

import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
        "rawtypes",
        "unchecked",
})
public final class FAQActivity_MembersInjector implements MembersInjector<FAQActivity> {
    // Providers are stored instead of instances, so each injectMembers call fetches its values
    // through get() at that moment.
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;

    private final Provider<CoreViewModelFactory> coreFactoryProvider;

    private final Provider<UseCaseFactory> useCaseFactoryProvider;

    private final Provider<PreferencesRepository> prefRepoProvider;

    public FAQActivity_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider,
            Provider<CoreViewModelFactory> coreFactoryProvider,
            Provider<UseCaseFactory> useCaseFactoryProvider,
            Provider<PreferencesRepository> prefRepoProvider) {
        this.factoryProvider = factoryProvider;
        this.coreFactoryProvider = coreFactoryProvider;
        this.useCaseFactoryProvider = useCaseFactoryProvider;
        this.prefRepoProvider = prefRepoProvider;
    }

    // Static shortcut for the constructor; it returns a new injector on every call.
    public static MembersInjector<FAQActivity> create(
            Provider<FeatureModuleViewModelFactory> factoryProvider,
            Provider<CoreViewModelFactory> coreFactoryProvider,
            Provider<UseCaseFactory> useCaseFactoryProvider,
            Provider<PreferencesRepository> prefRepoProvider) {
        return new FAQActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider);
    }

    @Override
    public void injectMembers(FAQActivity instance) {
        // Each provider's get() is called once per injection, and the four steps do not depend on
        // one another.
        BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
        BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
        BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
        BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoProvider.get());
    }
}
