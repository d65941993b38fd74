/*
 * Turns incoming push payloads, given as string maps, into SDK event objects and publishes them,
 * and saves new push tokens in the background. handlePush tests the keys in a fixed priority
 * order: factLabel, then message, then vibe_type together with message_id, then
 * sensingBurstDuration. The first matching key alone decides the event type. It returns true only
 * when an event was built and published, and false for unknown, malformed or incomplete payloads.
 */
package com.cyletec;

import android.net.Uri;
import android.util.Log;

import com.cyletec.model.api.SdkEventInfo;
import com.cyletec.model.api.notification.CampaignContentUpdatedNotificationInfo;
import com.cyletec.model.api.notification.CampaignMessageReceivedNotificationInfo;
import com.cyletec.model.api.notification.FactChangedNotificationInfo;
import com.cyletec.model.api.notification.SensingBurstShouldStartNotificationInfo;
import com.cyletec.model.domain.FactLabel;
import com.cyletec.vibe.PushNotification;

import java.util.Map;

public class PushNotificationHandler implements PushNotification {

    private final ProfileSettings deviceRegistry;
    private final SdkEventDispatcher notificationPublisher;
    /**
     * Collects each token-save subscription started by updatePushToken.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public PushNotificationHandler(ProfileSettings deviceRegistry,
        SdkEventDispatcher notificationPublisher) {
        this.deviceRegistry = deviceRegistry;
        this.notificationPublisher = notificationPublisher;
    }

    @Override
    public boolean handlePush(String from, Map<String, String> data) {
        SdkEventInfo updateNotificationInfo = null;

        // Because the checks are ordered, a payload that has both factLabel and message is treated
        // only as a fact change.
        if (data.containsKey("factLabel")) {
            FactLabel label = FactLabel.fromString(data.get("factLabel"));
            // If fromString gives null for the label text, nothing is built and the method falls
            // through to return false.
            if (label != null) {
                updateNotificationInfo = new FactChangedNotificationInfo(label);
                label.getLabel();
            }
        } else if (data.containsKey("message")) {
            String message = data.get("message");

            // The key can be present but mapped to null; such a payload is rejected outright.
            if (message == null) {
                return false;
            }

            Uri uri = null;

            // The action is optional: when the key is absent, the uri stays null. When the key is
            // present with a null value, the whole push is rejected.
            if (data.containsKey("action")) {
                String rawUri = data.get("action");

                if (rawUri == null) {
                    return false;
                }

                uri = Uri.parse(rawUri);
            }

            updateNotificationInfo = new CampaignMessageReceivedNotificationInfo(message, uri);
        } else if (data.containsKey("vibe_type") && data.containsKey("message_id")) {
            String vibeType = data.get("vibe_type");
            String messageId = data.get("message_id");

            if (vibeType == null || messageId == null) {
                return false;
            }

            updateNotificationInfo = new CampaignContentUpdatedNotificationInfo(vibeType,
                messageId);
        }
        else if(data.containsKey("sensingBurstDuration"))
        {
            try
            {
                // For example, "5000" yields a 5000 ms burst event. A non-numeric value, or a null
                // value (Long.parseLong(null) also throws NumberFormatException), leaves the event
                // null, so the method returns false.
                long durationMs = Long.parseLong(data.get("sensingBurstDuration"));
                updateNotificationInfo = new SensingBurstShouldStartNotificationInfo(durationMs);
            }
            catch(NumberFormatException nfe)
            {
                // ignore & handle as unknown push
            }
        }
        else {
            data.toString();
        }

        // Publishing happens only here, so every branch that fails to build an event ends in
        // false.
        if (updateNotificationInfo != null) {
            notificationPublisher.publish(updateNotificationInfo);
            return true;
        }

        return false;
    }

    @Override
    public void updatePushToken(String newToken) {
        // The token is saved through the registry's editor as a Completable on the io scheduler,
        // so the caller's thread is not blocked. The call returns before the save finishes.
        disposables.add(deviceRegistry.edit().setToken(newToken).build()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(
                    this::onTokenUpdated,
                    this::onTokenUpdateFailed));
    }

    private void onTokenUpdated() {
        //do nothing
    }

    /**
     * A failed save is only logged as a warning; the caller of updatePushToken is never told.
     */
    private void onTokenUpdateFailed(Throwable e)
    {
        Log.w("PushNotificationHandler", "Saving push token failed", e);
    }
}
