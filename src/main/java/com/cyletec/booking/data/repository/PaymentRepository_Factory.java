/*
 * Factory that builds a new PaymentRepository on each get(), pulling the UpstreamClient and
 * BookingPreferenceRepository from their providers at that time. Whether those dependencies are
 * shared depends on how the providers are scoped.
 */
package com.cyletec.booking.data.repository;

import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.upstream.UpstreamClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentRepository_Factory implements Factory<PaymentRepository> {
    private final Provider<UpstreamClient> upStreamClientProvider;

    private final Provider<BookingPreferenceRepository> bookingRepoProvider;

    public PaymentRepository_Factory(Provider<UpstreamClient> upStreamClientProvider,
            Provider<BookingPreferenceRepository> bookingRepoProvider) {
        this.upStreamClientProvider = upStreamClientProvider;
        this.bookingRepoProvider = bookingRepoProvider;
    }

    @Override
    public PaymentRepository get() {
        // Provider order matches the constructor: client first, then the preference repository.
        return newInstance(upStreamClientProvider.get(), bookingRepoProvider.get());
    }

    public static PaymentRepository_Factory create(
            Provider<UpstreamClient> upStreamClientProvider,
            Provider<BookingPreferenceRepository> bookingRepoProvider) {
        return new PaymentRepository_Factory(upStreamClientProvider, bookingRepoProvider);
    }

    /**
     * Direct construction path used by get() and by any caller that already holds both
     * dependencies.
     */
    public static PaymentRepository newInstance(UpstreamClient upStreamClient,
            BookingPreferenceRepository bookingRepo) {
        return new PaymentRepository(upStreamClient, bookingRepo);
    }
}
