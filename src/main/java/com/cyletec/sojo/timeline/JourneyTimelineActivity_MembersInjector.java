/*
 * Dagger members injector that supplies a JourneyTimelineActivity from five providers stored at
 * construction. injectMembers calls get() on each provider at injection time, so each activity
 * receives whatever the providers yield then. It hands the values to static inject methods of the
 * base-activity injectors: four go through BaseActivity_MembersInjector and the fragment injector
 * goes through AuthenticatedDaggerActivity_MembersInjector.
 */
package com.cyletec.sojo.timeline;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.AuthenticatedDaggerActivity_MembersInjector;
import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.data.repo.PreferencesRepository;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class JourneyTimelineActivity_MembersInjector implements MembersInjector<JourneyTimelineActivity> {
	private final Provider<FeatureModuleViewModelFactory> factoryProvider;

	private final Provider<CoreViewModelFactory> coreFactoryProvider;

	private final Provider<UseCaseFactory> useCaseFactoryProvider;

	private final Provider<PreferencesRepository> prefRepoProvider;

	private final Provider<DispatchingAndroidInjector< Fragment >> supportFragmentInjectorProvider;

	public JourneyTimelineActivity_MembersInjector(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider, Provider<UseCaseFactory> useCaseFactoryProvider, Provider<PreferencesRepository> prefRepoProvider, Provider<DispatchingAndroidInjector< Fragment >> supportFragmentInjectorProvider) {
		this.factoryProvider = factoryProvider;
		this.coreFactoryProvider = coreFactoryProvider;
		this.useCaseFactoryProvider = useCaseFactoryProvider;
		this.prefRepoProvider = prefRepoProvider;
		this.supportFragmentInjectorProvider = supportFragmentInjectorProvider;
	}

	/**
	 * Builds a new injector on each call and stores the providers without checking them, so a null
	 * provider only fails later, inside injectMembers.
	 */
	public static MembersInjector< JourneyTimelineActivity > create(Provider<FeatureModuleViewModelFactory> factoryProvider, Provider<CoreViewModelFactory> coreFactoryProvider, Provider<UseCaseFactory> useCaseFactoryProvider, Provider<PreferencesRepository> prefRepoProvider, Provider<DispatchingAndroidInjector< Fragment >> supportFragmentInjectorProvider) {
		return new JourneyTimelineActivity_MembersInjector(factoryProvider, coreFactoryProvider, useCaseFactoryProvider, prefRepoProvider, supportFragmentInjectorProvider);
	}

	@Override
	public void injectMembers(JourneyTimelineActivity instance) {
		// The four BaseActivity values are injected first, then the fragment injector through the
		// authenticated-activity injector.
		BaseActivity_MembersInjector.injectFactory(instance, factoryProvider.get());
		BaseActivity_MembersInjector.injectCoreFactory(instance, coreFactoryProvider.get());
		BaseActivity_MembersInjector.injectUseCaseFactory(instance, useCaseFactoryProvider.get());
		BaseActivity_MembersInjector.injectPrefRepo(instance, prefRepoProvider.get());
		AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, supportFragmentInjectorProvider.get());
	}
}
