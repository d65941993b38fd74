/*
 * Fans every Tracker call out to a fixed list of trackers, one after another, in the order given
 * to the constructor. Each method passes its arguments unchanged to every tracker. If one tracker
 * throws, the loop stops, so the trackers after it miss that call.
 */
package com.cyletec.analytics.tracker;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

/**
 * A {@link Tracker} implementation for registering various {@link Tracker} implementations.
 * This tracker calls all trackers consecutively once a tracker method is invoked.
 */
public final class CombineTracker implements Tracker {

    private final Tracker[] trackers;

    /**
     * The varargs array is stored without copying, so later changes to an array the caller passed
     * in are seen by later calls. With no arguments, the array is empty and every method does
     * nothing.
     */
    public CombineTracker(final Tracker... trackers) {
        this.trackers = trackers;
    }

    @Override
    public void init(final Context app, String buildType, String buildFlavor, final String analyticKey) {
        // Trackers are initialized in constructor order, and all of them get the same context,
        // build values and key.
        for (final Tracker tracker : trackers) {
            tracker.init(app, buildType, buildFlavor, analyticKey);
        }
    }

    @Override
    public void onStartSession(final Activity activity) {
        for (final Tracker tracker : trackers) {
            tracker.onStartSession(activity);
        }
    }

    @Override
    public void onStopSession() {
        for (final Tracker tracker : trackers) {
            tracker.onStopSession();
        }
    }

    @Override
    public void setupConsents() {
        for (final Tracker tracker : trackers) {
            tracker.setupConsents();
        }
    }

    @Override
    public void trackScreen(final String screenName) {
        for (final Tracker tracker : trackers) {
            tracker.trackScreen(screenName);
        }
    }

    @Override
    public void trackEvent(final String eventName, final String screen, final Map<String, ? extends Object> payload, final int priority) {
        // The same payload map is handed to each tracker in turn, so if one tracker changes it,
        // the trackers after it see the change.
        for (final Tracker tracker : trackers) {
            tracker.trackEvent(eventName, screen, payload, priority);
        }
    }

    @Override
    public void sendUserAttributes(final Map<String, ? extends Object> properties) {
        for (final Tracker tracker : trackers) {
            tracker.sendUserAttributes(properties);
        }
    }

    @Override
    public void incrementCustomProperty(final String key, final int value) {
        for (final Tracker tracker : trackers) {
            tracker.incrementCustomProperty(key, value);
        }
    }

    @Override
    public void updateVid(final String vid) {
        for (final Tracker tracker : trackers) {
            tracker.updateVid(vid);
        }
    }
}
