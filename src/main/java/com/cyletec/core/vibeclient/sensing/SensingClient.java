package com.cyletec.core.vibeclient.sensing;

import com.cyletec.core.vibeclient.sensing.model.SensorsimRequest;
import com.cyletec.utils.api.CoreVoidApiCallback;

import io.reactivex.Completable;

import okhttp3.RequestBody;

/**
 * Sensing client
 */
public interface SensingClient {
    /**
     * Sensorsim
     *
     * A service to simulate sensor actions
     *
     * @param sensorsimRequest Sensorsim request
     * @return Completable that completes when the simulation request succeeds
     */
    Completable sensorsim(SensorsimRequest sensorsimRequest);

    /**
     * Sensorsim, reporting the result to the callback
     * @param sensorsimRequest Sensorsim request
     * @param callback The callback on request complete
     */
    void sensorsim(SensorsimRequest sensorsimRequest, CoreVoidApiCallback callback);

    /**
     * Upload sensing data to the server
     *
     * @param requestBody Request Body
     */
    Completable uploadSensingData(RequestBody requestBody);

    /**
     * Upload sensing data, reporting the result to the callback
     * @param callback Request callback
     * @param requestBody Request body
     */
    void uploadSensingData(RequestBody requestBody, CoreVoidApiCallback callback);

}
