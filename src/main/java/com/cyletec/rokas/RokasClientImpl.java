/*
 * Implements RokasClient by handing each walking-direction request to RokasServiceRepo, keeping no
 * state besides that repo.
 */
package com.cyletec.rokas;

import com.cyletec.rokas.api.data.RokasDirectionResponse;
import com.cyletec.rokas.repo.RokasServiceRepo;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

public final class RokasClientImpl implements RokasClient {
    private final RokasServiceRepo rokasRepo;

    public RokasClientImpl(RokasServiceRepo rokasRepo) {
        Intrinsics.checkParameterIsNotNull(rokasRepo, "rokasRepo");
        this.rokasRepo = rokasRepo;
    }

    @Override
    public Single<RokasDirectionResponse> getRokasWalkingDirection(LatLng origin, LatLng destination, String firstOption, String secondOption) {
        return this.rokasRepo.getRokasWalkingDirection(origin, destination, firstOption, secondOption);
    }
}
