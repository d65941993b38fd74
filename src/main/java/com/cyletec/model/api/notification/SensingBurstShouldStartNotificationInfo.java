package com.cyletec.model.api.notification;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cyletec.EventInfoReceiver;
import com.cyletec.IntentEventInfoFactory;
import com.cyletec.model.api.SdkEventInfo;

/**
 * Notification signaling to the client application that a sensing burst should start for the
 * specified duration.
 */
public class SensingBurstShouldStartNotificationInfo extends SdkEventInfo {

    private static final String KEY_DURATION = "duration";
    private static final String TYPE = "SENSING_BURST_SHOULD_START";

    private final long duration;

    /**
     * Create a notification model instance with the specific data.
     *
     * @param duration the suggested sensing burst duration.
     */
    public SensingBurstShouldStartNotificationInfo(final long duration) {
        // Any long is accepted, including zero and negative values, and no range check is made.
        super(TYPE);

        this.duration = duration;
    }

    /**
     * Create a notification model instance from a payload {@link Bundle}.
     *
     * @param payload the payload to be read.
     */
    private SensingBurstShouldStartNotificationInfo(@Nullable final Bundle payload) {
        super(TYPE);

        if (payload == null) {
            // Unlike its sibling notifications, this class uses distinct messages for a missing
            // payload and for a missing field.
            throw new IllegalArgumentException("Payload missing");
        }

        // The presence check is needed because getLong returns 0 for an absent key, which would be
        // indistinguishable from a real zero duration.
        if (!payload.containsKey(KEY_DURATION)) {
            throw new IllegalArgumentException(
                    "Payload missing mandatory field " + KEY_DURATION);
        }

        // The key is present at this point. Bundle.getLong still returns 0 if the stored value is
        // not a long.
        duration = payload.getLong(KEY_DURATION);
    }

    /**
     * Returns the suggested sensing burst duration.
     *
     * @return The suggested sensing burst duration.
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Serializes the notification.
     *
     * @return the payload containing the notification data.
     */
    @Override
    protected Bundle getPayload() {
        final Bundle payload = new Bundle();
        // The value is stored as a long so that getLong in the Bundle constructor reads it back
        // unchanged.
        payload.putLong(KEY_DURATION, duration);

        return payload;
    }

    /**
     * Receives notifications related to sensing bursts.
     */
    public abstract static class Receiver
            extends EventInfoReceiver<SensingBurstShouldStartNotificationInfo> {

        /**
         * Create a notification receiver for {@link SensingBurstShouldStartNotificationInfo}
         * notifications.
         */
        protected Receiver() {
            super(new Factory());
        }
    }

    /**
     * Create a factory for {@link SensingBurstShouldStartNotificationInfo} notification information.
     */
    public static class Factory
            extends IntentEventInfoFactory<SensingBurstShouldStartNotificationInfo> {

        /**
         * Create an intent-based notification factory for the {@link
         * SensingBurstShouldStartNotificationInfo} type.
         */
        public Factory() {
            super(TYPE);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected SensingBurstShouldStartNotificationInfo fromIntent(final Intent intent) {
            if (hasEventInfo(intent)) {
                // Matching intents are parsed from their extras. A missing duration throws rather
                // than returning null.
                return new SensingBurstShouldStartNotificationInfo(intent.getExtras());
            }

            return null;
        }
    }
}
