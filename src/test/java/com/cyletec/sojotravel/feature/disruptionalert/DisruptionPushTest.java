package com.cyletec.sojotravel.feature.disruptionalert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.cyletec.booking.standin.ShadowFusedLocationProviderClient;
import com.cyletec.booking.standin.ShadowSettingsClient;
import com.cyletec.feed.nudge.NudgeDetailActivity;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.fcm.SojoFcmService;
import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.sojotravel.feature.MainScreenStart;
import com.cyletec.ui.feed.nudge.NudgeDetailActivityResult;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A disruption push as the program gets it: Firebase hands it to the app's push service while the
 * app is in the background, its notification opens the main screen, which opens the disruption's
 * nudge (the backend stand-in's feed gives the user's nudges) in the nudge detail screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowMapView.class,
                ShadowFusedLocationProviderClient.class, ShadowSettingsClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location",
                "com.google.android.gms.maps"})
public class DisruptionPushTest {
    private static final String PHONE = "+41790000066";
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        MainScreenStart.closeScreens();
        ShadowMapView.map = null;
        MainScreenStart.backend().close();
    }

    /** A nudge of the user's feed about a disruption, whose detail page is on the backend. */
    private static String nudge(String id, String type, String text) {
        return "{\"id\":\"" + id + "\",\"score\":1.0,\"lastUpdated\":" + System.currentTimeMillis()
                + ",\"vibeType\":\"vibe_disruption\",\"content\":{\"nudge\":{\"text\":\"" + text + "\",\"type\":\"" + type
                + "\",\"detailUrl\":\"" + MainScreenStart.backend().baseUrl() + "nudges/" + id + "\"}}}";
    }

    /** The disruption notification with the text, or null. */
    private Notification notification(String text) {
        NotificationManager manager = (NotificationManager) main.get().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().stream()
                .filter(n -> SojoFcmService.DISRUPTION_NOTIFICATION_ID.equals(n.getChannelId())
                        && text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))))
                .findFirst().orElse(null);
    }

    /** The user leaves the app; Firebase hands the disruption push to the app's push service; answers its notification. */
    private Notification push(String vibeType, String message, String link) {
        main.pause().stop();
        MainScreenStart.frames(1000);
        Bundle data = new Bundle();
        data.putString("vibe_type", vibeType);
        data.putString("message", message);
        data.putString("action", link);
        Robolectric.buildService(SojoFcmService.class).create().get().onMessageReceived(new RemoteMessage(data));
        MainScreenStart.await(() -> notification(message) != null);
        return notification(message);
    }

    /** Taps the notification: the main screen comes back with its intent and opens the nudge detail it asks for. */
    private ActivityController<NudgeDetailActivity> tap(Notification notification) {
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        main.newIntent(opened).restart().resume();
        Intent[] detail = new Intent[1];
        MainScreenStart.await(() -> {
            for (Intent started = shadowOf(main.get()).getNextStartedActivity(); started != null && detail[0] == null;
                    started = shadowOf(main.get()).getNextStartedActivity()) {
                if (started.getComponent() != null && NudgeDetailActivity.class.getName().equals(started.getComponent().getClassName())) {
                    detail[0] = started;
                }
            }
            return detail[0] != null;
        });
        return MainScreenStart.track(Robolectric.buildActivity(NudgeDetailActivity.class, detail[0]).setup());
    }

    private static String loaded(ActivityController<NudgeDetailActivity> detail) {
        WebView page = detail.get().findViewById(com.cyletec.R.id.content_view);
        return page == null ? null : shadowOf(page).getLastLoadedUrl();
    }

    @Test
    public void aTappedDisruptionPushOpensItsNudgesDetail() {
        MainScreenStart.smartModeUser(PHONE);
        MainScreenStart.backend().addNudgeItem("vid-" + PHONE, nudge("n-1", "JOURNEY_LEG_DISRUPTION", "Your train leaves from platform 7"));
        MainScreenStart.backend().addNudgeItem("vid-" + PHONE, nudge("n-2", "JOURNEY_LEG_CANCELLATION", "Your train is cancelled"));
        main = MainScreenStart.start(new GoogleMapStandIn());

        Notification platform = push("vibe_disruption-platform-change_journey", "Your train leaves from platform 7", "sojo://nudge?id=n-1");
        ActivityController<NudgeDetailActivity> first = tap(platform);
        MainScreenStart.await(() -> loaded(first) != null);
        assertEquals(MainScreenStart.backend().baseUrl() + "nudges/n-1", loaded(first));
        // the user leaves the detail screen (the app is in the background once the main screen stops too)
        first.pause().stop();

        // a second disruption, the train's cancellation, is notified and opens its own nudge
        Notification cancelled = push("vibe_disruption-leg-cancelled-lf_journey", "Your train is cancelled", "sojo://nudge?id=n-2");
        ActivityController<NudgeDetailActivity> second = tap(cancelled);
        MainScreenStart.await(() -> loaded(second) != null);
        assertEquals(MainScreenStart.backend().baseUrl() + "nudges/n-2", loaded(second));
        second.pause().stop();

        // a push naming a nudge the user's feed does not hold ends its detail screen with the error result
        ActivityController<NudgeDetailActivity> unknown = tap(push("vibe_disruption-disruption_alert", "Service alert", "sojo://nudge?id=n-9"));
        MainScreenStart.await(() -> unknown.get().isFinishing());
        assertEquals(666, shadowOf(unknown.get()).getResultCode());
        Intent result = shadowOf(unknown.get()).getResultIntent();
        assertNotNull(result);
        assertTrue(result.getStringExtra(NudgeDetailActivityResult.EXTRA_ERROR_DESCRIPTION).contains("n-9"));
    }
}
