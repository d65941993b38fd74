package com.cyletec.model.api;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        // Deprecated constants stay in the list so existing callers still pass lint. Each value is
        // the constant's own name as a plain string. Changing a value changes what anything
        // matching on that string receives, even when the constant name stays the same.
        SdkEvent.BOOKMARK_CREATED,
        SdkEvent.BOOKMARK_DELETED,
        SdkEvent.FACT_CHANGED,
        SdkEvent.STATE_CHANGE_OCCURRED,
        SdkEvent.USER_STATE_CHANGED,
        SdkEvent.DEVICE_LOCATION_CHANGED,
        SdkEvent.JOURNEY_STATE_CHANGED,
        SdkEvent.VIBE_JOURNEY_INTENT_BOOKMARK_CREATED,
        SdkEvent.VIBE_JOURNEY_INTENT_BOOKMARK_DELETED,
        SdkEvent.VIBE_JOURNEY_INTENT_BOOKMARK_UPDATED,
        SdkEvent.JOURNEY_STATE_RESET,
        SdkEvent.USER_STATE_RESET,
        SdkEvent.PAUSE,
        SdkEvent.RESUME,
        SdkEvent.LOGIN_COMPLETE,
        SdkEvent.LOGOUT,
        SdkEvent.ASSISTANCE_JOURNEY_UPDATED,
        SdkEvent.CAMPAIGN_CONTENT_UPDATED,
        SdkEvent.CAMPAIGN_MESSAGE_RECEIVED,
        SdkEvent.USER_NOTIFICATION_TAPPED,
        SdkEvent.USER_NOTIFICATION_DISMISSED,
        SdkEvent.SENSING_BURST_SHOULD_START
})
@Retention(RetentionPolicy.SOURCE)
public @interface SdkEvent {

    /**
     * Event raised once a {@link com.cyletec.model.api.data.VibePlace} is bookmarked by the user.
     */
    @Deprecated
    String BOOKMARK_CREATED = "BOOKMARK_CREATED";

    /**
     * Event raised once a {@link com.cyletec.model.api.data.VibePlace} is removed from the user bookmarks.
     */
    @Deprecated
    String BOOKMARK_DELETED = "BOOKMARK_DELETED";

    /**
     * Event raised once a {@link com.cyletec.model.api.data.Fact} is updated or deleted.
     */
    String FACT_CHANGED = "FACT_CHANGED";

    /**
     * Event raised once a {@link com.cyletec.model.api.data.VibePlace} is available to access to.
     */
    String STATE_CHANGE_OCCURRED = "STATE_CHANGE_OCCURRED";

    /**
     * Event raised once the {@link com.cyletec.model.api.data.UserState} value is updated.
     */
    String USER_STATE_CHANGED = "USER_STATE_CHANGED";

    /**
     * Event raised once a new location is detected.
     */
    String DEVICE_LOCATION_CHANGED = "DEVICE_LOCATION_CHANGED";

    /**
     * Event raised once a new Journey State is updated.
     */
    String JOURNEY_STATE_CHANGED = "JOURNEY_STATE_CHANGED";

    /**
     * This entity is deprecated please don't use it for development.
     * Event raised after calling to {@link ModelApi#createBookmark}
     */
    @Deprecated
    String VIBE_JOURNEY_INTENT_BOOKMARK_CREATED = "VIBE_JOURNEY_INTENT_BOOKMARK_CREATED";

    /**
     * This entity is deprecated please don't use it for development.
     * Event raised after calling to {@link ModelApi#deleteBookmark}
     */
    @Deprecated
    String VIBE_JOURNEY_INTENT_BOOKMARK_DELETED = "VIBE_JOURNEY_INTENT_BOOKMARK_DELETED";

    /**
     * This entity is deprecated please don't use it for development.
     * Not in use
     */
    @Deprecated
    String VIBE_JOURNEY_INTENT_BOOKMARK_UPDATED = "VIBE_JOURNEY_INTENT_BOOKMARK_UPDATED";

    /**
     * Event raised when the {@link ModelApi#resetJourneyState} process is completed.
     */
    String JOURNEY_STATE_RESET = "JOURNEY_STATE_RESET";

    /**
     * Event raised when the {@link UserApi#resetUserState} process is completed.
     */
    String USER_STATE_RESET = "USER_STATE_RESET";

    /**
     * Event raised once calling the to
     * {@link LifecycleApi#onPause()}
     */
    String PAUSE = "PAUSE";

    /**
     * Event raised once calling the to
     * {@link LifecycleApi#onResume()}
     */
    String RESUME = "RESUME";

    /**
     * Event raised after login into the app has been completed with a correct identifier (JWT).
     */
    String LOGIN_COMPLETE = "LOGIN_COMPLETE";

    /**
     * Event raised when {@link UserApi#logout()} is called.
     */
    String LOGOUT = "LOGOUT";

    /**
     * Event raised once the get assistance request has been updated
     */
    String ASSISTANCE_JOURNEY_UPDATED = "ASSISTANCE_JOURNEY_UPDATED";

    /**
     * Event raised on campaign content updated
     */
    String CAMPAIGN_CONTENT_UPDATED = "CAMPAIGN_CONTENT_UPDATED";

    /**
     * Event raised when {@link AxonListener#onCampaignMessageReceived(AxonMessageData)} is executed
     */
    String CAMPAIGN_MESSAGE_RECEIVED = "CAMPAIGN_MESSAGE_RECEIVED";

    /**
     * Event raised when user tapped on Vibe SDK notification
     */
    String USER_NOTIFICATION_TAPPED = "USER_NOTIFICATION_TAPPED";

    /**
     * Event raised when user dismissed the Vibe SDK notification
     */
    String USER_NOTIFICATION_DISMISSED = "USER_NOTIFICATION_DISMISSED";

    /**
     * Event raised when a sensing burst is due to start
     */
    String SENSING_BURST_SHOULD_START = "SENSING_BURST_SHOULD_START";
}
