/*
 * Gson model pairing a provider string with its GeoJson shape. Both fields are marked with Expose,
 * and the constructor throws if either argument is null.
 */
package com.cyletec.core.vibeclient.transit.api.data;

import com.cyletec.core.vibeclient.transit.model.GeoJson;
import com.google.gson.annotations.Expose;

import kotlin.jvm.internal.Intrinsics;

public final class Provider {
  @Expose
  private final String provider;
  @Expose
  private final GeoJson geoJson;

  public Provider(String provider, GeoJson geoJson) {
    Intrinsics.checkParameterIsNotNull(provider, "provider");
    Intrinsics.checkParameterIsNotNull(geoJson, "geoJson");
    this.provider = provider;
    this.geoJson = geoJson;
  }

  public final GeoJson getGeoJson() {
    return geoJson;
  }

  public final String getProvider() {
    return provider;
  }
}
