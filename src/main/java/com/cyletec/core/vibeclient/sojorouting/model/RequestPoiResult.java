package com.cyletec.core.vibeclient.sojorouting.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class RequestPoiResult {


  /**
   * Protected, so deserializing a Serializable subclass can call it; subclasses chain through the
   * marker constructor below.
   */
  protected RequestPoiResult() {}

  public abstract boolean isGooglePlacePoi();

  public RequestPoiResult(DefaultConstructorMarker marker) {
    this();
  }

}
