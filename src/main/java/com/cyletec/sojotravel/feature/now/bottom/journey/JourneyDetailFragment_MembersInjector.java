/*
 * Dagger members injector that fills the fields a JourneyDetailFragment inherits, once the
 * platform has created the fragment. injectMembers resolves each of its three providers on every
 * call and passes the values to the base-class injectors. The feature-module and core view model
 * factories go to the BaseFragment injector, and the fragment dispatching injector goes to the
 * BaseDaggerFragment injector. No field declared on JourneyDetailFragment itself is set here.
 */
package com.cyletec.sojotravel.feature.now.bottom.journey;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class JourneyDetailFragment_MembersInjector
        implements MembersInjector<JourneyDetailFragment> {
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;

    private final Provider<CoreViewModelFactory> coreFactoryProvider;

    /**
     * Supplies the injector that nested child fragments use to get their own dependencies.
     */
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

    public JourneyDetailFragment_MembersInjector(
            Provider<FeatureModuleViewModelFactory> factoryProvider,
            Provider<CoreViewModelFactory> coreFactoryProvider,
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        this.factoryProvider = factoryProvider;
        this.coreFactoryProvider = coreFactoryProvider;
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    }

    /**
     * Injects in the order BaseFragment fields first, then BaseDaggerFragment, and resolves a
     * fresh value from each provider on every call.
     */
    @Override
    public void injectMembers(JourneyDetailFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
        BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
        BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(
                instance, supportFragmentInjectorProvider.get());
    }

    /**
     * Returns the injector typed as the MembersInjector interface so that components depend only
     * on that interface.
     */
    public static MembersInjector<JourneyDetailFragment> create(
            Provider<FeatureModuleViewModelFactory> factoryProvider,
            Provider<CoreViewModelFactory> coreFactoryProvider,
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        return new JourneyDetailFragment_MembersInjector(
                factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
    }
}
