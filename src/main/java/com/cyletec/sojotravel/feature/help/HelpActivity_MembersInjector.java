/*
 * Fills the five injected dependencies of a HelpActivity. Four of them go through the BaseActivity
 * helpers and the fragment injector goes through the AuthenticatedDaggerActivity helper. The
 * providers are passed to create or the constructor in a fixed order and kept as fields. They are
 * read only when injectMembers runs, once per activity instance.
 */
package com.cyletec.sojotravel.feature.help;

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

public final class HelpActivity_MembersInjector implements MembersInjector<HelpActivity> {
    private final Provider<CoreViewModelFactory> coreFactoryProvider;
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;
    private final Provider<PreferencesRepository> prefRepoProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;
    private final Provider<UseCaseFactory> useCaseFactoryProvider;

    /**
     * The parameter order is factory, core factory, use case factory, preferences repository,
     * fragment injector. This differs from the field order, and every create call must follow it.
     */
    public HelpActivity_MembersInjector(Provider<FeatureModuleViewModelFactory> provider, Provider<CoreViewModelFactory> provider2, Provider<UseCaseFactory> provider3, Provider<PreferencesRepository> provider4, Provider<DispatchingAndroidInjector<Fragment>> provider5) {
        this.factoryProvider = provider;
        this.coreFactoryProvider = provider2;
        this.useCaseFactoryProvider = provider3;
        this.prefRepoProvider = provider4;
        this.supportFragmentInjectorProvider = provider5;
    }

    public static MembersInjector<HelpActivity> create(Provider<FeatureModuleViewModelFactory> provider, Provider<CoreViewModelFactory> provider2, Provider<UseCaseFactory> provider3, Provider<PreferencesRepository> provider4, Provider<DispatchingAndroidInjector<Fragment>> provider5) {
        return new HelpActivity_MembersInjector(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * The base class fields are filled first, in the order factory, core factory, use case
     * factory, preferences. The fragment injector comes last. Each provider's get is called on
     * every call, so activities share a value only if the provider caches it.
     */
    @Override
    public void injectMembers(HelpActivity helpActivity) {
        BaseActivity_MembersInjector.injectFactory(helpActivity, this.factoryProvider.get());
        BaseActivity_MembersInjector.injectCoreFactory(helpActivity, this.coreFactoryProvider.get());
        BaseActivity_MembersInjector.injectUseCaseFactory(helpActivity, this.useCaseFactoryProvider.get());
        BaseActivity_MembersInjector.injectPrefRepo(helpActivity, this.prefRepoProvider.get());
        AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(helpActivity, this.supportFragmentInjectorProvider.get());
    }
}
