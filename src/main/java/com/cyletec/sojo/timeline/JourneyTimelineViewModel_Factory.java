/*
 * Dagger factory that builds a new JourneyTimelineViewModel on every get(), taking a timeline
 * adapter, preferences and user repositories and a Context from its four providers at that moment.
 * newInstance holds the plain constructor call so the same construction works without providers,
 * while create only wraps the providers in a new factory.
 */
package com.cyletec.sojo.timeline;

import android.content.Context;

import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.repo.UserRepository;
import com.cyletec.sojo.timeline.adapter.TimelineAdapterImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JourneyTimelineViewModel_Factory implements Factory< JourneyTimelineViewModel > {
	private final Provider<TimelineAdapterImpl> timelineAdapterProvider;

	private final Provider<PreferencesRepository> preferencesRepositoryProvider;

	private final Provider<UserRepository> userRepositoryProvider;

	private final Provider<Context> contextProvider;

	public JourneyTimelineViewModel_Factory(Provider<TimelineAdapterImpl> timelineAdapterProvider, Provider<PreferencesRepository> preferencesRepositoryProvider, Provider<UserRepository> userRepositoryProvider, Provider<Context> contextProvider) {
		this.timelineAdapterProvider = timelineAdapterProvider;
		this.preferencesRepositoryProvider = preferencesRepositoryProvider;
		this.userRepositoryProvider = userRepositoryProvider;
		this.contextProvider = contextProvider;
	}

	public static JourneyTimelineViewModel_Factory create(Provider<TimelineAdapterImpl> timelineAdapterProvider, Provider<PreferencesRepository> preferencesRepositoryProvider, Provider<UserRepository> userRepositoryProvider, Provider<Context> contextProvider) {
		return new JourneyTimelineViewModel_Factory(timelineAdapterProvider, preferencesRepositoryProvider, userRepositoryProvider, contextProvider);
	}

	/**
	 * Arguments pass straight to the constructor, in the same order that get() reads the
	 * providers.
	 */
	public static JourneyTimelineViewModel newInstance(TimelineAdapterImpl timelineAdapter, PreferencesRepository preferencesRepository, UserRepository userRepository, Context context) {
		return new JourneyTimelineViewModel(timelineAdapter, preferencesRepository, userRepository, context);
	}

	@Override
	public JourneyTimelineViewModel get() {
		// Nothing is cached here: two get() calls give two view models, and whether they share
		// dependencies depends on each provider's own scoping.
		return newInstance(timelineAdapterProvider.get(), preferencesRepositoryProvider.get(), userRepositoryProvider.get(), contextProvider.get());
	}
}
