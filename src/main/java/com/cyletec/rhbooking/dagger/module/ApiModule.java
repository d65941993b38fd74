/*
 * Builds the booking API client: it asks a shared provider for an authenticated Retrofit instance
 * bound to a fixed base URL, then lets Retrofit generate the interface implementation.
 */
package com.cyletec.rhbooking.dagger.module;

import com.cyletec.core.dagger.module.RetrofitClientProvider;
import com.cyletec.rhbooking.data.api.RHBookingApi;
import com.cyletec.utils.scope.AppScope;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Retrofit;

public final class ApiModule {
    @AppScope
    public final RHBookingApi provideRHBookingApiApi$rhbooking_switzerlandRelease() {
        Retrofit retrofit = RetrofitClientProvider.INSTANCE.provideVibeAuthenticatedRetrofit("http://booking_url_base");
        RHBookingApi api = retrofit.create(RHBookingApi.class);
        // Throws if Retrofit returned null, so callers always get a non-null client.
        Intrinsics.checkExpressionValueIsNotNull(api, "RetrofitClientProvider.p\u2026RHBookingApi::class.java)");
        return api;
    }
}
