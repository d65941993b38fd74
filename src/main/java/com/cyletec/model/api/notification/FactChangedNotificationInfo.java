package com.cyletec.model.api.notification;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.EventInfoReceiver;
import com.cyletec.IntentEventInfoFactory;
import com.cyletec.model.api.SdkEventInfo;
import com.cyletec.model.domain.FactLabel;

/**
 * Notification signaling an update in a specific user fact.
 */
public class FactChangedNotificationInfo extends SdkEventInfo {

    private static final String KEY_FACT_LABEL = "factLabel";
    private static final String TYPE = "FACT_CHANGED";

    private final FactLabel factLabel;

    /**
     * Create a notification model instance from a payload {@link Bundle}.
     *
     * @param payload the payload to be read.
     */
    private FactChangedNotificationInfo(@Nullable final Bundle payload) {
        super(TYPE);

        // A null payload fails before the label is parsed.
        if (payload == null) {
            throw new IllegalArgumentException("Payload missing mandatory field(s)");
        }

        // The label travels as a string. Any null result from FactLabel.fromString, including when
        // the key is absent, is rejected with the same message as a null payload.
        final FactLabel factLabel = FactLabel.fromString(payload.getString(
                KEY_FACT_LABEL, null));
        if (factLabel == null) {
            throw new IllegalArgumentException("Payload missing mandatory field(s)");
        }

        this.factLabel = factLabel;
    }

    /**
     * Create a notification model instance with the specific data.
     *
     * @param factLabel the label of the fact that changed.
     */
    public FactChangedNotificationInfo(@NonNull final FactLabel factLabel) {
        super(TYPE);

        this.factLabel = factLabel;
    }

    /**
     * Receives notifications related to fact changes.
     */
    public abstract static class Receiver extends EventInfoReceiver<FactChangedNotificationInfo> {

        /**
         * Create a notification receiver for {@link FactChangedNotificationInfo} notifications.
         */
        protected Receiver() {
            super(new Factory());
        }
    }

    /**
     * Create a factory for {@link FactChangedNotificationInfo} notification information.
     */
    public static class Factory extends IntentEventInfoFactory<FactChangedNotificationInfo> {

        /**
         * Create an intent-based notification factory for the {@link FactChangedNotificationInfo}
         * type.
         */
        public Factory() {
            super(TYPE);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected FactChangedNotificationInfo fromIntent(final Intent intent) {
            if (hasEventInfo(intent)) {
                // Matching intents are parsed from their extras. A missing or unparsed label
                // throws rather than returning null.
                return new FactChangedNotificationInfo(intent.getExtras());
            }

            return null;
        }
    }

    /**
     * Retrieve the label of the fact that changed.
     *
     * @return the label of the fact that changed.
     */
    @NonNull
    public FactLabel getFactLabel() {
        return factLabel;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected Bundle getPayload() {
        final Bundle payload = new Bundle();
        // The label is written via getLabel so it can be read back through FactLabel.fromString.
        // The two must remain inverses for a round trip to work.
        payload.putString(KEY_FACT_LABEL, factLabel.getLabel());

        return payload;
    }
}
