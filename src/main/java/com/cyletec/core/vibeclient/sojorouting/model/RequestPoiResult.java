/*
 * Abstract base for POI results; each subclass must report whether it is a Google Places POI.
 */
package com.cyletec.core.vibeclient.sojorouting.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class RequestPoiResult {


  private RequestPoiResult() {}

  public abstract boolean isGooglePlacePoi();

  public RequestPoiResult(DefaultConstructorMarker marker) {
    this();
  }

}
