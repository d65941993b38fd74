package com.cyletec.sojotravel.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.dagger.CoreGraphStart;
import com.cyletec.core.data.persistence.entity.FirebaseLog;
import com.cyletec.core.data.persistence.entity.FirebaseLogType;
import com.cyletec.internal.SdkTestStart;
import com.cyletec.model.api.VibeStateError;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.debug.DebugActivity;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.vibe.VibeSdk;
import com.google.firebase.messaging.RemoteMessage;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's push service as Firebase runs it: created (the app graph injects it) once the SDK has
 * registered the device, it gets pushes and new tokens; each push the SDK accepts is logged with the
 * kind its vibe_type routes it to (the routes' own screens and notifications are the disruption and
 * affiliate tests'); a new token is kept, sent and shared from the developer tools.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location"})
public class SojoFcmServiceTest {

    // The number signed in before each test.
    private static final String PHONE = "+41790000091";

    private final VibeBackendStandIn backend = ReflectionHelpers.getStaticField(StartTestApplication.class, "backend");
    private final Context app = RuntimeEnvironment.getApplication();
    // Actions of the local broadcasts the receiver got, in arrival order.
    private final List<String> broadcasts = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            broadcasts.add(intent.getAction());
        }
    };
    private ServiceController<SojoFcmService> controller;
    // Set only by the token test; tearDown destroys it when present.
    private ActivityController<DebugActivity> tools;
    private SojoFcmService service;

    @Before
    public void setUp() {
        // Sign-in is only attempted once the SDK has left its INITIALIZING state.
        SdkTestStart.await(() -> !VibeSdk.getInstance().getErrors().contains(VibeStateError.INITIALIZING));
        // pushes reach the SDK of a signed-in user
        SdkTestStart.signIn(backend, PHONE);
        assertTrue(VibeSdk.getInstance().isRegistered());
        // create() runs the service's onCreate, after which its loggingRepository and prefRepo
        // fields are read by the tests.
        controller = Robolectric.buildService(SojoFcmService.class).create();
        service = controller.get();
    }

    @After
    public void tearDown() {
        if (tools != null) {
            tools.pause().stop().destroy();
        }
        controller.destroy();
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        backend.close();
    }

    /** Firebase hands the push service a message with this data. */
    private void push(String... keyValues) {
        // keyValues holds key, value pairs; an odd count makes keyValues[i + 1] run past the end.
        Bundle data = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            data.putString(keyValues[i], keyValues[i + 1]);
        }
        // Delivered directly on the test thread, as one message per call.
        service.onMessageReceived(new RemoteMessage(data));
    }

    private List<FirebaseLogType> loggedKinds() {
        // The log query runs on the io scheduler while the test thread blocks for its list, which
        // is reduced to each entry's type.
        return service.loggingRepository.getAllFirebaseLog().subscribeOn(Schedulers.io()).blockingGet().stream()
                .map(FirebaseLog::getType).collect(Collectors.toList());
    }

    @Test
    public void eachPushIsLoggedWithItsKindAndAVoucherIsAnnouncedAsAReward() {
        // Registered before any push so the reward broadcast cannot be sent before anyone listens.
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter(SojoFcmService.REWARD_RECEIVED_EVENT));

        // Three pushes whose vibe_type values are expected to log as DISRUPTION, AFFILIATE and
        // UNKNOWN.
        push("vibe_type", "vibe_disruption-platform-change_journey", "message", "Your train leaves from platform 7",
                "action", "sojo://nudge?id=n-1");
        push("vibe_type", "vibe_affiliate_nudge", "message", "10% off", "data", "{\"id\":\"c-7\"}");
        // The voucher push is logged as UNKNOWN, yet it is the one expected to raise
        // REWARD_RECEIVED_EVENT.
        push("vibe_type", "vibe_voucher_coffee", "message", "A coffee on us", "action", "sojo://reward?id=r-1");

        // All three entries must exist before the kinds are compared; containsAll ignores their
        // order.
        SdkTestStart.await(() -> loggedKinds().size() == 3);
        assertTrue(loggedKinds().containsAll(Arrays.asList(FirebaseLogType.DISRUPTION, FirebaseLogType.AFFILIATE,
                FirebaseLogType.UNKNOWN)));
        SdkTestStart.await(() -> broadcasts.contains(SojoFcmService.REWARD_RECEIVED_EVENT));
    }

    @Test
    public void aNewTokenIsStoredAndGoesToTheBackendWithTheDeviceConfig() throws Exception {
        // the signed-in user has created a profile
        assertNull(CoreGraphStart.await(CoreComponentProviderHelper.INSTANCE.provideCoreComponent(app)
                .provideUserRepository().updateProfile("Anna", null).ignoreElement()));

        service.onNewToken("token-42");

        // The token first lands in the preferences, then a device config request reaches the
        // backend.
        SdkTestStart.await(() -> "token-42".equals(service.prefRepo.getPushToken()));
        SdkTestStart.await(() -> backend.received().stream().anyMatch(r -> r.path.endsWith("/device/config")));
        // The first stored body of a /device/config request; an empty string if none, so the
        // assertion fails showing what was sent.
        String sent = backend.received().stream().filter(r -> r.path.endsWith("/device/config"))
                .map(r -> backend.stored(r.path)).filter(body -> body != null).findFirst().orElse("");
        assertTrue(sent, sent.contains("token-42"));

        // the developer tools share it
        tools = Robolectric.buildActivity(DebugActivity.class).setup();
        // Clicking the share entry should start an ACTION_SEND intent carrying the stored token as
        // text.
        tools.get().findViewById(R.id.nav_item_share_token).performClick();
        Intent shared = shadowOf(tools.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("token-42", shared.getStringExtra(Intent.EXTRA_TEXT));
    }
}
