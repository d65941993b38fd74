/*
 * Holds the process-wide map component in a static field, so classes outside the graph can reach
 * it once Map.init has stored it.
 */
package com.cyletec.map.dagger;

import android.annotation.SuppressLint;

import kotlin.jvm.internal.Intrinsics;

public final class MapKt {

    @SuppressLint("StaticFieldLeak")
    public static MapComponent mapComponent;

    public static final MapComponent getMapComponent() {
        // Reading before setMapComponent throws UninitializedPropertyAccessException instead of
        // returning null.
        if (mapComponent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mapComponent");
        }
        return mapComponent;
    }

    public static final void setMapComponent(MapComponent mapComponent) {
        MapKt.mapComponent = mapComponent;
    }

}
