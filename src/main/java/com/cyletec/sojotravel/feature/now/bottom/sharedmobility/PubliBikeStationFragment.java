/*
 * Shows one station's bike categories in a list, with a booking button and a category icon above
 * it. onCreateView inflates the layout and registers its shadow view with the base class.
 * onViewCreated wires the RecyclerView to a layout manager, a divider and a scroll listener, then
 * runs initHeader and initAdapter. refresh calls the base refresh and then initAdapter again, so
 * the list, the availability flag and the service colour follow the latest station data. The
 * scroll listener and initAdapter share detailLayoutManager and categoryAdapter.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyletec.model.domain.mobility.MobilityService;
import com.cyletec.model.domain.mobility.MobilityStation;
import com.cyletec.model.domain.mobility.MobilityStationStatus;
import com.cyletec.model.domain.mobility.SharedVehicleCategory;
import com.cyletec.model.domain.mobility.TariffCategory;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.data.model.MergedBikeCategories;
import com.cyletec.sojotravel.feature.now.sharedmobilitystationboard.PubliBikeCategoryAdapter;
import com.cyletec.sojotravel.feature.widget.recyclerview.IntentRecyclerLayoutManager;
import com.cyletec.sojotravel.utils.CategoriesUtils;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class PubliBikeStationFragment extends SharedMobilityStationFragment {

    /**
     * Null until onViewCreated assigns it, and it is assigned before the scroll listener that
     * reads it is attached.
     */
    IntentRecyclerLayoutManager detailLayoutManager;

    /**
     * Final, so the same adapter instance serves every refresh and every view created. initAdapter
     * only swaps its list.
     */
    private final PubliBikeCategoryAdapter categoryAdapter =
            new PubliBikeCategoryAdapter();

    /**
     * Builds the category list and styles the booking button from the current station. Runs on
     * view creation and on every refresh. Nulls at station, status or list level fall back to
     * CollectionsKt.emptyList(), so the merge never gets null. Needs getView() to be non-null.
     */
    private void initAdapter() {
        final Drawable selectBg = ResourcesKt.getDrawableCompat(R.drawable.bg_drawer_button);
        final MobilityStation station = getSharedMobilityStation();
        final MobilityStationStatus stationStatus = station != null ? station.getStatus() : null;
        final List<TariffCategory> stationTariffCategories =
                stationStatus != null ? stationStatus.getTariffCategories() : null;
        final List<TariffCategory> tariffCategories = stationTariffCategories != null
                ? stationTariffCategories
                : CollectionsKt.emptyList();
        // The vehicle list comes from a second, separate getSharedMobilityStation() call, and each
        // list falls back to empty on its own.
        final MobilityStation vehicleStation = getSharedMobilityStation();
        final List<SharedVehicleCategory> stationVehicleCategories =
                vehicleStation != null ? vehicleStation.getVehicleCategories() : null;
        final List<SharedVehicleCategory> vehicleCategories = stationVehicleCategories != null
                ? stationVehicleCategories
                : CollectionsKt.emptyList();
        // The merge result is always handed to the adapter, even for two empty lists. A refresh
        // for a station without data therefore replaces the previous rows.
        final List<MergedBikeCategories> list =
                CategoriesUtils.INSTANCE.mergeTariffAndVehicleCategories(
                        tariffCategories,
                        vehicleCategories);
        final MobilityStation sharedMobilityStation = getSharedMobilityStation();
        if (sharedMobilityStation != null) {
            final MobilityStationStatus mobilityStationStatus =
                    sharedMobilityStation.getStatus();
            final Integer numberAvailable =
                    mobilityStationStatus != null
                            ? mobilityStationStatus.getNumberOfAvailableVehicles()
                            : null;
            // True only for a present count of exactly 0. For example, 0 gives true and 5 gives
            // false, and a null status or a null count also gives false.
            final boolean hasNoAvailableVehicles =
                    numberAvailable != null && numberAvailable == 0;
            categoryAdapter.setHasNoAvailableVehicles(hasNoAvailableVehicles);
            selectBg.setTint(
                    ResourcesKt.getColorResource(
                            R.color.colorTermsButtonDisabled));
            final MobilityService mobilityService = sharedMobilityStation.getMobilityService();
            final Integer stationColor =
                    mobilityService != null ? mobilityService.getColor() : null;
            // -1 when the service has no colour of its own
            categoryAdapter.setMobilityStationColor(
                    stationColor != null ? stationColor : -1);
        }

        // The background is set whether or not a station exists; only the tint step above depends
        // on the station.
        final TextView bookingButton =
                getView().findViewById(R.id.tv_booking_button);
        bookingButton.setBackground(selectBg);
        categoryAdapter.setListCategories(list);
        // Called after the list and the two flags are set, so a single refresh reflects all of
        // them.
        categoryAdapter.onRefreshData();
        // Only the first tariff category supplies the icon. With no tariff categories the image
        // view keeps its previous content.
        final TariffCategory firstCategory = CollectionsKt.firstOrNull(tariffCategories);
        if (firstCategory != null) {
            final ImageView ivCategory = getView().findViewById(R.id.iv_category);
            // The request uses the image view's context, and the placeholder drawable shows until
            // the icon has loaded.
            Glide.with(ivCategory.getContext())
                    .load(firstCategory.getIcon())
                    .apply(new RequestOptions().placeholder(
                            R.drawable.icon_sharedmobility_nobikeimg))
                    .into((ImageView) getView().findViewById(R.id.iv_category));
        }
    }

    /**
     * Returns a dimension resource id, not pixels; the id is resolved to a size wherever it is
     * used.
     */
    @Override
    public Integer getHalfExpandedHeightResId() {
        return R.dimen.dp_380;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        final View view = inflater.inflate(R.layout.fragment_publibike_station_board,
                container, false);
        final View viewShadow = view.findViewById(R.id.view_shadow);
        // Hands the shadow from this inflated layout to the base class before the view is
        // returned.
        setViewShadow(viewShadow);
        return view;
    }

    @Override
    public void onViewCreated(
            View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigned before the scroll listener is added, so onScrolled always finds it set.
        detailLayoutManager = new IntentRecyclerLayoutManager(
                (Context) requireContext());
        final RecyclerView stationDetail =
                getView().findViewById(R.id.recycler_station_detail);
        final Drawable drawable =
                ResourcesKt.getDrawableCompat(R.drawable.divider_publibike);
        stationDetail.addItemDecoration(
                new DividerItemDecorator(
                        drawable));
        stationDetail.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(
                            RecyclerView recyclerView, int dx, int dy) {
                        // Positions below 1 hide the shadow: 0 when the first row is fully
                        // visible, and -1 when no row is fully visible. Position 3, for example,
                        // shows it.
                        if (detailLayoutManager
                                .findFirstCompletelyVisibleItemPosition() < 1) {
                            // The shadow is looked up among the RecyclerView's children, so it may
                            // be absent, and a null result skips the change.
                            final View viewById =
                                    stationDetail.findViewById(R.id.view_shadow);
                            if (viewById != null) {
                                viewById.setVisibility(View.GONE);
                            }
                        } else {
                            final View viewById =
                                    stationDetail.findViewById(R.id.view_shadow);
                            if (viewById != null) {
                                viewById.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
        // Lets the RecyclerView avoid re-measuring itself when only item content changes.
        stationDetail.setHasFixedSize(true);
        stationDetail.setLayoutManager(
                detailLayoutManager);
        // The adapter is attached before initAdapter populates it.
        stationDetail.setAdapter(categoryAdapter);
        // initHeader runs before initAdapter, which relies on getView() and the attached adapter.
        initHeader();
        initAdapter();
    }

    @Override
    public void refresh() {
        // The base refresh runs first, so whatever it does to the station is finished before
        // initAdapter rebuilds the list.
        super.refresh();
        initAdapter();
    }

    /**
     * No-argument constructor needed by the fragment framework to recreate the fragment.
     */
    public PubliBikeStationFragment() {
    }
}
