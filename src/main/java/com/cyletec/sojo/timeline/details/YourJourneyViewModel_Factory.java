/*
 * Builds YourJourneyViewModel instances from a UserRepository provider and a Context provider
 * stored at construction; get() resolves both and delegates to newInstance.
 */
package com.cyletec.sojo.timeline.details;

import android.content.Context;

import com.cyletec.core.data.repo.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class YourJourneyViewModel_Factory implements Factory<YourJourneyViewModel> {
	private final Provider<UserRepository> userRepositoryProvider;

	private final Provider<Context> contextProvider;

	public YourJourneyViewModel_Factory(
			Provider<UserRepository> userRepositoryProvider,
			Provider<Context> contextProvider) {

		this.userRepositoryProvider = userRepositoryProvider;
		this.contextProvider = contextProvider;
	}

	public static YourJourneyViewModel_Factory create(
			Provider<UserRepository> userRepositoryProvider,
			Provider<Context> contextProvider) {
		return new YourJourneyViewModel_Factory(userRepositoryProvider, contextProvider);
	}

	/**
	 * Constructs the view model directly from already-resolved values, with no providers involved;
	 * get() uses it.
	 */
	public static YourJourneyViewModel newInstance(
			UserRepository userRepository,
			Context context) {
		return new YourJourneyViewModel(userRepository, context);
	}

	@Override
	public YourJourneyViewModel get() {

		// Both providers are queried on every call, and each call returns a new view model.
		return newInstance(userRepositoryProvider.get(), contextProvider.get());
	}
}
