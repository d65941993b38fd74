package com.cyletec;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.PUT;

/**
 * The device's SDK settings on the server (notifications, sensing, push token): sendConfig
 * stores the current ones, deleteConfig is the call DeviceConfigRepositoryImpl.save makes before it
 * drops the local copy.
 */
public interface DeviceConfigApi {

    @DELETE("v1/device/config")
    Single<BaseResponse> deleteConfig();

    @PUT("v1/device/config")
    Single<BaseResponse> sendConfig(@Body SdkConfig config);
}
