package com.cyletec.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cyletec.model.api.VibeStateError;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.vibe.VibeSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * VibeSdk.init binds VibeService (whose onCreate builds VibeSdkCore: CommonModule, sensing and the
 * feature modules, against the backend stand-in named by the manifest setting); getInstance works
 * at once and reports INITIALIZING until the service connection completes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location"})
public class VibeSdkInitTest {

    private VibeBackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        backend = SdkTestStart.prepare();
    }

    @After
    public void tearDown() throws Exception {
        backend.close();
    }

    @Test
    public void initReportsInitializingThenConnected() {
        SdkTestStart.makeServiceBindable();

        // Must follow makeServiceBindable; init only starts the bind, so nothing has connected yet
        // when getInstance returns.
        VibeSdk.init(RuntimeEnvironment.getApplication());
        VibeSdk.Instance sdk = VibeSdk.getInstance();
        assertEquals(Collections.singleton(VibeStateError.INITIALIZING), sdk.getErrors());

        // Runs the tasks queued on the main looper, which is where Robolectric delivers the
        // service connection.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(sdk.getErrors().contains(VibeStateError.INITIALIZING));
        assertTrue(VibeSdkCore.isInitialized());
    }
}
