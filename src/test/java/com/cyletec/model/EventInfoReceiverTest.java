/*
 * Checks the round trip of FactChangedNotificationInfo through LocalBroadcastManager.
 * toBroadcastIntent turns an info into an intent, a subscribed Receiver gets it back typed in
 * onReceive, and unsubscribe stops delivery. sendBroadcastSync delivers on the calling thread
 * before it returns, so the received list can be checked right afterwards. It also checks that the
 * Factory refuses an intent whose label is not a FactLabel.
 */
package com.cyletec.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyletec.model.api.notification.FactChangedNotificationInfo;
import com.cyletec.model.domain.FactLabel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** SDK event infos travel as local broadcasts and come back typed to a subscribed receiver. */
@RunWith(RobolectricTestRunner.class)
public class EventInfoReceiverTest {

    @Test
    public void subscribedReceiverGetsTypedInfosUntilUnsubscribed() {
        Context context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(context);
        List<FactLabel> received = new ArrayList<>();
        FactChangedNotificationInfo.Receiver receiver = new FactChangedNotificationInfo.Receiver() {
            @Override
            public void onReceive(FactChangedNotificationInfo info) {
                received.add(info.getFactLabel());
            }
        };

        // Subscribe and unsubscribe are called with the same context, so the receiver is removed
        // from the same registration it was added to.
        receiver.subscribe(context);
        broadcasts.sendBroadcastSync(new FactChangedNotificationInfo(FactLabel.USER_STATE).toBroadcastIntent());
        broadcasts.sendBroadcastSync(new FactChangedNotificationInfo(FactLabel.JOURNEY_INTENTS).toBroadcastIntent());
        receiver.unsubscribe(context);
        // Sent after unsubscribing, so the expected list below has only the first two labels.
        broadcasts.sendBroadcastSync(new FactChangedNotificationInfo(FactLabel.USER_STATE).toBroadcastIntent());

        assertEquals(List.of(FactLabel.USER_STATE, FactLabel.JOURNEY_INTENTS), received);
        // A broadcast of the right type without a known label is refused.
        Intent noLabel = new Intent("FACT_CHANGED").putExtra("factLabel", "unknown");
        // The Factory is called directly, so the label parsing is checked without any receiver
        // involved.
        assertThrows(IllegalArgumentException.class,
                () -> new FactChangedNotificationInfo.Factory().getEventInfo(noLabel));
    }
}
