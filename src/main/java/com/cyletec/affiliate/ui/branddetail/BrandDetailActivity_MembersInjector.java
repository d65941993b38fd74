/*
 * Fills a BrandDetailActivity's injected fields from five providers. Four values go into fields
 * declared by the base activity and one into the authenticated activity, each through that class's
 * own static injector. Every injectMembers call pulls a value from each provider at that moment.
 * The factory value set here is what BrandDetailViewModelProvider later reads to build the view
 * model.
 */
package com.cyletec.affiliate.ui.branddetail;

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

public final class BrandDetailActivity_MembersInjector implements MembersInjector<BrandDetailActivity> {
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;

    private final Provider<CoreViewModelFactory> coreFactoryProvider;

    private final Provider<UseCaseFactory> useCaseFactoryProvider;

    private final Provider<PreferencesRepository> prefRepoProvider;

    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

    public BrandDetailActivity_MembersInjector(
            Provider<FeatureModuleViewModelFactory> factoryProvider,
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
     * Static entry point that does the same as the constructor and keeps the providers in the same
     * order, so callers can obtain a MembersInjector without naming this class's constructor.
     */
    public static MembersInjector<BrandDetailActivity> create(
            Provider<FeatureModuleViewModelFactory> factoryProvider,
            Provider<CoreViewModelFactory> coreFactoryProvider,
            Provider<UseCaseFactory> useCaseFactoryProvider,
            Provider<PreferencesRepository> prefRepoProvider,
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        return new BrandDetailActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider, supportFragmentInjectorProvider);
    }

    @Override
    public void injectMembers(BrandDetailActivity instance) {
        // Base activity fields are set first, then the authenticated activity's fragment injector.
        // Each provider.get() call may return a new or a shared object, depending on how that
        // provider is scoped.
        BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
        BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
        BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
        BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoProvider.get());
        AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
    }
}
