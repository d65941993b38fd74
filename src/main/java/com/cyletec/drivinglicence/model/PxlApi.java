package com.cyletec.drivinglicence.model;

import g.a.e0;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths are relative to the Retrofit base URL. Callers encode the raw request bodies themselves.
 */
public interface PxlApi {
    @POST("getPublicKey")
    e0<PublicKeyResponse> getPublicKey(@Body RequestBody requestBody);

    @POST("livenessAndFaceVerification")
    e0<FaceVerificationResponse> faceVerification(@Body RequestBody requestBody);
}
