/*
 * Keeps one shared array, built when the class loads and holding one ATTracker and one
 * CountlyTracker, and hands out a tracker by enum type. AT selects the ATTracker and VIBE the
 * CountlyTracker, by filtering the array on class and taking the first match.
 */
package com.cyletec.analytics;

import com.cyletec.analytics.tracker.ATTracker;
import com.cyletec.analytics.tracker.CountlyTracker;
import com.cyletec.analytics.tracker.Tracker;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class TrackerProvider {

    public static final TrackerProvider INSTANCE = new TrackerProvider();
    private static final Tracker[] trackers = {new ATTracker(), new CountlyTracker()};

    private TrackerProvider() {
    }

    /**
     * @param type The {@link Analytics.ETracker} type.
     * @return The first registered {@link Tracker} matching the type.
     */
    public Tracker provideTrackersBy(Analytics.ETracker type) {
        Intrinsics.checkNotNullParameter(type, "type");
        Tracker[] trackers = getTrackers();
        List list;

        switch (type) {
            case AT:
                list = ArraysKt.filterIsInstance(trackers, ATTracker.class);
                break;
            case VIBE:
                list = ArraysKt.filterIsInstance(trackers, CountlyTracker.class);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // Kotlin's first throws NoSuchElementException on an empty list, so if no array entry has
        // the chosen class the call fails here instead of returning null.
        Object first = CollectionsKt.first(list);

        return (Tracker) first;
    }

    public Tracker[] getTrackers() {
        // Returns the array itself, so writes into it change later lookups.
        return trackers;
    }
}
