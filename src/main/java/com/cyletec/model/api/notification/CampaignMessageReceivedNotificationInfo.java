package com.cyletec.model.api.notification;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.EventInfoReceiver;
import com.cyletec.IntentEventInfoFactory;
import com.cyletec.model.api.SdkEventInfo;

/**
 * Notification signaling that a campaign message has been received.
 *
 */
public class CampaignMessageReceivedNotificationInfo extends SdkEventInfo {

    private static final String KEY_MESSAGE_ACTION = "messageAction";

    private static final String KEY_MESSAGE_TEXT = "messageText";

    private static final String TYPE = "CAMPAIGN_MESSAGE_RECEIVED";
    private final Uri actionUri;

    private final String messageText;

    /**
     * Create a notification model instance from a payload {@link Bundle}.
     *
     * @param payload the payload to be read.
     */
    private CampaignMessageReceivedNotificationInfo(@Nullable final Bundle payload) {
        super(TYPE);

        // Only the text is mandatory. A null payload fails here, before any field is read.
        if (payload == null) {
            throw new IllegalArgumentException("Payload missing mandatory field(s)");
        }

        // A missing text throws. An absent key returns the null default, which is caught by the
        // check below.
        final String messageText = payload.getString(KEY_MESSAGE_TEXT, null);
        if (messageText == null) {
            throw new IllegalArgumentException("Payload missing mandatory field(s)");
        }

        this.messageText = messageText;
        // The action is optional: an absent key leaves actionUri null without an exception.
        actionUri = payload.getParcelable(KEY_MESSAGE_ACTION);
    }

    /**
     * Create a notification model instance with the specific data.
     *
     * @param messageText the message text.
     * @param actionUri   an optional action associated with the message.
     */
    public CampaignMessageReceivedNotificationInfo(@NonNull final String messageText,
            @Nullable final Uri actionUri) {
        super(TYPE);

        this.messageText = messageText;
        this.actionUri = actionUri;
    }

    /**
     * Retrieve the message action.
     *
     * @return the message action, if this exists, {@code null} otherwise.
     */
    @Nullable
    public Uri getMessageAction() {
        return actionUri;
    }

    /**
     * Retrieve the message text.
     *
     * @return the message text.
     */
    public String getMessageText() {
        return messageText;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Bundle getPayload() {
        final Bundle payload = new Bundle();
        payload.putString(KEY_MESSAGE_TEXT, messageText);
        // A null action is still stored under its key, and reading it back gives null, which keeps
        // the field optional across a round trip.
        payload.putParcelable(KEY_MESSAGE_ACTION, actionUri);

        return payload;
    }

    /**
     * Receives notifications related to messages.
     */
    public abstract static class Receiver
            extends EventInfoReceiver<CampaignMessageReceivedNotificationInfo> {

        /**
         * Create a notification receiver for {@link CampaignMessageReceivedNotificationInfo}
         * notifications.
         */
        protected Receiver() {
            super(new Factory());
        }
    }

    /**
     * Create a factory for {@link CampaignMessageReceivedNotificationInfo} notification
     * information.
     */
    public static class Factory extends IntentEventInfoFactory<CampaignMessageReceivedNotificationInfo> {

        /**
         * Create an intent-based notification factory for the {@link
         * CampaignMessageReceivedNotificationInfo} type.
         */
        public Factory() {
            super(TYPE);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected CampaignMessageReceivedNotificationInfo fromIntent(final Intent intent) {
            if (hasEventInfo(intent)) {
                // Matching intents are parsed from their extras. A missing text throws from the
                // constructor rather than returning null.
                return new CampaignMessageReceivedNotificationInfo(intent.getExtras());
            }

            return null;
        }
    }
}
