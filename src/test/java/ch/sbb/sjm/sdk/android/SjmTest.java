/*
 * Tests how the app answers the runtime's ordered broadcasts for identifier expiry, identifier
 * update and reconfiguration, and how SjmJwtRotationService rotates the stored JWT against
 * SjmAuthStandIn. setUp installs the key store replacement, points SjmEnvironment's auth URL at
 * the server, and writes a MODE_7_24 config for client-1 into a PreferenceStore. That store sits
 * on the secret store named STORE. Tests read and write the JWT and the rotation token through
 * that same store. The service's outcome is read as a status string from the shared preferences
 * file of that name, polled with await.
 */
package ch.sbb.sjm.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import ch.sbb.auth.standin.AndroidKeyStoreStandIn;
import ch.sbb.sjm.sdk.android.storage.PreferenceStore;
import ch.sbb.sjm.sdk.android.storage.SecretStoreFactory;
import ch.sbb.sjm.standin.SjmAuthStandIn;

import com.cyletec.model.api.SdkEventInfoConstants;
import com.cyletec.model.api.VibeAuthConstants;
import com.cyletec.model.api.data.JwtRotationResult;
import com.cyletec.model.api.data.MonitoringStrategy;
import com.cyletec.model.api.data.VibeSdkConfigResult;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SJM SDK's answers to the SDK runtime's broadcasts (JWT rotation, configuration) against the
 * SJM auth stand-in, and the JWT rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SjmTest {
    /**
     * Both the secret store and the SharedPreferences file read by rotationStatus use this name,
     * so they have to match.
     */
    private static final String STORE = "ch.sbb.sjm.sdk.android.private.data.store";
    private SjmAuthStandIn auth;
    private Application app;
    private PreferenceStore store;

    @Before
    public void setUp() throws Exception {
        AndroidKeyStoreStandIn.install();
        auth = new SjmAuthStandIn();
        SjmEnvironment.setAuthUrlSetting(auth.baseUrl());
        app = RuntimeEnvironment.getApplication();
        store = new PreferenceStore(app, SecretStoreFactory.create(app, STORE));
        // Each test starts from MODE_7_24; the config test switches to MODE_ATI to see the answer
        // change.
        store.getConfigStore().setConfig(new SjmConfig(SjmEnvironment.PRODUCTION, SjmStrategy.MODE_7_24, app.getPackageName(), "client-1"));
    }

    @After
    public void tearDown() {
        auth.stop();
        AndroidKeyStoreStandIn.uninstall();
        SjmEnvironment.setAuthUrlSetting(null);
    }

    /**
     * Same polling as SignInTest.await: up to 1000 rounds of idling the main looper, reading, and
     * sleeping 5 ms on null.
     */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T result = value.get();
            if (result != null) {
                return result;
            }
            Thread.sleep(5);
        }
        throw new AssertionError("timed out");
    }

    /** The SDK runtime's ordered broadcast; answers the extras the app's receiver set. */
    private Bundle ask(String action) {
        // Starts as Bundle.EMPTY, so when no receiver answers, getParcelable on the result gives
        // null.
        AtomicReference<Bundle> answer = new AtomicReference<>(Bundle.EMPTY);
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        // This final receiver runs after the app's receivers and reads the extras they set;
        // passing true yields an empty bundle when none were set.
        app.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent result) {
                answer.set(getResultExtras(true));
            }
        }, null, 0, null, null);
        // Idling the main looper delivers the ordered broadcast before the answer is read.
        shadowOf(Looper.getMainLooper()).idle();
        return answer.get();
    }

    /** The rotation service writes its status last. */
    private String rotationStatus() {
        return app.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString("jwt_rotation_last_exec_status", null);
    }

    /**
     * The test calls onHandleIntent itself after create, as the framework would for an intent
     * service.
     */
    private void runRotationService(Intent intent) {
        SjmJwtRotationService service = Robolectric.buildService(SjmJwtRotationService.class, intent).create().get();
        service.onHandleIntent(intent);
    }

    @Test
    public void expiredIdentifierIsAnsweredWithTheRotatedJwt() throws Exception {
        // The stored JWT for user-1 expires one day from now (seconds + 86400).
        store.getJwtToken().put(auth.issue("user-1", "client-1", System.currentTimeMillis() / 1000 + 86400));

        // nothing rotated yet: no answer, and the rotation service is started
        assertNull(ask(VibeAuthConstants.ACTION_IDENTIFIER_EXPIRED).getParcelable(VibeAuthConstants.EXTRA_ROTATION_RESULT));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SjmJwtRotationService.class.getName(), started.getComponent().getClassName());
        // The started service is run by hand; success is seen as the status string plus exactly
        // one refresh at the server.
        runRotationService(started);
        assertEquals("Jwt Rotation Successful", await(this::rotationStatus));
        assertEquals(1, auth.refreshes.get());
        String rotated = store.getJwtRotationToken().get("");

        // The rotated token is now answered with a future rotation timestamp, and it has also
        // replaced the stored JWT.
        JwtRotationResult answer = ask(VibeAuthConstants.ACTION_IDENTIFIER_EXPIRED).getParcelable(VibeAuthConstants.EXTRA_ROTATION_RESULT);
        assertEquals(rotated, answer.getJwt());
        assertTrue(answer.getRotationTimestamp() > System.currentTimeMillis());
        assertEquals(rotated, store.getJwtToken().get(""));

        // the runtime took it: the next expiry asks the service again
        ask(VibeAuthConstants.ACTION_IDENTIFIER_UPDATED);
        assertEquals("", store.getJwtRotationToken().get(""));
    }

    @Test
    public void refusedRotationKeepsTheTokenAndRecordsWhy() throws Exception {
        // With all tokens revoked at the server, the refresh fails: the status starts with the
        // invalid-token message, the original JWT stays, and no rotation token is stored.
        String jwt = auth.issue("user-1", "client-1", System.currentTimeMillis() / 1000 + 86400);
        store.getJwtToken().put(jwt);
        auth.revokeAll();
        runRotationService(new Intent(app, SjmJwtRotationService.class));
        String status = await(this::rotationStatus);
        assertTrue(status, status.startsWith("Swisspass token was invalid"));
        assertEquals(jwt, store.getJwtToken().get(""));
        assertEquals("", store.getJwtRotationToken().get(""));
    }

    @Test
    public void configRequestIsAnsweredWithTheStrategysMonitoring() {
        // MODE_7_24 is answered with CONTINUOUS monitoring and MODE_ATI with CHECK_IN; the changed
        // config takes effect on the next request.
        VibeSdkConfigResult continuous = ask(SdkEventInfoConstants.ACTION_RECONFIGURE_REQUEST).getParcelable(SdkEventInfoConstants.EXTRA_RECONFIGURE_RESULT);
        assertEquals(MonitoringStrategy.CONTINUOUS, continuous.getMonitoringStrategy());

        store.getConfigStore().setConfig(new SjmConfig(SjmEnvironment.PRODUCTION, SjmStrategy.MODE_ATI, app.getPackageName(), "client-1"));
        VibeSdkConfigResult checkIn = ask(SdkEventInfoConstants.ACTION_RECONFIGURE_REQUEST).getParcelable(SdkEventInfoConstants.EXTRA_RECONFIGURE_RESULT);
        assertEquals(MonitoringStrategy.CHECK_IN, checkIn.getMonitoringStrategy());
    }

    @Test
    public void jwtValidityAndExpiryRules() {
        // Expiry claims are in seconds, hence the current milliseconds divided by 1000.
        long now = System.currentTimeMillis() / 1000;
        assertTrue(JwtUtil.isTokenValid(auth.issue("user-1", "client-1", now + 3600)));
        assertFalse(JwtUtil.isTokenValid(auth.issue("user-1", "client-1", now - 1)));
        assertFalse(JwtUtil.isTokenValid(""));
        assertFalse(JwtUtil.isTokenValid("no-dots"));
        // a JWT segment is base64url: its '-' and '_' must decode (this payload starts "eyJzdWIiOiJ-fn4-Pj4i")
        assertTrue(JwtUtil.isTokenValid(auth.issue("~~~>>>", "client-1", now + 3600)));

        // A token expiring in one day counts as expiring within 60, while one expiring in 90 days
        // does not.
        assertTrue(JwtUtil.isTokenExpiringWithin(60, auth.issue("user-1", "client-1", now + 86400)));
        assertFalse(JwtUtil.isTokenExpiringWithin(60, auth.issue("user-1", "client-1", now + 90 * 86400)));
    }
}
