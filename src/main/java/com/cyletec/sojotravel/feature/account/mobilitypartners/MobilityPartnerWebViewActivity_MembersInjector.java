/*
 * Dagger members injector for MobilityPartnerWebViewActivity. It holds one Provider for each of
 * the four BaseActivity dependencies. In injectMembers it takes a value from each Provider and
 * writes it into the activity through the static setters of BaseActivity_MembersInjector. Only
 * base-class setters are called.
 */
package com.cyletec.sojotravel.feature.account.mobilitypartners;

import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MobilityPartnerWebViewActivity_MembersInjector
        implements MembersInjector<MobilityPartnerWebViewActivity> {

    private final Provider<FeatureModuleViewModelFactory> factoryProvider;
    private final Provider<CoreViewModelFactory> coreFactoryProvider;
    private final Provider<UseCaseFactory> useCaseFactoryProvider;
    private final Provider<PreferencesRepository> prefRepoProvider;


    public MobilityPartnerWebViewActivity_MembersInjector(
            Provider<FeatureModuleViewModelFactory> factoryProvider,
            Provider<CoreViewModelFactory> coreFactoryProvider,
            Provider<UseCaseFactory> useCaseFactoryProvider,
            Provider<PreferencesRepository> prefRepoProvider) {
        this.factoryProvider = factoryProvider;
        this.coreFactoryProvider = coreFactoryProvider;
        this.useCaseFactoryProvider = useCaseFactoryProvider;
        this.prefRepoProvider = prefRepoProvider;
    }

    /**
     * Static way to build the injector; it takes the same four providers in the same order as the
     * constructor.
     */
    public static MembersInjector<MobilityPartnerWebViewActivity> create(
            Provider<FeatureModuleViewModelFactory> factoryProvider,
            Provider<CoreViewModelFactory> coreFactoryProvider,
            Provider<UseCaseFactory> useCaseFactoryProvider,
            Provider<PreferencesRepository> prefRepoProvider) {
        return new MobilityPartnerWebViewActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider);
    }

    /**
     * Each get() runs at injection time, so every activity instance receives what its provider
     * yields at that moment. The four values are set in the order factory, core factory, use-case
     * factory, preferences.
     */
    public void injectMembers(MobilityPartnerWebViewActivity instance) {
        BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
        BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
        BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
        BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoProvider.get());
    }
}
