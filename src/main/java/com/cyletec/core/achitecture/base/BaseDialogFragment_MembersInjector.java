/*
 * Fills the public factory field of a BaseDialogFragment from a Dagger provider. The static
 * injectFactory is also reused by subclass injectors such as DialogDaggerFragment_MembersInjector.
 */
package com.cyletec.core.achitecture.base;

import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseDialogFragment_MembersInjector implements MembersInjector<BaseDialogFragment> {
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;

    public BaseDialogFragment_MembersInjector(
            Provider<FeatureModuleViewModelFactory> provider2) {
        this.factoryProvider = provider2;
    }

    public static MembersInjector<BaseDialogFragment> create(
            Provider<FeatureModuleViewModelFactory> provider2) {
        return new BaseDialogFragment_MembersInjector(provider2);
    }

    public static void injectFactory(BaseDialogFragment baseDialogFragment,
            FeatureModuleViewModelFactory featureModuleViewModelFactory) {
        baseDialogFragment.factory = featureModuleViewModelFactory;
    }

    public void injectMembers(BaseDialogFragment baseDialogFragment) {
        // Calls get on every injection, so whether fragments share one factory depends on the
        // provider's binding.
        injectFactory(baseDialogFragment, this.factoryProvider.get());
    }
}
