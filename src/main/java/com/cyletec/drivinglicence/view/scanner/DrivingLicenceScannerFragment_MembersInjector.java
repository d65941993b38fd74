/*
 * Fills the injected fields of a DrivingLicenceScannerFragment for Dagger. It keeps three
 * providers and, on each injectMembers call, takes one value from each and hands it to the
 * base-class injectors. The feature and core view model factories go through
 * BaseFragment_MembersInjector, then the fragment injector goes through
 * BaseDaggerFragment_MembersInjector. create is the static entry point that builds an instance
 * from the same three providers.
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

public final class DrivingLicenceScannerFragment_MembersInjector
        implements MembersInjector<DrivingLicenceScannerFragment> {
    /**
     * Providers are stored rather than their values, so nothing is obtained until injectMembers
     * runs.
     */
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;

    private final Provider<CoreViewModelFactory> coreFactoryProvider;

    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

    public DrivingLicenceScannerFragment_MembersInjector(
            Provider<FeatureModuleViewModelFactory> factoryProvider,
            Provider<CoreViewModelFactory> coreFactoryProvider,
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        this.factoryProvider = factoryProvider;
        this.coreFactoryProvider = coreFactoryProvider;
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    }

    public void injectMembers(DrivingLicenceScannerFragment instance) {
        // get() is called on every injection, so whether fragments share one factory depends on
        // how the provider is scoped.
        BaseFragment_MembersInjector.injectFactory(instance, this.factoryProvider.get());
        BaseFragment_MembersInjector.injectCoreFactory(instance, this.coreFactoryProvider.get());
        BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance,
                this.supportFragmentInjectorProvider.get());
    }

    public static MembersInjector<DrivingLicenceScannerFragment> create(
            Provider<FeatureModuleViewModelFactory> factoryProvider,
            Provider<CoreViewModelFactory> coreFactoryProvider,
            Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        return new DrivingLicenceScannerFragment_MembersInjector(factoryProvider,
                coreFactoryProvider, supportFragmentInjectorProvider);
    }
}
