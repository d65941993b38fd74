package com.cyletec.map.standin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google's SupportMapFragment on the test JVM (a Robolectric shadow; the real fragment
 * needs the Play services map engine and shows its "trouble with Google Play services" text without
 * it): its view is an empty frame, and getMapAsync hands the map a test set in
 * {@link ShadowMapView#map} to the callback on the main looper, as {@link ShadowMapView} does. Use
 * with {@code @Config(shadows = ShadowSupportMapFragment.class, instrumentedPackages = "com.google.android.gms.maps")}.
 */
@Implements(SupportMapFragment.class)
public class ShadowSupportMapFragment {

    @Implementation
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        GoogleMap ready = ShadowMapView.map;
        if (ready != null) new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(ready));
    }
}
