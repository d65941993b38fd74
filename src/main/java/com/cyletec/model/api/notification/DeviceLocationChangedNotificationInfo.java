package com.cyletec.model.api.notification;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.EventInfoReceiver;
import com.cyletec.IntentEventInfoFactory;
import com.cyletec.model.api.SdkEventInfo;

/**
 * Notification signaling that a new location update was reported to the SDK.
 */
public class DeviceLocationChangedNotificationInfo extends SdkEventInfo {

    private static final String TYPE = "DEVICE_LOCATION_CHANGED";
    /**
     * Unlike the other notifications, this one has no Bundle constructor. The Factory reads the
     * location straight from the intent extras.
     */
    private final Location location;

    /**
     * Create a notification model instance with the specific data.
     *
     * @param location the location which triggered the {@link #TYPE notification}.
     */
    public DeviceLocationChangedNotificationInfo(@NonNull final Location location) {
        // The location is stored as given, with no copy and no validation.
        super(TYPE);
        this.location = location;
    }

    /**
     * Receives notifications related to location updates.
     */
    public abstract static class Receiver
            extends EventInfoReceiver<DeviceLocationChangedNotificationInfo> {

        /**
         * Create a notification receiver for {@link DeviceLocationChangedNotificationInfo}
         * notifications.
         */
        protected Receiver() {
            super(new Factory());
        }
    }

    /**
     * Create a factory for {@link DeviceLocationChangedNotificationInfo} notification information.
     */
    public static class Factory
            extends IntentEventInfoFactory<DeviceLocationChangedNotificationInfo> {

        /**
         * The key lives in the Factory so that toPayload and fromIntent share one definition and
         * stay in step.
         */
        private static final String KEY_LOCATION = "location";

        /**
         * Create an intent-based notification factory for the {@link
         * DeviceLocationChangedNotificationInfo} type.
         */
        public Factory() {
            super(TYPE);
        }

        /**
         * @param notificationInfo the model for which the data should be read.
         * @return the bundle containing the payload information.
         */
        @NonNull
        private static Bundle toPayload(
                @NonNull final DeviceLocationChangedNotificationInfo notificationInfo) {
            final Bundle payload = new Bundle();
            // The location is written under the same key that fromIntent reads.
            payload.putParcelable(KEY_LOCATION, notificationInfo.location);

            return payload;
        }

        /**
         * {@inheritDoc}
         */
        @Nullable
        @Override
        protected DeviceLocationChangedNotificationInfo fromIntent(
                @NonNull final Intent intent) {
            if (hasEventInfo(intent)) {
                // The location is read from the intent extras under KEY_LOCATION, the same key
                // that toPayload writes.
                final Location location = intent.getParcelableExtra(KEY_LOCATION);
                return new DeviceLocationChangedNotificationInfo(location);
            }

            return null;
        }
    }

    /**
     * Retrieve the location which triggered the notification.
     *
     * @return the location which triggered the notification.
     */
    @NonNull
    public Location getLocation() {
        return location;
    }

    /**
     * Serializes the notification.
     *
     * @return the payload containing the notification data.
     */
    @Override
    protected Bundle getPayload() {
        // This delegates to the Factory so that the payload format is defined in one place.
        return Factory.toPayload(this);
    }
}
