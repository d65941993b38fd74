/*
 * Holds local navigation settings: three fixed timing windows in milliseconds, exposed through
 * getters only, and three feature switches that callers can change at runtime through setters.
 */
package com.cyletec.model.domain.navigation;

/** Core Navigation local configuration. */
public class CoreNavigationConfig {

    /**
     * 1000 * 60 * 3 = 180,000 ms, three minutes; the product is computed in int and widened to
     * long, which is safe at this size.
     */
    private final static long BEFORE_FIRST_WALKING_LEG_FOCUS_MILLISECONDS = 1000 * 60 * 3;

    /**
     * 1000 * 60 * 5 = 300,000 ms, five minutes.
     */
    private final static long BEFORE_FIRST_TRANSIT_LEG_FOCUS_MILLISECONDS = 1000 * 60 * 5;

    /**
     * Also 300,000 ms, five minutes, the same value as the transit lead but held separately.
     */
    private final static long GUIDANCE_FINISHES_AFTER_JOURNEY_ARRIVAL_MILLISECONDS = 1000 * 60 * 5;

    /**
     * User notifications and transit-leg nudges start enabled, while scheduling for auto bookmarks
     * starts disabled until its setter turns it on.
     */
    private boolean userNotificationsEnabled = true;

    private boolean schedulingUserNotificationsForAutoBookmarksEnabled = false;

    private boolean transitLegMobilityNudgesEnabled = true;

    public long getBeforeFirstTransitLegFocusMilliseconds() {
        return BEFORE_FIRST_TRANSIT_LEG_FOCUS_MILLISECONDS;
    }

    public long getBeforeFirstWalkingLegFocusMilliseconds() {
        return BEFORE_FIRST_WALKING_LEG_FOCUS_MILLISECONDS;
    }

    public long getGuidanceFinishesAfterJourneyArrivalMilliseconds() {
        return GUIDANCE_FINISHES_AFTER_JOURNEY_ARRIVAL_MILLISECONDS;
    }

    public boolean isSchedulingUserNotificationsForAutoBookmarksEnabled() {
        return schedulingUserNotificationsForAutoBookmarksEnabled;
    }

    public boolean isTransitLegMobilityNudgesEnabled() {
        return transitLegMobilityNudgesEnabled;
    }

    public boolean isUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    public void setSchedulingUserNotificationsForAutoBookmarksEnabled(boolean schedulingUserNotificationsForAutoBookmarksEnabled) {
        this.schedulingUserNotificationsForAutoBookmarksEnabled = schedulingUserNotificationsForAutoBookmarksEnabled;
    }

    public void setTransitLegMobilityNudgesEnabled(boolean transitLegMobilityNudgesEnabled) {
        this.transitLegMobilityNudgesEnabled = transitLegMobilityNudgesEnabled;
    }

    public void setUserNotificationsEnabled(boolean userNotificationsEnabled) {
        this.userNotificationsEnabled = userNotificationsEnabled;
    }
}
