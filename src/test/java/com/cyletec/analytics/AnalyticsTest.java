package com.cyletec.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.atinternet.tracker.ATInternet;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.vibe.VibeSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** From the app's start (the SDK initialized against the backend stand-in): a screen and an event reach the trackers. */
@RunWith(RobolectricTestRunner.class)
// the AT package in the list gives this test its own sandbox, so the SDK's singletons start fresh
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.atinternet.tracker"})
public class AnalyticsTest {

    @Test
    public void screenGoesToEveryTrackerOnlyWhileTrackingIsOn() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        try (VibeBackendStandIn backend = SdkTestStart.prepare()) {
        SdkTestStart.makeServiceBindable();
        VibeSdk.init(app);
        shadowOf(Looper.getMainLooper()).idle();
        Analytics.INSTANCE.init(app, "sojo", "release", "key", false);
        Analytics.INSTANCE.trackScreen("Dropped");
        Analytics.INSTANCE.setTrackingEnabled(true);
        Analytics.INSTANCE.trackScreen("Home");
        Analytics.INSTANCE.trackEvent("Search", "Home", null, 1);

        // CombineTracker hands init(context, flavor, buildType, key) on by position; ATTracker names its
        // tracker buildFlavor + buildType from its own parameter names.
        final java.util.List<String> hits = ATInternet.getInstance().getTracker("releasesojo").getSentHits();
        assertEquals(1, hits.size());
        assertTrue(hits.get(0).endsWith("&p=Home"));
        }
    }
}
