/*
 * Fills the injected members of a MobilityReservationDetailFragment through Dagger. The three
 * providers are kept from construction. injectMembers takes one value from each provider and hands
 * it to the base-class injectors, so the fragment receives its feature view-model factory, its
 * core view-model factory and its fragment injector. These members stay unset until injectMembers
 * has run.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility.reservation.detail;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MobilityReservationDetailFragment_MembersInjector implements MembersInjector<MobilityReservationDetailFragment> {
    private final Provider<CoreViewModelFactory> coreFactoryProvider;
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

    /**
     * The three provider types differ, so passing them in the wrong order does not compile.
     */
    public MobilityReservationDetailFragment_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider, Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        this.factoryProvider = factoryProvider;
        this.coreFactoryProvider = coreFactoryProvider;
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    }

    public static MembersInjector<MobilityReservationDetailFragment> create(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider, Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        return new MobilityReservationDetailFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
    }

    /**
     * Calls get() on each provider every time; whether the fragment gets a new or a shared object
     * depends on how that provider is bound, not on this class.
     */
    public void injectMembers(MobilityReservationDetailFragment instance) {
        BaseFragment_MembersInjector.injectFactory(instance, this.factoryProvider.get());
        BaseFragment_MembersInjector.injectCoreFactory(instance, this.coreFactoryProvider.get());
        BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, this.supportFragmentInjectorProvider.get());
    }
}
