package com.cyletec.model.api.notification;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.EventInfoReceiver;
import com.cyletec.IntentEventInfoFactory;
import com.cyletec.model.api.SdkEventInfo;
import com.cyletec.model.domain.context.UserState;
import com.cyletec.model.domain.context.UserStateInfo;

/**
 * Event signaling that the user state has changed.
 */
public class UserStateChangedNotificationInfo extends SdkEventInfo {

    private static final String KEY_PREVIOUS_STATE_INFO = "previousStateInfo";
    private static final String KEY_STATE_INFO = "stateInfo";
    private static final String TYPE = "USER_STATE_CHANGED";

    private final UserStateInfo previousStateInfo;
    private final UserStateInfo stateInfo;

    /**
     * Create a notification model instance from a payload {@link Bundle}.
     *
     * @param payload the payload to be read.
     */
    private UserStateChangedNotificationInfo(@Nullable final Bundle payload) {
        super(TYPE);

        if (payload == null) {
            throw new IllegalArgumentException("Payload missing mandatory fields");
        }

        // Only the key's presence is checked, not its value, so a key mapped to null passes and
        // leaves the field null.
        if (!payload.containsKey(KEY_PREVIOUS_STATE_INFO)) {
            throw new IllegalArgumentException(
                    "Missing mandatory field " + KEY_PREVIOUS_STATE_INFO);
        }

        // The previous state is checked and read before the new one. A payload missing both keys
        // therefore reports KEY_PREVIOUS_STATE_INFO.
        previousStateInfo = payload.getParcelable(KEY_PREVIOUS_STATE_INFO);

        if (!payload.containsKey(KEY_STATE_INFO)) {
            throw new IllegalArgumentException("Missing mandatory field " + KEY_STATE_INFO);
        }

        // The same rule applies here: the key must be present, but its value is stored without a
        // null check.
        stateInfo = payload.getParcelable(KEY_STATE_INFO);
    }

    /**
     * Create a notification model instance with the specific data.
     *
     * @param previousStateInfo the previous state.
     * @param stateInfo         the new state.
     */
    public UserStateChangedNotificationInfo(@NonNull final UserStateInfo previousStateInfo,
            @NonNull final UserStateInfo stateInfo) {
        super(TYPE);

        this.previousStateInfo = previousStateInfo;
        this.stateInfo = stateInfo;
    }

    /**
     * Serializes the notification.
     *
     * @return the payload containing the notification data.
     */
    @Override
    protected Bundle getPayload() {
        final Bundle payload = new Bundle();
        // Both states are written under the keys that the Bundle constructor checks and reads.
        payload.putParcelable(KEY_PREVIOUS_STATE_INFO, previousStateInfo);
        payload.putParcelable(KEY_STATE_INFO, stateInfo);

        return payload;
    }

    /**
     * Retrieve the previous user state.
     *
     * @return the previous user state.
     */
    @NonNull
    public UserState getPreviousState() {
        // This is derived from the stored state info on each call rather than kept as a separate
        // field.
        return previousStateInfo.getState();
    }

    /**
     * Retrieves the previous {@link UserStateInfo}, with associated information.
     *
     * @return the previous {@link UserStateInfo}, with associated information.
     */
    @NonNull
    public UserStateInfo getPreviousStateInfo() {
        return previousStateInfo;
    }

    /**
     * Retrieve the new user state.
     *
     * @return the new user state.
     */
    @NonNull
    public UserState getState() {
        // Like getPreviousState, this reads through the stored state info on each call.
        return stateInfo.getState();
    }

    /**
     * Retrieves the current {@link UserStateInfo}, with associated information.
     *
     * @return the current {@link UserStateInfo}, with associated information.
     */
    @NonNull
    public UserStateInfo getStateInfo() {
        return stateInfo;
    }

    /**
     * Receives notifications related to user state changes.
     */
    public abstract static class Receiver
            extends EventInfoReceiver<UserStateChangedNotificationInfo> {

        /**
         * Create a notification receiver for {@link UserStateChangedNotificationInfo}
         * notifications.
         */
        protected Receiver() {
            super(new Factory());
        }
    }

    /**
     * Create a factory for {@link UserStateChangedNotificationInfo} notification information.
     */
    public static class Factory extends IntentEventInfoFactory<UserStateChangedNotificationInfo> {

        /**
         * Create an intent-based notification factory for the {@link
         * UserStateChangedNotificationInfo} type.
         */
        public Factory() {
            super(TYPE);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected UserStateChangedNotificationInfo fromIntent(final Intent intent) {
            if (hasEventInfo(intent)) {
                // Matching intents are parsed from their extras. A missing key throws rather than
                // returning null.
                return new UserStateChangedNotificationInfo(intent.getExtras());
            }

            return null;
        }
    }
}
