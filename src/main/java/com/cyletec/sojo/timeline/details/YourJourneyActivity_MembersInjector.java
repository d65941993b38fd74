/*
 * Fills the injectable fields of a YourJourneyActivity from five providers held since
 * construction. The create factory and the constructor both just store the providers, and nothing
 * is resolved until injectMembers runs. That call pulls one value from each provider and hands it
 * to the injector helpers of the activity's base classes. Four values go through
 * BaseActivity_MembersInjector, and the fragment injector goes through
 * AuthenticatedDaggerActivity_MembersInjector.
 */
package com.cyletec.sojo.timeline.details;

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

public final class YourJourneyActivity_MembersInjector implements
        MembersInjector<YourJourneyActivity> {

    /**
     * Supplies the feature-module view model factory; get() is called again on every injectMembers
     * call.
     */
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;
    private final Provider<CoreViewModelFactory> coreFactoryProvider;
    private final Provider<UseCaseFactory> useCaseFactoryProvider;
    private final Provider<PreferencesRepository> prefRepoProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

    public YourJourneyActivity_MembersInjector(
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
     * Static entry point equivalent to the constructor; it stores the providers and resolves none
     * of them.
     */
    public static MembersInjector<YourJourneyActivity> create(
            Provider<FeatureModuleViewModelFactory> factoryProvider,
            Provider<CoreViewModelFactory> coreFactoryProvider,
            Provider<UseCaseFactory> useCaseFactoryProvider,
            Provider<PreferencesRepository> prefRepoProvider,
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        return new YourJourneyActivity_MembersInjector(factoryProvider, coreFactoryProvider,
                useCaseFactoryProvider, prefRepoProvider, supportFragmentInjectorProvider);
    }

    @Override
    public void injectMembers(YourJourneyActivity instance) {
        // Base-class fields are set first, in this order, before the authenticated-activity field.
        // Each provider's get() runs at this point, so a failing provider throws before the later
        // fields are set.
        BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
        BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
        BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
        BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoProvider.get());
        // Supplies the dispatching injector used for the activity's support fragments.
        AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance,
                supportFragmentInjectorProvider.get());
    }
}
