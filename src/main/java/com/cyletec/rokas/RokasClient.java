/*
 * Fetches a walking route between two points as a Single direction reply, with two string options
 * passed along.
 */
package com.cyletec.rokas;

import com.cyletec.rokas.api.data.RokasDirectionResponse;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Single;

public interface RokasClient {
    Single<RokasDirectionResponse> getRokasWalkingDirection(LatLng origin, LatLng destination, String firstOption, String secondOption);
}
