/*
 * Feeds a RecyclerView with a station's tariff categories, one row each showing name, icon and a
 * price line. The list and station colour are held in fields set from outside. getItemCount and
 * onBindViewHolder both read rows through getSortedList, which sorts a fresh copy on every call,
 * so the displayed order never depends on the order given. The setters do not notify RecyclerView,
 * so a caller sets the data and then calls onRefreshData. Each bound row gets a click listener
 * built from the holder and its category.
 */
package com.cyletec.sojotravel.feature.now.sharedmobilitystationboard;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.core.common.PriceFormatting;
import com.cyletec.core.common.extensions.TextViewKt;
import com.cyletec.model.domain.mobility.Pricing;
import com.cyletec.model.domain.mobility.TariffCategory;
import com.cyletec.sojotravel.R;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;
import java.util.List;

public final class MobilityVehicleLegacyAdapter extends RecyclerView.Adapter<MobilityVehicleLegacyAdapter.MobilityVehicleViewHolder> {
  /**
   * Kept unsorted and replaced whole by the setter; it starts empty, giving zero rows.
   */
  private List<? extends TariffCategory> listCategories;
  /**
   * Text colour for the price of categories that have vehicles; black until set.
   */
  private int mobilityStationColor;
  final Function1<TariffCategory, Unit> onItemClickListener;

  public MobilityVehicleLegacyAdapter(
      Function1<? super TariffCategory, Unit> onItemClickListener) {
    super();
    Intrinsics.checkParameterIsNotNull(onItemClickListener, "onItemClickListener");
    // The unchecked cast only narrows the declared argument type; the callback still receives
    // TariffCategory values.
    this.onItemClickListener = (Function1<TariffCategory, Unit>) onItemClickListener;
    this.listCategories = CollectionsKt.emptyList();
    this.mobilityStationColor = Color.BLACK;
  }

  /**
   * Fills one row: the name text, then the icon through Glide with a placeholder drawable shown
   * until the image loads, then the price line via setPrice.
   */
  private final void bindTextView(TariffCategory category, View itemView) {
    TextView tv_vehicle_type = itemView.findViewById(R.id.tv_vehicle_type);
    Intrinsics.checkExpressionValueIsNotNull(tv_vehicle_type, "tv_vehicle_type");
    tv_vehicle_type.setText(category.getName());
    ImageView iv_category = itemView.findViewById(R.id.iv_category);
    Intrinsics.checkExpressionValueIsNotNull(iv_category, "iv_category");
    ImageView ivCategory = itemView.findViewById(R.id.iv_category);
    Glide.with(iv_category.getContext()).load(category.getIcon()).apply(new RequestOptions().placeholder(ResourcesKt.getDrawableCompat(R.drawable.icon_sharedmobility_nocar))).into(ivCategory);
    this.setPrice(category, itemView);
  }

  /**
   * Returns a new list each time and leaves listCategories untouched. Because getItemCount and
   * onBindViewHolder each sort anew, their positions line up only while the field holds the same
   * list between the two calls.
   */
  private final List<TariffCategory> getSortedList() {
    List<? extends TariffCategory> listCategories = this.listCategories;
    MobilityVehicleLegacyAdapter$getSortedList$$inlined$compareByDescending$1<TariffCategory> descending = new MobilityVehicleLegacyAdapter$getSortedList$$inlined$compareByDescending$1<TariffCategory>();
    return CollectionsKt.sortedWith((Iterable)listCategories, new MobilityVehicleLegacyAdapter$getSortedList$$inlined$thenBy$1((Comparator)descending));
  }

