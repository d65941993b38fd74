/*
 * Wraps ApiModule in a dagger Factory: get delegates to the static provide method, which calls the
 * module and turns a null result into a NullPointerException carrying the given message.
 */
package com.cyletec.rhbooking.dagger.module;

import com.cyletec.rhbooking.data.api.RHBookingApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideRHBookingApiApi$rhbooking_switzerlandReleaseFactory implements Factory<RHBookingApi> {

	private final ApiModule module;

	public ApiModule_ProvideRHBookingApiApi$rhbooking_switzerlandReleaseFactory(ApiModule module) {
		this.module = module;
	}

	@Override
	public RHBookingApi get() {
		return provideRHBookingApiApi$rhbooking_switzerlandRelease(module);
	}

	public static ApiModule_ProvideRHBookingApiApi$rhbooking_switzerlandReleaseFactory create(ApiModule module) {
		return new ApiModule_ProvideRHBookingApiApi$rhbooking_switzerlandReleaseFactory(module);
	}

	/**
	 * Static so injection code can call it without a factory instance; each call runs the module
	 * method again rather than reusing an earlier result.
	 */
	public static RHBookingApi provideRHBookingApiApi$rhbooking_switzerlandRelease(ApiModule module) {
		return Preconditions.checkNotNull(module.provideRHBookingApiApi$rhbooking_switzerlandRelease(), "Cannot return null from a non-@Nullable @Provides method");
	}
}
