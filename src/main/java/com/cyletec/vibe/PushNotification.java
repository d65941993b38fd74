package com.cyletec.vibe;

import java.util.Map;

/**
 * Push notification management interface.
 * <p>
 * In this interface you can update the push service registration ID. You can also pass down the
 * message to the SDK, if emited by the
 * {@link com.google.firebase.messaging.FirebaseMessagingService} class, to process the event.
 *
 */
public interface PushNotification {
    /**
     * Handles push event.
     *
     * @param senderId The push sender ID
     * @param data     The data map sent by the push service
     * @return <code>true</code> If the message is intended for the SDK
     */
    boolean handlePush(final String senderId, final Map<String, String> data);

    /**
     * Updates push registration ID.
     *
     * @param token The new push registration ID to be used to send push notifications to
     */
    void updatePushToken(final String token);
}
