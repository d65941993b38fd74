/*
 * Models the two kinds of tracking request, a named event or a screen view, each as an immutable
 * holder of one string that is rejected at construction if null.
 */
package com.cyletec.analytics.models;

import kotlin.jvm.internal.Intrinsics;

public abstract class TrackType {

    /**
     * Private, so only classes nested in TrackType can extend it; Event and View are the two here.
     */
    private TrackType(){
    }

    public static final class Event extends TrackType {
        private final String eventName;

        public String getEventName() {
            return this.eventName;
        }

        public Event(String eventName) {
            super();
            Intrinsics.checkNotNullParameter(eventName, "eventName");
            this.eventName = eventName;
        }
    }

    /**
     * Tracks a screen view by its screen name.
     */
    public static final class View extends TrackType {
        private final String screenName;

        public String getScreenName() {
            return this.screenName;
        }

        public View(String screenName) {
            super();
            Intrinsics.checkNotNullParameter(screenName, "screenName");
            this.screenName = screenName;
        }
    }
}
