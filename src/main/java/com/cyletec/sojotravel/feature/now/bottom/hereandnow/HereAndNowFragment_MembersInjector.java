/*
 * Injects the members of a HereAndNowFragment for Dagger. The constructor and create keep three
 * providers without resolving them. Each injectMembers call then takes one value from every
 * provider and passes it to the static setters of the base fragment classes.
 */
package com.cyletec.sojotravel.feature.now.bottom.hereandnow;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class HereAndNowFragment_MembersInjector implements MembersInjector<HereAndNowFragment> {

	private final Provider<FeatureModuleViewModelFactory> factoryProvider;
	private final Provider<CoreViewModelFactory> coreFactoryProvider;
	private final Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider;

	public HereAndNowFragment_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider,
			Provider<CoreViewModelFactory> coreFactoryProvider,
			Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
		this.factoryProvider = factoryProvider;
		this.coreFactoryProvider = coreFactoryProvider;
		this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
	}

	public static MembersInjector<HereAndNowFragment> create(Provider<FeatureModuleViewModelFactory> factoryProvider,
			Provider<CoreViewModelFactory> coreFactoryProvider,
			Provider<DispatchingAndroidInjector<Fragment>> supportFragmentInjectorProvider) {
		return new HereAndNowFragment_MembersInjector(factoryProvider, coreFactoryProvider,
				supportFragmentInjectorProvider);
	}

	@Override
	public void injectMembers(HereAndNowFragment instance) {
		// The two view-model factories are set through BaseFragment's helpers and the fragment
		// injector through BaseDaggerFragment's helper. Every call asks each provider again, so
		// repeated injection may hand out new or shared objects depending on the providers'
		// scoping.
		BaseFragment_MembersInjector.injectFactory(instance, factoryProvider.get());
		BaseFragment_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
		BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance,
				supportFragmentInjectorProvider.get());
	}
}
