/*
 * A no-op InternalLayerCallback in which every method has an empty body and ignores its arguments.
 * It can be passed wherever a layer needs a callback but nothing should react.
 */
package com.cyletec.map.layer;

import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney;
import com.cyletec.model.domain.mobility.MobilityServicePoint;
import com.cyletec.model.domain.mobility.SharedVehicleCategory;
import com.cyletec.utils.model.ReplacementVibeJourney;
import com.google.android.gms.maps.model.LatLng;

/**
 * Because the class is not final, a subclass can extend it and override only the events it
 * handles, leaving the others as no-ops.
 */
public class SimpleLayerCallback implements InternalLayerCallback {
    @Override
    public void onLayerHighlighted(AbstractMapLayer highlightedLayer) {
    }

    @Override
    public void onLayerMarkerClicked(Object data, Object markerOptions) {
    }

    @Override
    public void requestSharedVehicleGeoFence(String sourceId) {
    }

    @Override
    public void onReservationActiveMobilityClicked(String orderId) {
    }

    @Override
    public void alertVehicleUnavailable(SharedVehicleCategory sharedVehicleCategory) {
    }

    @Override
    public void onUserLocationChanged(LatLng location) {
    }

    @Override
    public void onWalkingTimeUpdate(Long walkingTimeMillis) {
    }

    @Override
    public void switchReplacementJourney(MobilityServicePoint startPoint, ReplacementVibeJourney journey) {
    }

    @Override
    public void onTraceIdUpdated(String traceId, boolean isGmsId) {
    }

    @Override
    public void onUpdateSharedVehiclePricing(PrivateTransitJourney privateTransitJourney) {
    }

    @Override
    public void onGoogleAPICalled(int numberOfRequest) {
    }
}
