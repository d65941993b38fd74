/*
 * Dagger members injector for the inter-modal journey detail fragment. It does the same work as
 * the injector for the plain journey detail fragment. injectMembers resolves the feature-module
 * view model factory, the core view model factory and the fragment dispatching injector from their
 * providers. It then writes each value into the fields inherited from BaseFragment and
 * BaseDaggerFragment through their static injectors. The fragment's own class gets no fields of
 * its own set, so all of its injected state lives in those bases.
 */
package com.cyletec.sojotravel.feature.now.bottom.journey.intermodal;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class InterModalJourneyDetailFragment_MembersInjector
        implements MembersInjector<InterModalJourneyDetailFragment> {
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;

    private final Provider<CoreViewModelFactory> coreFactoryProvider;

    /**
     * Provides the injector that child fragments hosted by this fragment use for their own
     * injection.
     */
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

    public InterModalJourneyDetailFragment_MembersInjector(
            Provider<FeatureModuleViewModelFactory> factoryProvider,
            Provider<CoreViewModelFactory> coreFactoryProvider,
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        this.factoryProvider = factoryProvider;
        this.coreFactoryProvider = coreFactoryProvider;
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    }

    /**
     * Each call fetches new values from all three providers, so injecting the same fragment twice
     * overwrites its fields with whatever the providers now return.
     */
    @Override
    public void injectMembers(InterModalJourneyDetailFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
        BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
        BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(
                instance, supportFragmentInjectorProvider.get());
    }

    /**
     * Static entry point used by generated components; it just stores the three providers.
     */
    public static MembersInjector<InterModalJourneyDetailFragment> create(
            Provider<FeatureModuleViewModelFactory> factoryProvider,
            Provider<CoreViewModelFactory> coreFactoryProvider,
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        return new InterModalJourneyDetailFragment_MembersInjector(
                factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
    }
}
