/*
 * Click listener set on each vehicle row. It hands the TariffCategory captured at bind time to the
 * adapter's onItemClickListener.
 */
package com.cyletec.sojotravel.feature.now.sharedmobilitystationboard;

import android.view.View;

import com.cyletec.model.domain.mobility.TariffCategory;

final class MobilityVehicleLegacyAdapter$MobilityVehicleViewHolder$bindView$1 implements View.OnClickListener {
  final MobilityVehicleLegacyAdapter.MobilityVehicleViewHolder holder;

  final TariffCategory category;

  MobilityVehicleLegacyAdapter$MobilityVehicleViewHolder$bindView$1(
      MobilityVehicleLegacyAdapter.MobilityVehicleViewHolder holder, TariffCategory category) {
    this.holder = holder;
    this.category = category;
  }

  @Override
  public final void onClick(View it) {
    // The clicked view is ignored. Only the captured category is passed on, reached through the
    // holder's reference to its adapter.
    this.holder.adapter.onItemClickListener.invoke(this.category);
  }
}
