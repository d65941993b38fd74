/*
 * Shows a placeholder board for a shared-mobility station: the icon of its first tariff category,
 * a coming-soon line naming its service, and a booking button tinted in a disabled colour.
 * Companion.createInstance stores the station as a Parcelable argument, and onCreate reads it back
 * into the base class. onViewCreated then clears the header's station name and fills the content.
 * Each refresh resets isListShown and fills the content again. Every step tolerates a missing
 * station, status, category list or service.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyletec.model.domain.mobility.MobilityService;
import com.cyletec.model.domain.mobility.MobilityServicePoint;
import com.cyletec.model.domain.mobility.MobilityStation;
import com.cyletec.model.domain.mobility.MobilityStationStatus;
import com.cyletec.model.domain.mobility.TariffCategory;
import com.cyletec.sojotravel.R;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class FallbackStationFragment extends SharedMobilityStationFragment {
    /**
     * Bundle key that createInstance writes and onCreate reads; both must use the same value.
     */
    private static final String KEY_FALLBACK_STATION = "fallbackStation";
    public static final Companion Companion = new Companion();
    private boolean isListShown;

    private final void initContent() {
        List<TariffCategory> list;
        MobilityStationStatus status;
        List<TariffCategory> tariffCategories;
        Drawable drawableCompat = ResourcesKt.getDrawableCompat(R.drawable.bg_drawer_button);
        MobilityStation sharedMobilityStation = getSharedMobilityStation();
        // Any null along the chain station, status, tariff categories yields an empty list.
        // firstOrNull then returns null and the icon load is skipped, so the image keeps its
        // layout content.
        if (sharedMobilityStation == null || (status = sharedMobilityStation.getStatus()) == null || (tariffCategories = status.getTariffCategories()) == null) {
            list = CollectionsKt.emptyList();
        } else {
            list = tariffCategories;
        }
        TariffCategory tariffCategory = CollectionsKt.firstOrNull(list);
        if (tariffCategory != null) {
            ImageView imageView = getView().findViewById(R.id.iv_category);
            // Loads the category icon into iv_category and shows the no-bike image if the load
            // fails.
            Glide.with(imageView.getContext()).load(tariffCategory.getIcon())
                    .apply(new RequestOptions().error(R.drawable.icon_sharedmobility_nobikeimg))
                    .into((ImageView) getView().findViewById(R.id.iv_category));
        }
        // A MobilityStation is assignable to MobilityServicePoint, so the same station supplies
        // its service here. Without a service, the coming-soon text keeps its layout value.
        MobilityServicePoint servicePoint = getSharedMobilityStation();
        if (servicePoint != null) {
            MobilityService mobilityService = servicePoint.getMobilityService();
            if (mobilityService != null) {
                TextView comingSoonView = getView().findViewById(R.id.tv_coming_soon);
                comingSoonView.setText(getString(R.string.sharedmobility_board_fallback_coming_soon, mobilityService.getName()));
            }
        }
        // The drawable is tinted with the disabled-button colour so the booking button looks
        // inactive. No click handling is attached here.
        drawableCompat.setTint(ResourcesKt.getColorResource(R.color.colorTermsButtonDisabled));
        TextView bookingButton = getView().findViewById(R.id.tv_booking_button);
        bookingButton.setBackground(drawableCompat);
    }

    @Override // com.cyletec.sojotravel.feature.now.bottom.sharedmobility.SharedMobilityStationFragment
    public Integer getHalfExpandedHeightResId() {
        return Integer.valueOf(R.dimen.dp_380);
    }

    @Override // com.cyletec.sojotravel.feature.now.bottom.sharedmobility.SharedMobilityStationFragment
    public void initHeader() {
        super.initHeader();
        // Runs after super.initHeader, so whatever name the base class wrote is replaced with
        // empty text; reversing the order would leave that name showing.
        View header = getView().findViewById(R.id.include_shared_mobility_header);
        TextView stationNameView = header.findViewById(R.id.tv_shared_mobility_station_name);
        stationNameView.setText("");
    }

    @Override // com.cyletec.sojotravel.feature.now.bottom.sharedmobility.SharedMobilityStationFragment, androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // Missing arguments or a missing key give a null station, which initContent handles by
        // skipping the icon and the service text.
        setSharedMobilityStation(arguments != null ? (MobilityStation) arguments.getParcelable(KEY_FALLBACK_STATION) : null);
    }

    @Override // com.cyletec.sojotravel.feature.now.bottom.sharedmobility.SharedMobilityStationFragment, androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_fallback_station_board, viewGroup, false);
        View viewShadow = view.findViewById(R.id.view_shadow);
        setViewShadow(viewShadow);
        return view;
    }

    @Override // com.cyletec.sojotravel.feature.now.bottom.sharedmobility.SharedMobilityStationFragment, androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The header is cleared before the content is filled. Unlike the bike board, content is
        // initialised even when no station is set.
        initHeader();
        initContent();
    }

    @Override // com.cyletec.sojotravel.feature.now.bottom.sharedmobility.SharedMobilityStationFragment
    public void refresh() {
        super.refresh();
        // Resets the list flag before the content is rebuilt for the current station.
        this.isListShown = false;
        initContent();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Creates the fragment through arguments rather than a constructor parameter, because
         * Android restores fragment arguments when it recreates the fragment, and onCreate reads
         * the station from there.
         */
        public final FallbackStationFragment createInstance(MobilityStation mobilityStation) {
            FallbackStationFragment fallbackStationFragment = new FallbackStationFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(FallbackStationFragment.KEY_FALLBACK_STATION, mobilityStation);
            fallbackStationFragment.setArguments(bundle);
            return fallbackStationFragment;
        }
    }
}
