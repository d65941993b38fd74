/*
 * Defines user-property keys for analytics as compile-time string constants copied into callers;
 * the class holds no state, and INSTANCE is its only object.
 */
package com.cyletec.analytics.models;

/**
 * User property names. The purpose for this group is
 * to provide pre defined fields to be used commonly.
 */
public final class PropertyName {

    public static final PropertyName INSTANCE = new PropertyName();

    private PropertyName() {

    }

    public static final String NOTIFICATION_PERMISSION = "notification_permission";
    public static final String LOCATION_PERMISSION = "location_permission";
    public static final String MOTION_PERMISSION = "motion_permission";
    /**
     * ScreenName also declares SWISSPASS_MOBILE with this same value.
     */
    public static final String SWISSPASS_MOBILE = "swisspass_mobile";
    /**
     * The TT_ keys use camelCase values, and TT_VID is upper case, unlike the snake_case keys
     * above.
     */
    public static final String TT_DEPARTURE_TIME = "departureTimestamp";
    public static final String TT_ARRIVAL_TIME = "arrivalTimestamp";
    public static final String TT_VID = "VID";
    public static final String TT_TIME_SEARCH = "timestampOfSearch";
    public static final String TT_FROM_NAME = "fromName";
    public static final String TT_TO_NAME = "toName";
    public static final String TT_FROM_ID = "fromID";
    public static final String TT_TO_ID = "toID";
    public static final String PROFILE_PHOTO = "profile_photo";
    public static final String VIBE_SDK_VERSION = "vibe_sdk_version";
    public static final String JOURNEY_BOOKED = "journey_booked";
    public static final String SMART_ALARMS = "smart_alarms";
    /**
     * This value contains a space and capital letters, so it must match exactly wherever the
     * property is read.
     */
    public static final String PINNED_TILES = "Pinned Tiles";
    public static final String UNKNOWN = "unknown";
    public static final String MODE = "mode";
}
