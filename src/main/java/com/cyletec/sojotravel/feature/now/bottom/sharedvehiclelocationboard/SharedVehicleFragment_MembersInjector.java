/*
 * Fills the injected members of a SharedVehicleFragment through Dagger. The three providers are
 * stored at construction. Each injectMembers call takes one value from each provider and passes it
 * to the base-class injectors, which set the fragment's feature view-model factory, its core
 * view-model factory and its fragment injector. Until injectMembers runs, those members stay
 * unset.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SharedVehicleFragment_MembersInjector implements MembersInjector<SharedVehicleFragment> {
    private final Provider<CoreViewModelFactory> coreFactoryProvider;
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

    /**
     * The three provider types differ, so swapping the arguments is a compile error.
     */
    public SharedVehicleFragment_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider, Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        this.factoryProvider = factoryProvider;
        this.coreFactoryProvider = coreFactoryProvider;
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    }

    public static MembersInjector<SharedVehicleFragment> create(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider, Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        return new SharedVehicleFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
    }

    /**
     * Providers are read on every injection rather than cached, so each fragment instance gets
     * whatever its bindings supply at that moment.
     */
    public void injectMembers(SharedVehicleFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, this.factoryProvider.get());
        BaseFragment_MembersInjector.injectCoreFactory(instance, this.coreFactoryProvider.get());
        BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, this.supportFragmentInjectorProvider.get());
    }
}
