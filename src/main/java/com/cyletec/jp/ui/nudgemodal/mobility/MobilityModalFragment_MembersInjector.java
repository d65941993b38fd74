/*
 * Dagger members injector for MobilityModalFragment. It keeps providers for the feature-module and
 * core view-model factories. On each injection it takes one instance from each and stores it in
 * the fragment through BaseFragment_MembersInjector.
 */
package com.cyletec.jp.ui.nudgemodal.mobility;

import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MobilityModalFragment_MembersInjector implements MembersInjector<MobilityModalFragment> {
    private final Provider<CoreViewModelFactory> coreFactoryProvider;
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;

    public MobilityModalFragment_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider) {
        this.factoryProvider = factoryProvider;
        this.coreFactoryProvider = coreFactoryProvider;
    }

    public static MembersInjector<MobilityModalFragment> create(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider) {
        return new MobilityModalFragment_MembersInjector(factoryProvider, coreFactoryProvider);
    }

    /**
     * Reached through the component's inject call in onAttach. Both factories must be set before
     * the fragment first reads its lazy view model, which asks getFactory() for its factory.
     */
    public void injectMembers(MobilityModalFragment mobilityModalFragment) {
        BaseFragment_MembersInjector.injectFactory(mobilityModalFragment, this.factoryProvider.get());
        BaseFragment_MembersInjector.injectCoreFactory(mobilityModalFragment, this.coreFactoryProvider.get());
    }
}
