package com.cyletec.rokas;

import com.cyletec.rokas.api.data.RokasDirectionResponse;
import com.google.android.gms.maps.model.LatLng;

import g.a.e0;

public interface RokasClient {
    /**
     * RokasClientImpl passes both option strings to the service repository unchanged.
     */
    e0<RokasDirectionResponse> getRokasWalkingDirection(LatLng origin, LatLng destination, String firstOption, String secondOption);
}
