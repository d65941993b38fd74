/*
 * Dagger factory for the base MobilityViewModel, the parent of the basic-mode variant, whose own
 * reserve behaviour is used here. Its Providers are held and resolved only when get runs. get
 * passes the resolved values to newInstance, which calls the constructor, so every get returns a
 * new view model. create only stores the providers.
 */
package com.cyletec.booking.feature.booking.reservation;

import com.cyletec.booking.data.repository.DrivingLicenseRepository;
import com.cyletec.booking.data.repository.PaymentRepository;
import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.core.data.repo.SwissPassRepository;
import com.cyletec.upstream.UpstreamClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MobilityViewModel_Factory implements Factory<MobilityViewModel> {

	/**
	 * Provider fields defer each lookup until get, so building the factory does not create any
	 * repository.
	 */
	private final Provider<PaymentRepository> paymentRepoProvider;

	private final Provider<DrivingLicenseRepository> drivingLicenseRepoProvider;

	private final Provider<SwissPassRepository> swissPassRepoProvider;

	private final Provider<BookingPreferenceRepository> bookingRepoProvider;

	private final Provider<UpstreamClient> upstreamClientProvider;

	public MobilityViewModel_Factory(final Provider<PaymentRepository> paymentRepoProvider,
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
	 * Static builder for the factory; no dependency is resolved at this point.
	 */
	public static MobilityViewModel_Factory create(final Provider<PaymentRepository> paymentRepoProvider,
			final Provider<DrivingLicenseRepository> drivingLicenseRepoProvider,
			final Provider<SwissPassRepository> swissPassRepoProvider,
			final Provider<BookingPreferenceRepository> bookingRepoProvider,
			final Provider<UpstreamClient> upstreamClientProvider) {
		return new MobilityViewModel_Factory(paymentRepoProvider, drivingLicenseRepoProvider, swissPassRepoProvider,
				bookingRepoProvider, upstreamClientProvider);
	}

	/**
	 * Direct construction path for callers that already hold the five dependencies.
	 */
	public static MobilityViewModel newInstance(final PaymentRepository paymentRepository,
			final DrivingLicenseRepository drivingLicenseRepository,
			final SwissPassRepository swissPassRepository,
			final BookingPreferenceRepository bookingPreferenceRepository,
			final UpstreamClient upstreamClient) {
		return new MobilityViewModel(paymentRepository, drivingLicenseRepository, swissPassRepository,
				bookingPreferenceRepository, upstreamClient);
	}

	@Override
	public MobilityViewModel get() {
		// Resolves all five providers on every call and passes them in constructor order, so two
		// get calls yield two separate view models.
		return newInstance(paymentRepoProvider.get(), drivingLicenseRepoProvider.get(),
				swissPassRepoProvider.get(), bookingRepoProvider.get(),
				upstreamClientProvider.get());
	}
}
