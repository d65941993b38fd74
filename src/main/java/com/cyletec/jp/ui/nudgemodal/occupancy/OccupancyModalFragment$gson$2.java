/*
 * Stateless function that builds a new Gson on every invocation; the fragment's lazy delegate
 * calls it once, so each fragment keeps one Gson.
 */
package com.cyletec.jp.ui.nudgemodal.occupancy;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class OccupancyModalFragment$gson$2 extends Lambda<Gson> implements Function0<Gson> {

  public static final OccupancyModalFragment$gson$2 INSTANCE =
      new OccupancyModalFragment$gson$2();

  OccupancyModalFragment$gson$2() {
    super(0);
  }

  @Override
  public final Gson invoke() {
    return new Gson();
  }
}