  /**
   * There are three outcomes. With vehicles available, the formatted price shows in the station
   * colour and bold. With none, a grey normal-weight message shows, chosen by which prices exist.
   */
  private final void setPrice(TariffCategory category, View itemView) {
    if (category.getNumVehiclesAvailable() > 0) {
      TextView tv_price = itemView.findViewById(R.id.tv_price);
      Intrinsics.checkExpressionValueIsNotNull(tv_price, "itemView.tv_price");
      Pricing it = category.getPricing();
      String toMobilityPricingString;
      if (it != null) {
        PriceFormatting priceFormatting = PriceFormatting.INSTANCE;
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        toMobilityPricingString = priceFormatting.toMobilityPricingString(it);
      } else {
        toMobilityPricingString = null;
      }
      // Null pricing yields empty text, which also clears any price left from a recycled row.
      String string = toMobilityPricingString != null ? toMobilityPricingString : "";
      tv_price.setText(string);
      TextView tv_price2 = itemView.findViewById(R.id.tv_price);
      tv_price2.setTextColor(mobilityStationColor);
      TextView tv_price3 = itemView.findViewById(R.id.tv_price);
      Intrinsics.checkExpressionValueIsNotNull(tv_price3, "itemView.tv_price");
      TextViewKt.setTextStyle(tv_price3, Typeface.BOLD);
    } else {
      TextView tv_price;
      int resId;
      Pricing it = category.getPricing();
      // Either price missing selects the no-prices message; only both present selects the
      // unavailable message. Example: zero vehicles, duration 1.5 and distance null show the
      // no-prices message.
      if ((it != null ? it.getPricePerDuration() : null) == null || (it != null ? it.getPricePerDistance() : null) == null) {
        tv_price = itemView.findViewById(R.id.tv_price);
        Intrinsics.checkExpressionValueIsNotNull(tv_price, "itemView.tv_price");
        resId = R.string.sharedmobility_board_no_prices_message;
      } else {
        tv_price = itemView.findViewById(R.id.tv_price);
        Intrinsics.checkExpressionValueIsNotNull(tv_price, "itemView.tv_price");
        resId = R.string.mobility_station_category_unavailable;
      }
      tv_price.setText(ResourcesKt.getString(resId));
      ((TextView) itemView.findViewById(R.id.tv_price)).setTextColor(ResourcesKt.getColorResource(R.color.colorBoulder));
      TextView tv_price5 = itemView.findViewById(R.id.tv_price);
      Intrinsics.checkExpressionValueIsNotNull(tv_price5, "itemView.tv_price");
      TextViewKt.setTextStyle(tv_price5, Typeface.NORMAL);
    }
  }

  @Override
  public int getItemCount() {
    return this.getSortedList().size();
  }

  public final List<TariffCategory> getListCategories() {
    return (List<TariffCategory>) this.listCategories;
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
  public void onBindViewHolder(MobilityVehicleViewHolder holder, int position) {
    Intrinsics.checkParameterIsNotNull(holder, "holder");
    // Position indexes the sorted copy, not listCategories, so the same position can hold
    // different categories in the two lists.
    holder.bindView(this.getSortedList().get(position));
  }

  @Override
  public MobilityVehicleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkParameterIsNotNull(parent, "parent");
    return new MobilityVehicleViewHolder(this.inflate(parent, R.layout.layout_mobility_vehicle_detail_legacy));
  }

  public final void onRefreshData() {
    this.notifyDataSetChanged();
  }

  /**
   * Swaps the list without notifying; rows change only after onRefreshData.
   */
  public final void setListCategories(List<? extends TariffCategory> value) {
    Intrinsics.checkParameterIsNotNull(value, "<set-?>");
    this.listCategories = value;
  }

  public final void setMobilityStationColor(int mobilityStationColor) {
    this.mobilityStationColor = mobilityStationColor;
  }

  public final class MobilityVehicleViewHolder extends RecyclerView.ViewHolder {
    // Enclosing adapter, reached by the item click listener
    final MobilityVehicleLegacyAdapter adapter = MobilityVehicleLegacyAdapter.this;

    public final void bindView(TariffCategory category) {
      Intrinsics.checkParameterIsNotNull(category, "category");
      MobilityVehicleLegacyAdapter.this.bindTextView(category, this.itemView);
      // A new listener is set on each bind, replacing the one a recycled row held for its earlier
      // category.
      this.itemView.setOnClickListener(new MobilityVehicleLegacyAdapter$MobilityVehicleViewHolder$bindView$1(this, category));
    }

    public MobilityVehicleViewHolder(View view) {
      super(view);
      Intrinsics.checkParameterIsNotNull(view, "itemView");
    }
  }
}
