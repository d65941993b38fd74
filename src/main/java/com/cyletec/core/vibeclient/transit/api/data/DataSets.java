/*
 * Gson model holding the list of Provider entries in a transit response; the field is marked with
 * Expose, and the constructor throws on a null list.
 */
package com.cyletec.core.vibeclient.transit.api.data;

import com.google.gson.annotations.Expose;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DataSets {
  @Expose
  private final List<Provider> dataSets;

  public DataSets(List<Provider> dataSets) {
    Intrinsics.checkParameterIsNotNull(dataSets, "dataSets");
    this.dataSets = dataSets;
  }

  public final List<Provider> getDataSets() {
    return dataSets;
  }
}
