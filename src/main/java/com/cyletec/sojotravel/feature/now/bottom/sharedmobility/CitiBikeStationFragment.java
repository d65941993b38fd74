/*
 * Shows a bike-share station board with the number of bikes available and docks free. The fragment
 * inflates its layout and hands the shadow view to the base class. Once the view exists, it fills
 * the header and writes both counts from the station held by the base class. Each refresh rewrites
 * the counts so the board follows the latest status, and nothing is bound while no station is set.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyletec.model.domain.mobility.MobilityStation;
import com.cyletec.model.domain.mobility.MobilityStationStatus;
import com.cyletec.sojotravel.R;

public final class CitiBikeStationFragment extends SharedMobilityStationFragment {
    /**
     * Writes each count as "<number> <plural word>", with the plural form chosen by that same
     * number. A missing status or a missing count shows as 0; for example, a null status gives "0
     * " followed by the zero form of the bike plural. getView() must be non-null, so this may only
     * run after onCreateView has returned a view.
     */
    private final void bindingContent(MobilityStation mobilityStation) {
        Integer num;
        MobilityStationStatus status = mobilityStation.getStatus();
        if (status == null || (num = status.getNumberOfAvailableVehicles()) == null) {
            num = 0;
        }
        int bikeCount = num.intValue();
        TextView availableBikeView = getView().findViewById(R.id.tv_available_bike);
        StringBuilder bikeText = new StringBuilder();
        bikeText.append(bikeCount);
        bikeText.append(" ");
        bikeText.append(getResources().getQuantityString(R.plurals.vehicle_category_bike, bikeCount));
        availableBikeView.setText(bikeText.toString());
        MobilityStationStatus status2 = mobilityStation.getStatus();
        Integer numberOfAvailableSlots = status2 != null ? status2.getNumberOfAvailableSlots() : null;
        if (numberOfAvailableSlots == null) {
            numberOfAvailableSlots = 0;
        }
        int dockCount = numberOfAvailableSlots.intValue();
        TextView availableDockView = getView().findViewById(R.id.tv_available_dock);
        StringBuilder dockText = new StringBuilder();
        dockText.append(dockCount);
        dockText.append(" ");
        dockText.append(getResources().getQuantityString(R.plurals.vehicle_category_dock, dockCount));
        availableDockView.setText(dockText.toString());
    }

    @Override // com.cyletec.sojotravel.feature.now.bottom.sharedmobility.SharedMobilityStationFragment
    public Integer getHalfExpandedHeightResId() {
        // Returns a dimension resource id, not a measured size.
        return Integer.valueOf(R.dimen.dp_330);
    }

    @Override // com.cyletec.sojotravel.feature.now.bottom.sharedmobility.SharedMobilityStationFragment, androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_citi_bike_station_board, viewGroup, false);
        View viewShadow = view.findViewById(R.id.view_shadow);
        setViewShadow(viewShadow);
        return view;
    }

    @Override // com.cyletec.sojotravel.feature.now.bottom.sharedmobility.SharedMobilityStationFragment, androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Registers the shadow again after super.onViewCreated, using the view built in
        // onCreateView.
        View viewShadow = getView().findViewById(R.id.view_shadow);
        setViewShadow(viewShadow);
        initHeader();
        MobilityStation sharedMobilityStation = getSharedMobilityStation();
        // The station may not be set yet, in which case the counts keep their layout defaults.
        if (sharedMobilityStation != null) {
            bindingContent(sharedMobilityStation);
        }
    }

    @Override // com.cyletec.sojotravel.feature.now.bottom.sharedmobility.SharedMobilityStationFragment
    public void refresh() {
        // Lets the base class refresh first, then rebinds the counts from the current station.
        super.refresh();
        MobilityStation sharedMobilityStation = getSharedMobilityStation();
        if (sharedMobilityStation != null) {
            bindingContent(sharedMobilityStation);
        }
    }
}
