/*
 * Reads three integer thresholds from Android resources once at construction: a minimum monitoring
 * interval, a minimum monitoring distance and a minimum home distance. The getters return them
 * unchanged.
 */
package com.cyletec;

import android.content.res.Resources;

public class IntentMonitorConfig {
    private final long minIntervalMillis;
    private final int monitorMinDistanceMeters;
    private final int homeMinDistanceMeters;

    public IntentMonitorConfig(Resources resources) {
        // Resources.getInteger returns an int, which is widened to long here; a missing resource
        // id throws Resources.NotFoundException.
        this.minIntervalMillis = resources.getInteger(R.integer.cyletec_intent_monitor_min_interval_millis);
        this.monitorMinDistanceMeters = resources.getInteger(R.integer.cyletec_intent_monitor_min_distance_meters);
        this.homeMinDistanceMeters = resources.getInteger(R.integer.cyletec_intent_home_min_distance_meters);
    }

    public int getHomeMinDistanceMeters() {
        return this.homeMinDistanceMeters;
    }

    public int getMonitorMinDistanceMeters() {
        return this.monitorMinDistanceMeters;
    }

    public long getMonitorMinIntervalMillis() {
        return this.minIntervalMillis;
    }
}
