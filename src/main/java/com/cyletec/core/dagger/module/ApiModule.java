/*
 * Builds the Retrofit service proxies for the remote APIs the core module calls, with one method
 * per interface. Each method asks the shared RetrofitClientProvider singleton for a Retrofit
 * instance bound to a fixed base URL. Retrofit's create then generates an implementation of the
 * interface. The methods use three builder variants on that singleton: authenticated, plain and
 * cached. The Google service uses a fourth builder, which takes values from SDKConfig. The
 * matching Factory classes call these methods and reject a null result.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.Util;
import com.cyletec.core.common.SDKConfig;
import com.cyletec.core.vibeclient.agent.api.AgentApi;
import com.cyletec.core.vibeclient.profile.api.ProfileApi;
import com.cyletec.core.vibeclient.route.api.RouteApi;
import com.cyletec.core.vibeclient.sensing.api.SensingApi;
import com.cyletec.core.vibeclient.sensing.api.SensorsimApi;
import com.cyletec.core.vibeclient.sojorouting.api.RoutingApi;
import com.cyletec.core.vibeclient.stop.api.StopApi;
import com.cyletec.core.vibeclient.transit.api.TransitApi;
import com.cyletec.googledirection.api.GoogleServiceApi;

import java.io.File;

import okhttp3.Cache;

public final class ApiModule {

	public final AgentApi provideAgentApi$core_switzerlandRelease() {
		return RetrofitClientProvider.INSTANCE.provideVibeAuthenticatedRetrofit("http://agent_url_base")
				.create(AgentApi.class);
	}

	/**
	 * Reads the SHA-1 key and the app package name from the config, so a null config makes the
	 * getters throw NullPointerException.
	 */
	public final GoogleServiceApi provideGoogleServiceApi$core_switzerlandRelease(final SDKConfig config) {
		return RetrofitClientProvider.INSTANCE.provideGoogleAPIRetrofit(config.getSha1Key(),
				config.getAppPackageName()).create(GoogleServiceApi.class);
	}

	public final ProfileApi provideProfileApi$core_switzerlandRelease() {
		return RetrofitClientProvider.INSTANCE.provideVibeAuthenticatedRetrofit("http://profile_url_base")
				.create(ProfileApi.class);
	}

	/**
	 * RouteApi and StopApi share the same base URL and use the plain builder, unlike the
	 * authenticated APIs.
	 */
	public final RouteApi provideRouteApi$core_switzerlandRelease() {
		return RetrofitClientProvider.INSTANCE.provideVibePlainRetrofit("http://routes_url_base")
				.create(RouteApi.class);
	}

	public final RoutingApi provideRoutingApi$core_switzerlandRelease() {
		return RetrofitClientProvider.INSTANCE.provideVibeAuthenticatedRetrofit("http://routing_url_base")
				.create(RoutingApi.class);
	}

	public final SensingApi provideSensingApi$core_switzerlandRelease() {
		return RetrofitClientProvider.INSTANCE.provideVibeAuthenticatedRetrofit("http://sensing_url_base")
				.create(SensingApi.class);
	}

	public final SensorsimApi provideSensorsimApi$core_switzerlandRelease() {
		return RetrofitClientProvider.INSTANCE.provideVibeAuthenticatedRetrofit("http://sensorsim_url_base")
				.create(SensorsimApi.class);
	}

	public final StopApi provideStopApi$core_switzerlandRelease() {
		return RetrofitClientProvider.INSTANCE.provideVibePlainRetrofit("http://routes_url_base")
				.create(StopApi.class);
	}

	public final TransitApi provideTransitApi$core_switzerlandRelease() {
		// Util.INSTANCE.getContext() must return a non-null Context here, or getCacheDir throws
		// NullPointerException. The HTTP cache lives in the app's cache directory, which Android
		// may clear when storage runs low.
		File cacheDir = Util.INSTANCE.getContext().getCacheDir();
		// 10 MiB HTTP cache for transit responses
		return RetrofitClientProvider.INSTANCE.providedVibeCacheRetrofit("http://transit_api_url_base", new Cache(cacheDir, 10485760L))
				.create(TransitApi.class);
	}
}
