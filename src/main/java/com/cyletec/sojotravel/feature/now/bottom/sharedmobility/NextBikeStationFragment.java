/*
 * Shows one station's bike categories in a list, with a booking button and a category icon above
 * it. onCreateView inflates the layout and passes its shadow view to the base class. onViewCreated
 * then sets up the RecyclerView with a layout manager, a divider and a scroll listener, and runs
 * initHeader followed by initAdapter. initAdapter reads the station through
 * getSharedMobilityStation and merges its tariff and vehicle categories into the adapter. It also
 * passes the vehicle-availability flag and the service colour to the adapter. The scroll listener
 * and initAdapter share detailLayoutManager and categoryAdapter, so both are set up before any
 * rows are shown.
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
import com.cyletec.sojotravel.feature.now.sharedmobilitystationboard.NextBikeCategoryAdapter;
import com.cyletec.sojotravel.feature.widget.recyclerview.IntentRecyclerLayoutManager;
import com.cyletec.sojotravel.utils.CategoriesUtils;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class NextBikeStationFragment extends SharedMobilityStationFragment {

    /**
     * Null until onViewCreated assigns it, and it is assigned before the scroll listener is
     * attached. The listener reads it on every scroll to find the first fully visible row.
     */
    IntentRecyclerLayoutManager detailLayoutManager;

    /**
     * Final, so the same adapter instance serves every view this fragment creates. initAdapter
     * hands it a new list instead of building a new adapter.
     */
    private final NextBikeCategoryAdapter categoryAdapter =
            new NextBikeCategoryAdapter();

    /**
     * Builds the category list and styles the booking button from the current station. Each of
     * station, status and category list may be null. For either list, the CollectionsKt.emptyList() fallback
     * replaces null, so the merge never receives null. Needs the view to exist, because both
     * buttons and images are found through getView().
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
        // The vehicle list comes from its own getSharedMobilityStation() call, separate from the
        // tariff lookup above. Each lookup falls back to an empty list on its own.
        final MobilityStation vehicleStation = getSharedMobilityStation();
        final List<SharedVehicleCategory> stationVehicleCategories =
                vehicleStation != null ? vehicleStation.getVehicleCategories() : null;
        final List<SharedVehicleCategory> vehicleCategories = stationVehicleCategories != null
                ? stationVehicleCategories
                : CollectionsKt.emptyList();
        // The merge runs even when both inputs are empty, and its result is always given to the
        // adapter. A station without data therefore replaces any list the adapter held before.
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
            // True only when the count is present and exactly 0. For example, 0 gives true and 3
            // gives false, and a missing status or count also gives false.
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

        // The button gets selectBg in every case; only the tint step above depends on a station
        // being present.
        final TextView bookingButton =
                getView().findViewById(R.id.tv_booking_button);
        bookingButton.setBackground(selectBg);
        categoryAdapter.setListCategories(list);
        // Runs after setListCategories and the two setters above, so the refresh sees the new
        // list, the availability flag and the colour together.
        categoryAdapter.onRefreshData();
        // The icon comes from the first tariff category only. With no tariff categories the image
        // view is not touched and keeps whatever it showed before.
        final TariffCategory firstCategory = CollectionsKt.firstOrNull(tariffCategories);
        if (firstCategory != null) {
            final ImageView ivCategory = getView().findViewById(R.id.iv_category);
            // The request uses the image view's own context, and Glide shows the placeholder
            // drawable until the icon has loaded.
            Glide.with(ivCategory.getContext())
                    .load(firstCategory.getIcon())
                    .apply(new RequestOptions().placeholder(
                            R.drawable.icon_sharedmobility_nobikeimg))
                    .into((ImageView) getView().findViewById(R.id.iv_category));
        }
    }

    /**
     * Returns a dimension resource id, not a pixel size, so the conversion to pixels happens
     * wherever the id is resolved.
     */
    @Override
    public Integer getHalfExpandedHeightResId() {
        return R.dimen.dp_350;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        final View view = inflater.inflate(
                R.layout.fragment_nextbike_station_board, container,
                false);
        final View viewShadow = view.findViewById(R.id.view_shadow);
        // The shadow view from the freshly inflated layout is handed to the base class before the
        // view is returned.
        setViewShadow(viewShadow);
        return view;
    }

    @Override
    public void onViewCreated(
            View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before the listener below is added, so onScrolled never reads a null layout
        // manager.
        detailLayoutManager = new IntentRecyclerLayoutManager(
                (Context) requireContext());
        final RecyclerView stationDetail =
                getView().findViewById(R.id.recycler_station_detail);
        final Drawable drawable =
                ResourcesKt.getDrawableCompat(
                        R.drawable.divider_publibike);
        stationDetail.addItemDecoration(
                new DividerItemDecorator(
                        drawable));
        stationDetail.addOnScrollListener(
                new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(
                            RecyclerView recyclerView, int dx, int dy) {
                        // A position below 1 means the first row is fully visible, or no row is
                        // (-1), and the shadow is hidden. For example, position 0 hides it and
                        // position 2 shows it.
                        if (detailLayoutManager
                                .findFirstCompletelyVisibleItemPosition() < 1) {
                            // The lookup searches inside the RecyclerView's children, and a null
                            // result simply skips the visibility change.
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
        // Lets the RecyclerView skip re-measuring itself when item content changes.
        stationDetail.setHasFixedSize(true);
        stationDetail.setLayoutManager(
                detailLayoutManager);
        // The adapter is attached before initAdapter fills it, so the refresh at the end of
        // initAdapter updates a list that is already bound.
        stationDetail.setAdapter(categoryAdapter);
        // Runs initHeader first, then initAdapter, which needs getView() and the attached adapter.
        initHeader();
        initAdapter();
    }

    /**
     * No-argument constructor, which the fragment framework needs to recreate the fragment.
     */
    public NextBikeStationFragment() {
    }
}
