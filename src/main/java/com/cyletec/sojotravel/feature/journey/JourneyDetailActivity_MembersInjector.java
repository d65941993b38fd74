/*
 * Injects a JourneyDetailActivity with five dependencies. The view model factory, core factory,
 * use case factory and preferences repository go through the BaseActivity helpers, and the
 * fragment injector goes through the AuthenticatedDaggerActivity helper. The providers are stored
 * at construction and resolved only when injectMembers runs.
 */
package com.cyletec.sojotravel.feature.journey;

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

public final class JourneyDetailActivity_MembersInjector implements MembersInjector<JourneyDetailActivity> {
    /**
     * The fields are listed alphabetically, while the constructor takes them in a different order.
     * The constructor body maps each argument to its matching field.
     */
    private final Provider<CoreViewModelFactory> coreFactoryProvider;
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;
    private final Provider<PreferencesRepository> prefRepoProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;
    private final Provider<UseCaseFactory> useCaseFactoryProvider;

    public JourneyDetailActivity_MembersInjector(Provider<FeatureModuleViewModelFactory> provider, Provider<CoreViewModelFactory> provider2, Provider<UseCaseFactory> provider3, Provider<PreferencesRepository> provider4, Provider<DispatchingAndroidInjector<Fragment>> provider5) {
        this.factoryProvider = provider;
        this.coreFactoryProvider = provider2;
        this.useCaseFactoryProvider = provider3;
        this.prefRepoProvider = provider4;
        this.supportFragmentInjectorProvider = provider5;
    }

    /**
     * Callers must pass the providers as factory, core factory, use case factory, preferences
     * repository, then fragment injector. The types all differ, so a swapped pair fails to
     * compile.
     */
    public static MembersInjector<JourneyDetailActivity> create(Provider<FeatureModuleViewModelFactory> provider, Provider<CoreViewModelFactory> provider2, Provider<UseCaseFactory> provider3, Provider<PreferencesRepository> provider4, Provider<DispatchingAndroidInjector<Fragment>> provider5) {
        return new JourneyDetailActivity_MembersInjector(provider, provider2, provider3, provider4, provider5);
    }

    /**
     * Each call asks every provider again, so two activities share an object only if its provider
     * is scoped. The fragment injector is set after the base class fields.
     */
    @Override
    public void injectMembers(JourneyDetailActivity journeyDetailActivity) {
        BaseActivity_MembersInjector.injectFactory(journeyDetailActivity, this.factoryProvider.get());
        BaseActivity_MembersInjector.injectCoreFactory(journeyDetailActivity, this.coreFactoryProvider.get());
        BaseActivity_MembersInjector.injectUseCaseFactory(journeyDetailActivity, this.useCaseFactoryProvider.get());
        BaseActivity_MembersInjector.injectPrefRepo(journeyDetailActivity, this.prefRepoProvider.get());
        AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(journeyDetailActivity, this.supportFragmentInjectorProvider.get());
    }
}
