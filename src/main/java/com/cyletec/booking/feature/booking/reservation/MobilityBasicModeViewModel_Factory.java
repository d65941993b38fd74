/*
 * Dagger factory that builds a fresh MobilityBasicModeViewModel on every get call. It stores five
 * Providers and resolves them only inside get. create wraps the providers in a factory.
 * newInstance is the plain constructor call that get delegates to, so both paths build the view
 * model the same way. Nothing is cached here; whether the repositories themselves are shared
 * depends on how each provider is bound.
 */
package com.cyletec.booking.feature.booking.reservation;

import com.cyletec.booking.data.repository.DrivingLicenseRepository;
import com.cyletec.booking.data.repository.PaymentRepository;
import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.core.data.repo.SwissPassRepository;
import com.cyletec.upstream.UpstreamClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobilityBasicModeViewModel_Factory implements Factory<MobilityBasicModeViewModel> {

	/**
	 * Keeps the Provider rather than the repository, so the dependency is looked up at each get
	 * and not when the factory is built.
	 */
	private final Provider<PaymentRepository> paymentRepoProvider;

	private final Provider<DrivingLicenseRepository> drivingLicenseRepoProvider;

	private final Provider<SwissPassRepository> swissPassRepoProvider;

	private final Provider<BookingPreferenceRepository> bookingRepoProvider;

	private final Provider<UpstreamClient> upstreamClientProvider;

	public MobilityBasicModeViewModel_Factory(final Provider<PaymentRepository> paymentRepoProvider,
			final Provider<DrivingLicenseRepository> drivingLicenseRepoProvider,
			final Provider<SwissPassRepository> swissPassRepoProvider,
			final Provider<BookingPreferenceRepository> bookingRepoProvider,
			final Provider<UpstreamClient> upstreamClientProvider) {
		this.paymentRepoProvider = paymentRepoProvider;
		this.drivingLicenseRepoProvider = drivingLicenseRepoProvider;
		this.swissPassRepoProvider = swissPassRepoProvider;
		this.bookingRepoProvider = bookingRepoProvider;
		this.upstreamClientProvider = upstreamClientProvider;
	}

	/**
	 * Static entry point for building the factory; it only stores the providers and resolves none
	 * of them.
	 */
	public static MobilityBasicModeViewModel_Factory create(final Provider<PaymentRepository> paymentRepoProvider,
			final Provider<DrivingLicenseRepository> drivingLicenseRepoProvider,
			final Provider<SwissPassRepository> swissPassRepoProvider,
			final Provider<BookingPreferenceRepository> bookingRepoProvider,
			final Provider<UpstreamClient> upstreamClientProvider) {
		return new MobilityBasicModeViewModel_Factory(paymentRepoProvider, drivingLicenseRepoProvider,
				swissPassRepoProvider, bookingRepoProvider,
				upstreamClientProvider);
	}

	/**
	 * Builds the view model from dependencies that are already resolved, without any Provider
	 * lookup.
	 */
	public static MobilityBasicModeViewModel newInstance(final PaymentRepository paymentRepository,
			final DrivingLicenseRepository drivingLicenseRepository,
			final SwissPassRepository swissPassRepository,
			final BookingPreferenceRepository bookingPreferenceRepository,
			final UpstreamClient upstreamClient) {
		return new MobilityBasicModeViewModel(paymentRepository, drivingLicenseRepository, swissPassRepository,
				bookingPreferenceRepository, upstreamClient);
	}

	@Override
	public MobilityBasicModeViewModel get() {
		// Each provider is queried once per call, in constructor argument order. If a provider
		// throws, no view model is built.
		return newInstance(paymentRepoProvider.get(), drivingLicenseRepoProvider.get(),
				swissPassRepoProvider.get(), bookingRepoProvider.get(),
				upstreamClientProvider.get());
	}
}
