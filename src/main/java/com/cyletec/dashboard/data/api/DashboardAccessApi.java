package com.cyletec.dashboard.data.api;

import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Api interface for dashboard access requests
 */
public interface DashboardAccessApi {

    /**
     * Relative path, resolved against the Retrofit base URL. It takes no body or parameters.
     */
    @GET("v1/publicUrl")
    Single<Response> getUserDashboardPublicUrl();

    /**
     * Sends the login code to the dashboard.
     *
     * @return response of the dashboard
     */
    @POST("v1/qr-code")
    Single<Response> sendLoginRequest(
            @Body RequestBody authCode
    );
}
