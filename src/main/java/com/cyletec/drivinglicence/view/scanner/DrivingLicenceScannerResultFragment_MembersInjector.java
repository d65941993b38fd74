/*
 * Does the same job for DrivingLicenceScannerResultFragment. Three providers are held, and
 * injectMembers pulls a value from each and passes it to the base-class injectors in the same
 * order: two view model factories for BaseFragment, then the fragment injector for
 * BaseDaggerFragment. create builds an instance without touching the providers, so values are
 * first requested when a fragment is injected.
 */
package com.cyletec.drivinglicence.view.scanner;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class DrivingLicenceScannerResultFragment_MembersInjector
        implements MembersInjector<DrivingLicenceScannerResultFragment> {
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;

    private final Provider<CoreViewModelFactory> coreFactoryProvider;

    /**
     * Supplies the DispatchingAndroidInjector that is stored on the base Dagger fragment.
     */
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

    public DrivingLicenceScannerResultFragment_MembersInjector(
            Provider<FeatureModuleViewModelFactory> factoryProvider,
            Provider<CoreViewModelFactory> coreFactoryProvider,
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        this.factoryProvider = factoryProvider;
        this.coreFactoryProvider = coreFactoryProvider;
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    }

    public void injectMembers(DrivingLicenceScannerResultFragment instance) {
        // Each call pulls from the providers again, so injecting the same fragment twice replaces
        // its fields with whatever the providers return at that moment.
        BaseFragment_MembersInjector.injectFactory(instance, this.factoryProvider.get());
        BaseFragment_MembersInjector.injectCoreFactory(instance, this.coreFactoryProvider.get());
        BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance,
                this.supportFragmentInjectorProvider.get());
    }

    public static MembersInjector<DrivingLicenceScannerResultFragment> create(
            Provider<FeatureModuleViewModelFactory> factoryProvider,
            Provider<CoreViewModelFactory> coreFactoryProvider,
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        return new DrivingLicenceScannerResultFragment_MembersInjector(factoryProvider,
                coreFactoryProvider, supportFragmentInjectorProvider);
    }
}
