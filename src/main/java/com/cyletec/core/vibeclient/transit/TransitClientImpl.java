/*
 * Implements TransitClient by forwarding geofence requests to a TransitServiceRepository held
 * behind a dagger Lazy. The repository is resolved on the first getGeoFences call, not at
 * construction.
 */
package com.cyletec.core.vibeclient.transit;

import com.cyletec.core.vibeclient.transit.api.data.TransitGeoFenceResponse;
import com.cyletec.core.vibeclient.transit.repo.TransitApiType;
import com.cyletec.core.vibeclient.transit.repo.TransitServiceRepository;

import dagger.Lazy;

import io.reactivex.Single;

import kotlin.jvm.internal.Intrinsics;

public final class TransitClientImpl implements TransitClient {
  private final Lazy<TransitServiceRepository> transitRepo;

  public TransitClientImpl(Lazy<TransitServiceRepository> transitRepo) {
    Intrinsics.checkParameterIsNotNull(transitRepo, "transitRepo");
    this.transitRepo = transitRepo;
  }

  @Override
  public Single<TransitGeoFenceResponse> getGeoFences(TransitApiType type, String modes) {
    Intrinsics.checkParameterIsNotNull(type, "type");
    // The type is checked for null, but modes is passed on to the repository unchecked and
    // unchanged.
    return transitRepo.get().getGeoFences(type, modes);
  }
}
