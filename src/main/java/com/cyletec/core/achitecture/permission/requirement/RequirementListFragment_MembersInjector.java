/*
 * Dagger MembersInjector for RequirementListFragment, filled from the same three providers as its
 * base class: the feature-module factory, the core factory and the child-fragment injector. It
 * keeps the providers and routes each value through the static helpers of BaseFragment and
 * BaseDaggerFragment's injectors. This fragment declares no injected members of its own, so only
 * inherited ones are set.
 */
package com.cyletec.core.achitecture.permission.requirement;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class RequirementListFragment_MembersInjector implements MembersInjector<RequirementListFragment> {
    private final Provider<CoreViewModelFactory> coreFactoryProvider;
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

    public RequirementListFragment_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider, Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        this.factoryProvider = factoryProvider;
        this.coreFactoryProvider = coreFactoryProvider;
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    }

    /**
     * Factory method equivalent to calling the constructor with the providers in the same order.
     */
    public static MembersInjector<RequirementListFragment> create(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider, Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        return new RequirementListFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
    }

    /**
     * Pulls one value from each provider per call and assigns it through the base-class helpers,
     * BaseFragment members first.
     */
    public void injectMembers(RequirementListFragment requirementListFragment) {
        BaseFragment_MembersInjector.injectFactory(requirementListFragment, this.factoryProvider.get());
        BaseFragment_MembersInjector.injectCoreFactory(requirementListFragment, this.coreFactoryProvider.get());
        BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(requirementListFragment, this.supportFragmentInjectorProvider.get());
    }
}
