package com.cyletec.model.api.notification;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.cyletec.EventInfoReceiver;
import com.cyletec.IntentEventInfoFactory;
import com.cyletec.model.api.SdkEventInfo;

/**
 * Notification signaling that a content identified by the {@code identifier field} of type
 * {@code vibeType}'s content has been updated.
 *
 */
public class CampaignContentUpdatedNotificationInfo extends SdkEventInfo {

    private static final String KEY_IDENTIFIER = "identifier";
    private static final String KEY_VIBE_TYPE = "vibeType";
    private static final String TYPE = "CAMPAIGN_CONTENT_UPDATED";

    private final String identifier;

    private final String vibeType;

    /**
     * Create a notification model instance from a payload {@link Bundle}.
     *
     * @param payload the payload to be read.
     */
    private CampaignContentUpdatedNotificationInfo(final Bundle payload) {
        super(TYPE);

        // A null payload is treated the same as missing fields. An absent key yields the null
        // default, which the check below rejects.
        final String vibeType = (payload == null) ? null : payload.getString(KEY_VIBE_TYPE, null);
        final String identifier = (payload == null) ? null : payload.getString(KEY_IDENTIFIER, null);

        // Both fields are mandatory. If either is missing, the constructor throws one shared
        // message that does not name which field was missing.
        if ((vibeType == null)
                || (identifier == null)
        ) {
            throw new IllegalArgumentException("Payload missing mandatory field(s)");
        }

        this.vibeType = vibeType;
        this.identifier = identifier;
    }

    /**
     * Create a new campaign content updated notification.
     *
     * @param vibeType   the vibe type.
     * @param identifier corresponding content identifier.
     */
    public CampaignContentUpdatedNotificationInfo(@NonNull final String vibeType,
            @NonNull final String identifier) {
        super(TYPE);

        // Unlike the Bundle constructor, this one performs no null check. The @NonNull annotations
        // only document the expectation.
        this.vibeType = vibeType;
        this.identifier = identifier;
    }

    /**
     * Retrieve the corresponding content identifier.
     *
     * @return identifier corresponding content identifier.
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Bundle getPayload() {
        final Bundle payload = new Bundle();
        // These keys must match the reads in the Bundle constructor for a payload to round-trip.
        payload.putString(KEY_IDENTIFIER, identifier);
        payload.putString(KEY_VIBE_TYPE, vibeType);
        return payload;
    }

    /**
     * Retrieve the vibe type.
     *
     * @return vibeType the vibe type.
     */
    public String getVibeType() {
        return vibeType;
    }

    /**
     * Receives notifications related to campaign content updates.
     */
    public abstract static class Receiver
            extends EventInfoReceiver<CampaignContentUpdatedNotificationInfo> {

        /**
         * Create a notification receiver for {@link CampaignContentUpdatedNotificationInfo} notifications.
         */
        protected Receiver() {
            super(new Factory());
        }
    }

    /**
     * Create a factory for {@link CampaignContentUpdatedNotificationInfo} notification information.
     */
    public static class Factory extends IntentEventInfoFactory<CampaignContentUpdatedNotificationInfo> {

        /**
         * Create an intent-based notification factory for the {@link CampaignContentUpdatedNotificationInfo}
         * type.
         */
        public Factory() {
            super(TYPE);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected CampaignContentUpdatedNotificationInfo fromIntent(final Intent intent) {
            if (hasEventInfo(intent)) {
                // Extras are passed on as-is. A matching intent with missing fields throws rather
                // than returning null.
                return new CampaignContentUpdatedNotificationInfo(intent.getExtras());
            }

            // Intents that do not carry this event yield null instead of an exception.
            return null;
        }
    }
}
