package com.cyletec.map.standin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Stand-in for Google's MapView on the test JVM (a Robolectric shadow; the real view needs the Play
 * services map engine): its lifecycle calls do nothing and getMapAsync hands the map a test set in
 * {@link #map} (e.g. a {@link GoogleMapStandIn}'s) to the callback on the main looper, as the real
 * view does once its map is ready. Use with
 * {@code @Config(shadows = ShadowMapView.class, instrumentedPackages = "com.google.android.gms.maps")}.
 */
@Implements(MapView.class)
public class ShadowMapView extends ShadowViewGroup {

    /** The map the next getMapAsync delivers; none is delivered while it is null. */
    public static GoogleMap map;

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        GoogleMap ready = map;
        if (ready != null) new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(ready));
    }

    @Implementation
    protected void onStart() {
    }

    @Implementation
    protected void onResume() {
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onStop() {
    }

    @Implementation
    protected void onDestroy() {
    }

    @Implementation
    protected void onLowMemory() {
    }

    @Implementation
    protected void onSaveInstanceState(Bundle outState) {
    }
}
