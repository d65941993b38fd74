package com.cyletec.core.vibeclient.sensing.api;

import com.cyletec.utils.api.Response;

import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Sensing Api
 */
public interface SensingApi {
    /**
     * Upload sensing data to the server
     *
     * @param requestBody Request Body
     */
    @POST("/v1/sensor-data")
    Single<Response> uploadSensingData(@Body RequestBody requestBody);

}
