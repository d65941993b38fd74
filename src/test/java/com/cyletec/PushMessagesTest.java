/*
 * Builds the push handler over a local-broadcast event bus and checks which push data maps turn
 * into campaign message events. The receiver registered in setUp collects every
 * CampaignMessageReceivedNotificationInfo the bus delivers. LocalBroadcastManager hands broadcasts
 * to receivers through the main looper, so each test idles the Robolectric main looper after
 * handlePush or publishByName and only then checks what arrived.
 */
package com.cyletec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyletec.model.api.notification.CampaignMessageReceivedNotificationInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Push messages handed to the SDK's PushNotification become SDK events on the local event bus;
 * pushes it cannot read are reported as not handled and publish nothing. An intent handler added to
 * the bus hears the events published by name.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    /**
     * JUnit creates a new test instance for each test, so this list starts empty every time and
     * holds only that test's deliveries.
     */
    private final List<CampaignMessageReceivedNotificationInfo> received = new ArrayList<>();
    private PushNotificationHandler push;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        SdkEventDispatcher events = new LocalBroadcastEventBus(LocalBroadcastManager.getInstance(context));
        events.addReceiver(new CampaignMessageReceivedNotificationInfo.Receiver() {
            @Override
            public void onReceive(CampaignMessageReceivedNotificationInfo info) {
                received.add(info);
            }
        });
        // handlePush does not touch the device settings, which only updatePushToken writes.
        push = new PushNotificationHandler(null, events);
    }

    @Test
    public void campaignMessageIsPublishedWithItsLink() {
        Map<String, String> data = new HashMap<>();
        data.put("message", "Your train is late");
        data.put("action", "sojo://journey/42");

        // true means the map was read as a campaign message; its event reaches the list only once
        // the looper runs on the next line.
        assertTrue(push.handlePush("sender", data));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals("Your train is late", received.get(0).getMessageText());
        // getMessageAction returns an object rather than the pushed string, so the check compares
        // its toString with the action value.
        assertEquals("sojo://journey/42", received.get(0).getMessageAction().toString());
    }

    @Test
    public void unreadablePushesAreNotHandled() {
        // Four rejected shapes follow: an unknown fact label, an action key present with a null
        // value, a non-numeric burst duration, and an empty map.
        Map<String, String> unknownFact = new HashMap<>();
        unknownFact.put("factLabel", "no-such-label");
        Map<String, String> linkWithoutValue = new HashMap<>();
        linkWithoutValue.put("message", "text");
        linkWithoutValue.put("action", null);
        Map<String, String> badDuration = new HashMap<>();
        badDuration.put("sensingBurstDuration", "soon");

        assertFalse(push.handlePush("sender", unknownFact));
        assertFalse(push.handlePush("sender", linkWithoutValue));
        assertFalse(push.handlePush("sender", badDuration));
        assertFalse(push.handlePush("sender", new HashMap<>()));
        shadowOf(Looper.getMainLooper()).idle();
        // The check comes after idling the looper, so any event that one of the four pushes had
        // published would have been counted.
        assertTrue(received.isEmpty());
    }

    @Test
    public void addedListenerGetsPublishedEvents() {
        List<String> actions = new ArrayList<>();
        // A bus of its own is used so that this listener's list records only this test's publish.
        SdkEventDispatcher events = new LocalBroadcastEventBus(LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()));
        // addListener takes the action name and the raw intent rather than a typed receiver, so it
        // records the event by its name.
        events.addListener((action, intent) -> actions.add(action));

        events.publishByName("LOGOUT");
        shadowOf(Looper.getMainLooper()).idle();

        // A single delivery named LOGOUT shows that publishByName hands the given name to
        // listeners as the action.
        assertEquals(Collections.singletonList("LOGOUT"), actions);
    }
}
