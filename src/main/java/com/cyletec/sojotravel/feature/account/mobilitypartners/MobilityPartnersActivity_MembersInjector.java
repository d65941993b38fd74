/*
 * Dagger members injector for MobilityPartnersActivity. It fills the same four BaseActivity
 * dependencies as the web view screen's injector and adds a DispatchingAndroidInjector for support
 * fragments. injectMembers reads each provider as it runs. It passes the four base values to the
 * static setters of BaseActivity_MembersInjector and the fragment injector to
 * AuthenticatedDaggerActivity_MembersInjector, so the activity's base classes end up holding all
 * five values.
 */
package com.cyletec.sojotravel.feature.account.mobilitypartners;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.AuthenticatedDaggerActivity_MembersInjector;
import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MobilityPartnersActivity_MembersInjector
        implements MembersInjector<MobilityPartnersActivity> {

    private final Provider<FeatureModuleViewModelFactory> factoryProvider;
    private final Provider<CoreViewModelFactory> coreFactoryProvider;
    private final Provider<UseCaseFactory> useCaseFactoryProvider;
    private final Provider<PreferencesRepository> prefRepoProvider;
    /**
     * Supplies the fragment dispatcher passed to AuthenticatedDaggerActivity_MembersInjector; it
     * is the one dependency this injector has beyond the web view screen's four.
     */
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

    public MobilityPartnersActivity_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider,
            Provider<CoreViewModelFactory> coreFactoryProvider,
            Provider<UseCaseFactory> useCaseFactoryProvider,
            Provider<PreferencesRepository> prefRepoProvider,
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {

        this.factoryProvider = factoryProvider;
        this.coreFactoryProvider = coreFactoryProvider;
        this.useCaseFactoryProvider = useCaseFactoryProvider;
        this.prefRepoProvider = prefRepoProvider;
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    }

    /**
     * Static way to build the injector; the providers go in the same order as the constructor's
     * parameters.
     */
    public static MembersInjector<MobilityPartnersActivity> create(
            Provider<FeatureModuleViewModelFactory> factoryProvider,
            Provider<CoreViewModelFactory> coreFactoryProvider,
            Provider<UseCaseFactory> useCaseFactoryProvider,
            Provider<PreferencesRepository> prefRepoProvider,
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        return new MobilityPartnersActivity_MembersInjector(factoryProvider, coreFactoryProvider,
                useCaseFactoryProvider, prefRepoProvider, supportFragmentInjectorProvider);
    }

    /**
     * The base-class setters run first and the fragment injector last. Each provider is asked once
     * for every instance injected, so a provider that makes new objects gives each activity its
     * own.
     */
    public void injectMembers(MobilityPartnersActivity instance) {
        BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
        BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
        BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
        BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoProvider.get());
        AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(
                instance, supportFragmentInjectorProvider.get());
    }
}
