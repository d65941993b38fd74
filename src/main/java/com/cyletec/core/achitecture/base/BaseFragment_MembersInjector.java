/*
 * Fills the two public factory fields of a BaseFragment from Dagger providers. injectMembers
 * writes factory and then coreFactory, pulling one instance from each provider per call. The
 * static inject methods write the fields directly, so other injectors can call them for
 * subclasses.
 */
package com.cyletec.core.achitecture.base;

import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;
    private final Provider<CoreViewModelFactory> coreFactoryProvider;

    public BaseFragment_MembersInjector(
            Provider<FeatureModuleViewModelFactory> provider2,
            Provider<CoreViewModelFactory> provider22) {
        this.factoryProvider = provider2;
        this.coreFactoryProvider = provider22;
    }

    public static MembersInjector<BaseFragment> create(
            Provider<FeatureModuleViewModelFactory> provider2,
            Provider<CoreViewModelFactory> provider22) {
        return new BaseFragment_MembersInjector(provider2, provider22);
    }

    public static void injectCoreFactory(BaseFragment baseFragment,
            CoreViewModelFactory coreViewModelFactory) {
        baseFragment.coreFactory = coreViewModelFactory;
    }

    public static void injectFactory(BaseFragment baseFragment,
            FeatureModuleViewModelFactory featureModuleViewModelFactory) {
        baseFragment.factory = featureModuleViewModelFactory;
    }

    public void injectMembers(BaseFragment baseFragment) {
        // Each get call is made per injection; sharing depends on the providers' bindings.
        injectFactory(baseFragment, this.factoryProvider.get());
        injectCoreFactory(baseFragment, this.coreFactoryProvider.get());
    }
}
