package com.cyletec.model.api.notification;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.EventInfoReceiver;
import com.cyletec.IntentEventInfoFactory;
import com.cyletec.model.api.SdkEventInfo;
import com.cyletec.model.domain.assistance.AssistanceState;

/**
 * Notification signaling an Assistance Journey has just been updated.
 *
 */
public class AssistanceJourneyUpdatedNotificationInfo extends SdkEventInfo {

    private static final String KEY_ASSISTANCE_STATE = "assistanceState";
    private static final String TYPE = "ASSISTANCE_JOURNEY_UPDATED";

    private AssistanceState assistanceState;

    /**
     * Create a notification model instance from a payload {@link Bundle}.
     *
     * @param payload the payload to be read.
     */
    private AssistanceJourneyUpdatedNotificationInfo(@Nullable final Bundle payload) {
        // The same TYPE is given to the Factory below, which ties this model to the intents that
        // factory handles.
        super(TYPE);

        // A null payload and a missing state both throw IllegalArgumentException with the same
        // message, so callers cannot tell the two cases apart.
        if (payload == null) {
            throw new IllegalArgumentException("Payload missing mandatory field(s)");
        }

        // The key must match the one used in getPayload, or a round trip through a Bundle fails
        // here.
        final AssistanceState assistanceState = payload.getParcelable(KEY_ASSISTANCE_STATE);

        if (assistanceState == null) {
            throw new IllegalArgumentException("Payload missing mandatory field(s)");
        }

        this.assistanceState = assistanceState;
    }

    /**
     * Create a notification model instance with the specific data.
     *
     * @param assistanceState the AssistanceState.
     */
    public AssistanceJourneyUpdatedNotificationInfo(@NonNull final AssistanceState assistanceState) {
        super(TYPE);
        this.assistanceState = assistanceState;
    }

    /**
     * Return the AssistanceState of the updated Assistance Journey.
     *
     * @return the AssistanceState of the updated Assistance Journey.
     */
    @NonNull
    public AssistanceState getAssistanceState() {
        return assistanceState;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Bundle getPayload() {
        final Bundle payload = new Bundle();
        // The state is stored under the key that the Bundle constructor reads back.
        payload.putParcelable(KEY_ASSISTANCE_STATE, assistanceState);

        return payload;
    }

    /**
     * Receives notifications related to an Assistance Journey just updated.
     */
    public abstract static class Receiver
            extends EventInfoReceiver<AssistanceJourneyUpdatedNotificationInfo> {

        /**
         * Create a notification receiver for {@link AssistanceJourneyUpdatedNotificationInfo}
         * notifications.
         */
        protected Receiver() {
            // Each receiver builds its own Factory bound to this notification's TYPE.
            super(new Factory());
        }
    }

    /**
     * Create a factory for {@link AssistanceJourneyUpdatedNotificationInfo} notification
     * information.
     */
    public static class Factory extends IntentEventInfoFactory<AssistanceJourneyUpdatedNotificationInfo> {

        /**
         * Create an intent-based notification factory for the
         * {@link AssistanceJourneyUpdatedNotificationInfo} type.
         */
        public Factory() {
            super(TYPE);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected AssistanceJourneyUpdatedNotificationInfo fromIntent(final Intent intent) {
            // Intents that do not carry this event yield null. Intents that do carry it but lack
            // the state throw from the private constructor instead.
            if (hasEventInfo(intent)) {
                return new AssistanceJourneyUpdatedNotificationInfo(intent.getExtras());
            }

            return null;
        }
    }
}
