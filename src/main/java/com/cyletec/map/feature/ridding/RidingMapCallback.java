/*
 * A listener for a riding map: map readiness, entry into a geofence of a given type, and taps on
 * polygons.
 */
package com.cyletec.map.feature.ridding;

import com.cyletec.core.vibeclient.transit.model.GeoJson;
import com.google.android.gms.maps.model.Polygon;

public interface RidingMapCallback {

    void onMapReady();

    void onEnteredGeoFence(GeoJson.GeofenceType type);

    void onPolygonClicked(Polygon polygon);
}
