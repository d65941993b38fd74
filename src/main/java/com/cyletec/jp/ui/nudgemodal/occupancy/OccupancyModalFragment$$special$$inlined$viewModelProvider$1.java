/*
 * Supplies the OccupancyModalViewModel on demand. When invoked, it asks ViewModelProviders for the
 * model scoped to the captured fragment and built with the enclosing fragment's factory. Later
 * requests within the same scope get the stored instance back.
 */
package com.cyletec.jp.ui.nudgemodal.occupancy;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OccupancyModalFragment$$special$$inlined$viewModelProvider$1 extends Lambda<OccupancyModalViewModel> implements Function0<OccupancyModalViewModel> {
  final Fragment $this_viewModelProvider;

  final OccupancyModalFragment this$0;

  public OccupancyModalFragment$$special$$inlined$viewModelProvider$1(Fragment $receiver,
      OccupancyModalFragment occupancyModalFragment) {
    super(0);
    this.$this_viewModelProvider = $receiver;
    this.this$0 = occupancyModalFragment;
  }

  @Override
  public final OccupancyModalViewModel invoke() {
    // The factory is read only when this runs, so it needs to be available by the time the lazy
    // view model is first requested.
    return ViewModelProviders.of($this_viewModelProvider, this$0.getFactory()).get(OccupancyModalViewModel.class);
  }
}
