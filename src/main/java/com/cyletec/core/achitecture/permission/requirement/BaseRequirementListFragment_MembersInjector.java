/*
 * Dagger MembersInjector that fills a BaseRequirementListFragment's injected members from three
 * providers: the feature-module view-model factory, the core view-model factory and the
 * dispatching Android injector for child fragments. It stores the providers and does no field work
 * itself. Each assignment is delegated to the static helpers of the BaseFragment and
 * BaseDaggerFragment injectors. Each provider is queried once per injectMembers call, so whether
 * fragments share instances depends on the provider's scope.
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

public final class BaseRequirementListFragment_MembersInjector implements MembersInjector<BaseRequirementListFragment> {
    private final Provider<CoreViewModelFactory> coreFactoryProvider;
    private final Provider<FeatureModuleViewModelFactory> factoryProvider;
    private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

    public BaseRequirementListFragment_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider, Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        this.factoryProvider = factoryProvider;
        this.coreFactoryProvider = coreFactoryProvider;
        this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
    }

    /**
     * Static factory that only forwards the three providers to the constructor in the same order.
     */
    public static MembersInjector<BaseRequirementListFragment> create(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider, Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
        return new BaseRequirementListFragment_MembersInjector(factoryProvider, coreFactoryProvider, supportFragmentInjectorProvider);
    }

    /**
     * Fills the members declared by BaseFragment first, then the fragment injector declared by
     * BaseDaggerFragment, taking a fresh get() from each provider.
     */
    public void injectMembers(BaseRequirementListFragment baseRequirementListFragment) {
        BaseFragment_MembersInjector.injectFactory(baseRequirementListFragment, this.factoryProvider.get());
        BaseFragment_MembersInjector.injectCoreFactory(baseRequirementListFragment, this.coreFactoryProvider.get());
        BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(baseRequirementListFragment, this.supportFragmentInjectorProvider.get());
    }
}
