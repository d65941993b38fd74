/*
 * Retrofit endpoints that POST a raw request body and emit the parsed reply once through an RxJava
 * Single.
 */
package com.cyletec.drivinglicence.model;

import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PxlApi {
    @POST("getPublicKey")
    Single<PublicKeyResponse> getPublicKey(@Body RequestBody requestBody);

    @POST("livenessAndFaceVerification")
    Single<FaceVerificationResponse> faceVerification(@Body RequestBody requestBody);
}
