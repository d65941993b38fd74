/*
 * Declares the Retrofit endpoint that posts a SensorsimRequest to /api/sensim and emits one
 * SensorsimResponse, which SensingRepo turns into a Completable. The base URL value appears both
 * on the interface and on its Companion holder, so a change to it must be made in both places.
 */
package com.cyletec.core.vibeclient.sensing.api;

import com.cyletec.core.vibeclient.sensing.api.data.SensorsimResponse;
import com.cyletec.core.vibeclient.sensing.model.SensorsimRequest;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Sensorsim Api
 */
public interface SensorsimApi {
    String SENSORSIM_URL = "http://sensorsim_url_base";
    Companion Companion = SensorsimApi.Companion.INSTANCE;

    /**
     * Sensorsim
     *
     * A service to simulate sensor actions
     *
     * @param sensorsimRequestBody Sensorsim request
     * @return Sensorsim response
     */
    @POST("/api/sensim")
    Single<SensorsimResponse> sensorsim(@Body SensorsimRequest sensorsimRequestBody);

    final class Companion {
        public static final String SENSORSIM_URL = "http://sensorsim_url_base";
        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
