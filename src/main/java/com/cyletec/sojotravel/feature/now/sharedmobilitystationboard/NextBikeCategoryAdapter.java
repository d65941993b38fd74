/*
 * Feeds a RecyclerView with merged bike categories in the order given. Each row shows a name built
 * from category and count, the vehicle count, and either a start price or an unavailable notice.
 * List, station colour and the no-vehicles flag are plain fields set from outside. None of the
 * setters notifies RecyclerView, so callers follow them with onRefreshData. Rows are bound through
 * bindTextView and carry no click handling.
 */
package com.cyletec.sojotravel.feature.now.sharedmobilitystationboard;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.core.common.PriceFormatting;
import com.cyletec.model.domain.mobility.Pricing;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.data.model.MergedBikeCategories;
import com.cyletec.sojotravel.extensions.StringExtKt;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class NextBikeCategoryAdapter extends RecyclerView.Adapter<NextBikeCategoryAdapter.NextBikeCategoryViewHolder> {
  /**
   * When true, the price container is drawn at 0.25 alpha instead of 1; it applies to every row
   * alike, not per category.
   */
  private boolean hasNoAvailableVehicles;
  /**
   * Shown in this order without sorting; starts empty.
   */
  private List<MergedBikeCategories> listCategories;
  /**
   * Colour of the start price text; black until set.
   */
  private int mobilityStationColor;

  public NextBikeCategoryAdapter() {
    super();
    this.listCategories = CollectionsKt.emptyList();
    this.mobilityStationColor = Color.BLACK;
  }

  @SuppressLint({"SetTextI18n"})
  private final void bindTextView(MergedBikeCategories category, View itemView) {
    TextView tv_vehicle_type = itemView.findViewById(R.id.tv_vehicle_type);
    Intrinsics.checkExpressionValueIsNotNull(tv_vehicle_type, "tv_vehicle_type");
    // The displayed name is derived from both the category name and its available count.
    tv_vehicle_type.setText(StringExtKt.getSharedVehicleCategoryName(category.getName(), category.getNumVehiclesAvailable()));
    TextView tv_vehicle_amount = itemView.findViewById(R.id.tv_vehicle_amount);
    Intrinsics.checkExpressionValueIsNotNull(tv_vehicle_amount, "tv_vehicle_amount");
    // The count is shown as plain digits, so 3 becomes "3".
    tv_vehicle_amount.setText(String.valueOf(category.getNumVehiclesAvailable()));
    Pricing pricing = category.getPricing();
    // With null pricing, the unavailable text is shown and the price container is hidden.
    if (pricing != null) {
      CharSequence startPrice = PriceFormatting.INSTANCE.startPriceAndDurationToString(pricing);
      // An empty formatted start price is treated like missing pricing: the unavailable text shows
      // and the container is hidden.
      if (startPrice.length() > 0) {
        TextView tv_unavailable_price = itemView.findViewById(R.id.tv_unavailable_price);
        Intrinsics.checkExpressionValueIsNotNull(tv_unavailable_price, "tv_unavailable_price");
        tv_unavailable_price.setVisibility(View.GONE);
        LinearLayout ll_available_price_container = itemView.findViewById(R.id.ll_available_price_container);
        Intrinsics.checkExpressionValueIsNotNull(ll_available_price_container, "ll_available_price_container");
        ll_available_price_container.setVisibility(View.VISIBLE);
        TextView tv_available_start_price = itemView.findViewById(R.id.tv_available_start_price);
        Intrinsics.checkExpressionValueIsNotNull(tv_available_start_price, "tv_available_start_price");
        tv_available_start_price.setText(startPrice);
        TextView tv_available_start_price2 = itemView.findViewById(R.id.tv_available_start_price);
        tv_available_start_price2.setTextColor(mobilityStationColor);
      } else {
        TextView tv_unavailable_price = itemView.findViewById(R.id.tv_unavailable_price);
        Intrinsics.checkExpressionValueIsNotNull(tv_unavailable_price, "tv_unavailable_price");
        tv_unavailable_price.setVisibility(View.VISIBLE);
        LinearLayout ll_available_price_container = itemView.findViewById(R.id.ll_available_price_container);
        Intrinsics.checkExpressionValueIsNotNull(ll_available_price_container, "ll_available_price_container");
        ll_available_price_container.setVisibility(View.GONE);
      }
      LinearLayout ll_available_price_container = itemView.findViewById(R.id.ll_available_price_container);
      Intrinsics.checkExpressionValueIsNotNull(ll_available_price_container, "ll_available_price_container");
      // Runs for any non-null pricing, whether the container ended visible or hidden; for example,
      // flag true gives 0.25 and false gives 1.
      ll_available_price_container.setAlpha(hasNoAvailableVehicles ? 0.25f : 1f);
    } else {
      TextView tv_unavailable_price = itemView.findViewById(R.id.tv_unavailable_price);
      Intrinsics.checkExpressionValueIsNotNull(tv_unavailable_price, "tv_unavailable_price");
      tv_unavailable_price.setVisibility(View.VISIBLE);
      LinearLayout ll_available_price_container = itemView.findViewById(R.id.ll_available_price_container);
      Intrinsics.checkExpressionValueIsNotNull(ll_available_price_container, "ll_available_price_container");
      ll_available_price_container.setVisibility(View.GONE);
    }

  }

  public final boolean getHasNoAvailableVehicles() {
    return this.hasNoAvailableVehicles;
  }

  @Override
  public int getItemCount() {
    // Row count is the list size as given, with no filtering.
    return this.listCategories.size();
  }

  public final List<MergedBikeCategories> getListCategories() {
    return this.listCategories;
  }

  public final int getMobilityStationColor() {
    return this.mobilityStationColor;
  }

  public final View inflate(ViewGroup parent, int layoutRes) {
    Intrinsics.checkParameterIsNotNull(parent, "$this$inflate");
    // Passing the parent gives the row its layout params, while false leaves attaching to
    // RecyclerView.
    View v = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    Intrinsics.checkExpressionValueIsNotNull(v, "LayoutInflater.from(this\u2026e(layoutRes, this, false)");
    return v;
  }

  @Override
  public void onBindViewHolder(NextBikeCategoryViewHolder holder, int position) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    // Position maps straight into listCategories, since this adapter keeps no sorted copy.
    holder.bindView(this.listCategories.get(position));
  }

  @Override
  public NextBikeCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    return new NextBikeCategoryViewHolder(this.inflate(parent, R.layout.layout_nextbike_category_detail));
  }

  public final void onRefreshData() {
    this.notifyDataSetChanged();
  }

  /**
   * Only stores the flag; rows already bound keep their alpha until rebound.
   */
  public final void setHasNoAvailableVehicles(boolean hasNoAvailableVehicles) {
    this.hasNoAvailableVehicles = hasNoAvailableVehicles;
  }

  /**
   * Stores the list without notifying; onRefreshData redraws the rows.
   */
  public final void setListCategories(List<MergedBikeCategories> value) {
    Intrinsics.checkParameterIsNotNull(value, "<set-?>");
    this.listCategories = value;
  }

  public final void setMobilityStationColor(int mobilityStationColor) {
    this.mobilityStationColor = mobilityStationColor;
  }

  /**
   * Holds one row and forwards binding to the adapter; unlike the other adapter's holder, it sets
   * no click listener.
   */
  public final class NextBikeCategoryViewHolder extends RecyclerView.ViewHolder {
    @SuppressLint({"SetTextI18n"})
    public final void bindView(MergedBikeCategories category) {
      Intrinsics.checkParameterIsNotNull(category, "category");
      NextBikeCategoryAdapter.this.bindTextView(category, this.itemView);
    }

    public NextBikeCategoryViewHolder(View view) {
      super(view);
      Intrinsics.checkParameterIsNotNull(view, "itemView");
    }
  }
}
