package com.cyletec.model.api.notification;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.EventInfoReceiver;
import com.cyletec.IntentEventInfoFactory;
import com.cyletec.model.api.SdkEventInfo;
import com.cyletec.model.domain.context.UserStateInfo;

/**
 * Event signaling that the user state was reset.
 */
public class UserStateResetNotificationInfo extends SdkEventInfo {

    /**
     * This key has the same string as in UserStateChangedNotificationInfo. Only TYPE separates the
     * two events.
     */
    private static final String KEY_STATE_INFO = "stateInfo";
    private static final String TYPE = "USER_STATE_RESET";

    private final UserStateInfo stateInfo;

    /**
     * Create a notification model instance from a payload {@link Bundle}.
     *
     * @param payload the payload to be read.
     */
    private UserStateResetNotificationInfo(@Nullable final Bundle payload) {
        super(TYPE);

        // A null payload fails before any key is inspected.
        if (payload == null) {
            throw new IllegalArgumentException("Payload missing mandatory fields");
        }

        // Only the key's presence is checked. A key mapped to null passes, and the field is then
        // stored as null.
        if (!payload.containsKey(KEY_STATE_INFO)) {
            throw new IllegalArgumentException("Missing mandatory field " + KEY_STATE_INFO);
        }

        stateInfo = payload.getParcelable(KEY_STATE_INFO);
    }

    /**
     * Create a notification model instance with the specific data.
     *
     * @param stateInfo the new state.
     */
    public UserStateResetNotificationInfo(@NonNull final UserStateInfo stateInfo) {
        super(TYPE);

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
        // The state is written under the key that the Bundle constructor checks and reads.
        payload.putParcelable(KEY_STATE_INFO, stateInfo);

        return payload;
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
     * Receives notifications related to the reset of the user state.
     */
    public abstract static class Receiver
            extends EventInfoReceiver<UserStateResetNotificationInfo> {

        /**
         * Create a notification receiver for {@link UserStateResetNotificationInfo}
         * notifications.
         */
        protected Receiver() {
            super(new Factory());
        }
    }

    /**
     * Create a factory for {@link UserStateResetNotificationInfo} notification information.
     */
    public static class Factory extends IntentEventInfoFactory<UserStateResetNotificationInfo> {

        /**
         * Create an intent-based notification factory for the {@link
         * UserStateResetNotificationInfo} type.
         */
        public Factory() {
            super(TYPE);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected UserStateResetNotificationInfo fromIntent(final Intent intent) {
            if (hasEventInfo(intent)) {
                // Matching intents are parsed from their extras. A missing state key throws rather
                // than returning null.
                return new UserStateResetNotificationInfo(intent.getExtras());
            }

            return null;
        }
    }
}
