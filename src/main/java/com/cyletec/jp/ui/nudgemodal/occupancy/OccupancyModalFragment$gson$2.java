package com.cyletec.jp.ui.nudgemodal.occupancy;

import com.google.gson.Gson;

import i.a0.c.a_2;
import i.a0.d.n_2;

/**
 * Each invoke builds a default Gson with no custom type adapters, which is what both fragment
 * parses use.
 */
final class OccupancyModalFragment$gson$2 extends n_2<Gson> implements a_2<Gson> {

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
