package com.cyletec;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Account endpoints
 */

public interface AccountApi {


    /***
     *   Register OAuth
     *
     *   @return a AuthResponse
     */
    @Headers("Content-Type: application/json")
    @POST("v1/oauth/register")
    io.reactivex.Single<AuthResponse> registerOAuth();

    /***
     *   Create a account
     *
     *   @param user the user for which the JWT is used.
     *   @param deviceId the device ID of a registered client.
     *   @param jwt the JWT for a user.
     *
     *   @return a network producer.
     */
    @Deprecated
    @Headers("Content-Type: application/json")
    @POST("v1/oauth/accounts")
    io.reactivex.Single<DataResponse> createAccount(@Body ClientCredentials user,
                                       @Header("X-Vibe-Device-ID") String deviceId,
                                       @Header("X-Vibe-JWT") String jwt);

    /**
     * Creates an account
     *
     * @param signatureUserHashTransportData the hashed user to register and the data for the signature
     * @param deviceId the device ID of a registered client
     * @return a network producer
     */
    @POST("v2/oauth/accounts")
    io.reactivex.Single<DataResponse> createAccountV2(@Body RequestBody signatureUserHashTransportData,
                                       @Header("X-Vibe-Device-ID") String deviceId);


    /***
     *   Login
     *
     *   @param user the user for which the JWT is used.
     *   @param deviceId the device ID of a registered client.
     *   @param jwt the JWT for a user.
     *
     *   @return a network producer.
     */
    @Deprecated
    @Headers("Content-Type: application/json")
    @POST("v1/oauth/login")
    io.reactivex.Single<DataResponse> login(@Body ClientCredentials user,
                               @Header("X-Vibe-Device-ID") String deviceId,
                               @Header("X-Vibe-JWT") String jwt);

    /***
     *   Check account exist
     *
     *   @param hashedUser the user for which the JWT is used.
     *   @param signature the signature for a user.
     *   @param deviceId the device ID of a registered client.
     *   @param jwt the JWT for a user.
     *
     *   @return a network producer.
     */
    @Deprecated
    @GET("v1/oauth/check")
    @Headers("Content-Type: application/json")
    io.reactivex.Single<UserCheckResponse> checkAccount(
            @Query("clientUserHash") String hashedUser,
            @Query("signature") String signature,
            @Header("X-Vibe-Device-ID") String deviceId,
            @Header("X-Vibe-JWT") String jwt);

    /**
     * Check account exist
     *
     * @param signatureUserHashTransportData the hashed user to check and the data for the signature
     * @param deviceId the device ID of a registered client
     * @return a network producer
     */
    @POST("v2/oauth/check")
    io.reactivex.Single<UserCheckResponse> checkAccountV2(@Body RequestBody signatureUserHashTransportData,
                                               @Header("X-Vibe-Device-ID") String deviceId);

    /**
     * Verify phone number authorization code
     *
     * @param verificationRequest the phone number information for verification
     * @return a network producer
     */
    @Headers("Content-Type: application/json")
    @POST("v1/verify")
    io.reactivex.Single<DataResponse> verifyCode(@Body VerificationRequest verificationRequest);

    /***
     *   Request JWT
     *
     *   @param jwt the JWT for a user.
     *   @param deviceId the device ID of a registered client.
     *
     *   @return a network producer.
     */
    @Headers("Content-Type: application/json")
    @POST("v1/oauth/token?grant_type=client_credentials")
    io.reactivex.Single<AuthToken> requestToken(@Header("X-Vibe-JWT") String jwt, @Body String deviceId);

    /**
     * Request an authorization code for registration
     *
     * @param phoneNumberPayload The phone number to request an authorization code for
     */
    @Headers("Content-Type: application/json")
    @POST("v1/code")
    io.reactivex.Single<BaseResponse> requestCode(@Body PhoneNumberPayload phoneNumberPayload, @Header("X-Vibe-Device-ID") String deviceId);

    /**
     * Deactivate an account
     *
     * @param authorization the bearer authorization string
     *
     * @return a response determining if deactivation was successful or not
     */
    @POST("/v1/account/deactivate")
    io.reactivex.Single<BaseResponse> deactivateAccount(@Header("Authorization") String authorization);
}
