/*
 * Retrofit endpoint that fetches a Config, with the API key substituted into the relative path.
 */
package com.cyletec;

import com.cyletec.common.api.config.data.Config;

import retrofit2.http.GET;
import retrofit2.http.Path;

public interface ConfigApi {
    @GET("config/{apiKey}")
    io.reactivex.Single<Config> fetchConfig(@Path("apiKey") String apiKey);
}
