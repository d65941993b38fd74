/*
 * Shows one row per merged bike category in a RecyclerView, with the category name, the number of
 * available vehicles, and either its pricing or an unavailable-price label. The caller sets the
 * category list, the station colour and the no-vehicles flag through setters, then calls
 * onRefreshData, because the setters alone do not redraw anything. onCreateViewHolder inflates the
 * detail layout, and onBindViewHolder hands the category at each position to its holder. The
 * holder calls back into the adapter's bindTextView, so every row reads the same colour and flag.
 */
package com.cyletec.sojotravel.feature.now.sharedmobilitystationboard;

import android.annotation.SuppressLint;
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

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class PubliBikeCategoryAdapter extends RecyclerView.Adapter<PubliBikeCategoryAdapter.PubliBikeCategoryViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 until setListCategories is called. The assigned list
     * is stored as given.
     */
    private List<MergedBikeCategories> listCategories = CollectionsKt.emptyList();
    /**
     * ARGB opaque black until setMobilityStationColor is called. It colours both price texts.
     */
    private int mobilityStationColor = 0xFF000000;
    /**
     * Applies to the whole adapter and not to one category. When true, the price block of every
     * priced row is drawn at 25% opacity.
     */
    private boolean hasNoAvailableVehicles;

    public final boolean getHasNoAvailableVehicles() {
        return hasNoAvailableVehicles;
    }

    public final List<MergedBikeCategories> getListCategories() {
        return listCategories;
    }

    public final int getMobilityStationColor() {
        return mobilityStationColor;
    }

    @Override
    public PubliBikeCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new PubliBikeCategoryViewHolder(inflate(parent, R.layout.layout_publibike_category_detail));
    }

    @Override
    public void onBindViewHolder(PubliBikeCategoryViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // position indexes listCategories directly, so the list must not shrink without a refresh
        // or get will throw.
        holder.bindView(listCategories.get(position));
    }

    @Override
    public int getItemCount() {
        return listCategories.size();
    }

    @SuppressLint("SetTextI18n")
    private final void bindTextView(MergedBikeCategories categories, View itemView) {
        TextView tvVehicleType = itemView.findViewById(R.id.tv_vehicle_type);
        Intrinsics.checkExpressionValueIsNotNull(tvVehicleType, "tv_vehicle_type");
        // The label comes from both the category name and its available count, so the same name
        // can read differently for different counts.
        tvVehicleType.setText(
                StringExtKt.getSharedVehicleCategoryName(
                        categories.getName(),
                        categories.getNumVehiclesAvailable()
                )
        );

        TextView tvVehicleAmount = itemView.findViewById(R.id.tv_vehicle_amount);
        Intrinsics.checkExpressionValueIsNotNull(tvVehicleAmount, "tv_vehicle_amount");
        tvVehicleAmount.setText(String.valueOf(categories.getNumVehiclesAvailable()));
        Pricing pricing = categories.getPricing();

        // A non-null Pricing shows the start price and the per-unit price, both formatted by
        // PriceFormatting. A null Pricing shows only the unavailable label.
        if (pricing != null) {
            LinearLayout llAvailablePriceContainer = itemView.findViewById(R.id.ll_available_price_container);
            Intrinsics.checkExpressionValueIsNotNull(llAvailablePriceContainer, "ll_available_price_container");
            llAvailablePriceContainer.setVisibility(View.VISIBLE);
            // Opacity is reset here because this view may have been dimmed to 0.25 for an earlier
            // item.
            llAvailablePriceContainer.setAlpha(1f);

            TextView tvUnavailablePrice = itemView.findViewById(R.id.tv_unavailable_price);
            Intrinsics.checkExpressionValueIsNotNull(tvUnavailablePrice, "tv_unavailable_price");
            tvUnavailablePrice.setVisibility(View.GONE);

            TextView tvAvailableStartPrice = itemView.findViewById(R.id.tv_available_start_price);
            Intrinsics.checkExpressionValueIsNotNull(tvAvailableStartPrice, "tv_available_start_price");
            tvAvailableStartPrice.setText(PriceFormatting.INSTANCE.startPriceAndDurationToString(pricing));

            TextView tvAvailableStartPrice2 = itemView.findViewById(R.id.tv_available_start_price);
            tvAvailableStartPrice2.setTextColor(mobilityStationColor);

            TextView tvAvailablePricePer = itemView.findViewById(R.id.tv_available_price_per);
            Intrinsics.checkExpressionValueIsNotNull(tvAvailablePricePer, "tv_available_price_per");
            tvAvailablePricePer.setText(PriceFormatting.INSTANCE.pricePerDurationOrDistanceToString(pricing));

            TextView tvAvailablePricePer2 = itemView.findViewById(R.id.tv_available_price_per);
            tvAvailablePricePer2.setTextColor(mobilityStationColor);

            // For example, with the flag true and pricing present, the container stays visible but
            // is drawn at alpha 0.25. With the flag false, it stays at the 1f set above.
            if (hasNoAvailableVehicles) {
                LinearLayout llAvailablePriceContainer1 = itemView.findViewById(R.id.ll_available_price_container);
                Intrinsics.checkExpressionValueIsNotNull(llAvailablePriceContainer1, "ll_available_price_container");
                llAvailablePriceContainer1.setAlpha(0.25f);
            }

        } else {
            // Without pricing, the price container is hidden and its opacity is not reset. It is
            // reset on the next priced bind.
            TextView tvUnavailablePrice = itemView.findViewById(R.id.tv_unavailable_price);
            Intrinsics.checkExpressionValueIsNotNull(tvUnavailablePrice, "tv_unavailable_price");
            tvUnavailablePrice.setVisibility(View.VISIBLE);

            LinearLayout llAvailablePriceContainer = itemView.findViewById(R.id.ll_available_price_container);
            Intrinsics.checkExpressionValueIsNotNull(llAvailablePriceContainer, "ll_available_price_container");
            llAvailablePriceContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds every row, so new values from the three setters show up only after this call.
     */
    public final void onRefreshData() {
        notifyDataSetChanged();
    }

    public final void setListCategories(List<MergedBikeCategories> listCategories) {
        Intrinsics.checkParameterIsNotNull(listCategories, "<set-?>");
        this.listCategories = listCategories;
    }

    public final void setMobilityStationColor(int mobilityStationColor) {
        this.mobilityStationColor = mobilityStationColor;
    }

    public final void setHasNoAvailableVehicles(boolean hasNoAvailableVehicles) {
        this.hasNoAvailableVehicles = hasNoAvailableVehicles;
    }

    /**
     * Inflates layoutRes with parent's context so layout params match the RecyclerView, without
     * adding the view to parent.
     */
    public final View inflate(ViewGroup parent, int layoutRes) {
        Intrinsics.checkParameterIsNotNull(parent, "$this$inflate");
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(this\u2026e(layoutRes, this, false)");
        return view;
    }

    public final class PubliBikeCategoryViewHolder extends RecyclerView.ViewHolder {
        public PubliBikeCategoryViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        @SuppressLint({"SetTextI18n"})
        public final void bindView(MergedBikeCategories category) {
            Intrinsics.checkParameterIsNotNull(category, "category");
            // The holder is an inner class, so it can reach the adapter's colour and flag at bind
            // time rather than copying them when the holder is created.
            PubliBikeCategoryAdapter.this.bindTextView(category, itemView);
        }
    }
}
