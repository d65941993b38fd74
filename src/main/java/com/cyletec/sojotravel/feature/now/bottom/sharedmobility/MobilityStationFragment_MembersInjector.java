/*
 * Injects three dependencies into the station fragment: a feature view-model factory, a core
 * view-model factory, and a fragment injector. Each comes from its own provider. injectMembers
 * resolves every provider and passes the value to the base-class injector setters, so the
 * inherited fields are filled before the fragment uses them.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MobilityStationFragment_MembersInjector implements MembersInjector<MobilityStationFragment> {
    private final Provider<CoreViewModelFactory> coreFactoryProvider;
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

    /**
     * Argument order matters: feature factory, core factory, then fragment injector, matching the
     * field each is stored in.
     */
    public MobilityStationFragment_MembersInjector(Provider<FeatureModuleViewModelFactory> provider, Provider<CoreViewModelFactory> provider2, Provider<DispatchingAndroidInjector<Fragment>> provider3) {
        this.factoryProvider = provider;
        this.coreFactoryProvider = provider2;
        this.supportFragmentInjectorProvider = provider3;
    }

    public static MembersInjector<MobilityStationFragment> create(Provider<FeatureModuleViewModelFactory> provider, Provider<CoreViewModelFactory> provider2, Provider<DispatchingAndroidInjector<Fragment>> provider3) {
        return new MobilityStationFragment_MembersInjector(provider, provider2, provider3);
    }

    /**
     * Values are taken from the providers at injection time, one get() per field, and set in a
     * fixed order.
     */
    public void injectMembers(MobilityStationFragment mobilityStationFragment) {
        BaseFragment_MembersInjector.injectFactory(mobilityStationFragment, this.factoryProvider.get());
        BaseFragment_MembersInjector.injectCoreFactory(mobilityStationFragment, this.coreFactoryProvider.get());
        BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(mobilityStationFragment, this.supportFragmentInjectorProvider.get());
    }
}
