package com.cyletec;

import android.location.Location;

/**
 * The source of the device's locations (fused location provider) used by the location monitor.
 */
public interface LocationSource extends Sensor<Location> {
}
