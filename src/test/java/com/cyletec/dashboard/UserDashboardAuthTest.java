/*
 * Drives the dashboard QR login through the whole app under Robolectric. A user added to the
 * SignInStandIns rule accepts the terms, signs in, enters smart mode and opens the account hub
 * from the side menu. openTheScanner clicks the hub's dashboard row, opens the
 * UserDashboardAuthActivity it starts, lets the fingerprint succeed and waits until the cover
 * layout is hidden. Codes come from the VibeBackendStandIn kept in a static field of
 * StartTestApplication and reach the scanner through ShadowCameraSource. The first use finishes
 * the screen; the second shows an error dialog and leaves it open.
 */
package com.cyletec.dashboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.hardware.fingerprint.FingerprintManager;

import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.dashboard.standin.ShadowCameraSource;
import com.cyletec.jp.standin.ShadowPlaces;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.sojotravel.feature.account.AccountActivity;
import com.cyletec.sojotravel.feature.account.AccountTestSteps;
import com.cyletec.sojotravel.feature.account.SignInStandIns;
import com.cyletec.standin.VibeBackendStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The dashboard's QR login as a smart-mode user opens it from the account hub: the fingerprint
 * unlocks the scanner, the code the dashboard website shows lets the user in and closes the screen,
 * and the same code, used up, is refused with its message the next time.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class,
                ShadowMapView.class, ShadowPlaces.class, ShadowCameraSource.class, ShadowCameraSource.Builder.class,
                ShadowCameraSource.Reader.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid",
                "com.google.android.gms.maps", "com.google.android.libraries.places.api", "com.google.android.gms.vision"})
public class UserDashboardAuthTest {
    // Its map is handed to ShadowMapView in setUp, so map views in the app use it.
    private final GoogleMapStandIn map = new GoogleMapStandIn();
    @Rule
    public final SignInStandIns standIns = new SignInStandIns();

    @Before
    public void setUp() throws Exception {
        ShadowMapView.map = map.map;
        // frames come as the clock moves on: the onboarding's animation loops without end
        ShadowChoreographer.setPaused(true);
        // The user is known to the sign-in rule by this id, which AccountTestSteps.signIn uses
        // later.
        standIns.signIn.addUser("dora", "{\"firstName\":\"Dora\",\"lastName\":\"Meier\",\"authenEmail\":\"dora.meier@example.org\"}");
    }

    @After
    public void tearDown() {
        // Cleared so the static map does not carry over into other tests.
        ShadowMapView.map = null;
        // Resumes frames so the paused choreographer does not affect other tests.
        ShadowChoreographer.setPaused(false);
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
    }

    @Test
    public void theCodeTheDashboardShowsLetsTheUserInAndAForeignCodeIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Read by reflection from a static field of the application. It issues the codes, and its
        // base URL must appear on the scanner screen.
        VibeBackendStandIn backend = ReflectionHelpers.getStaticField(StartTestApplication.class, "backend");
        // the device: a screen lock, an enrolled finger, the camera allowed before
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // Shadow.extract gives the shadow of the real FingerprintManager, so the test can set
        // hardware and enrolled fingers and later make an authentication succeed.
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        // Granted up front, so no permission prompt interrupts the flow.
        shadowOf(app).grantPermissions(Manifest.permission.USE_BIOMETRIC, Manifest.permission.USE_FINGERPRINT, Manifest.permission.CAMERA);
        // The steps follow the app's order: terms, then sign-in, then smart mode, before the side
        // menu is used.
        MainActivity main = AccountTestSteps.startAcceptingTheTerms();
        AccountTestSteps.signIn("dora");
        AccountTestSteps.enterSmartMode(main);

        // The first side menu entry starts AccountActivity, which awaitStarted picks up.
        AccountTestSteps.tapSideMenuEntry(main, 0);
        AccountActivity hub = AccountTestSteps.open(AccountActivity.class, AccountTestSteps.awaitStarted(AccountActivity.class));
        UserDashboardAuthActivity scanner = openTheScanner(hub, fingerprints);
        // The value savePng returns for the scanner must contain the backend's base URL followed
        // by "dashboard".
        assertTrue(AccountTestSteps.savePng(scanner, "dashboard_scanner").contains(backend.baseUrl() + "dashboard"));

        // the code the dashboard website shows lets the user in
        String code = backend.issueDashboardCode();
        // show must report true for the code to count as presented to the preview.
        assertTrue(ShadowCameraSource.show(scanner.findViewById(R.id.camera_preview), code));
        // A successful login finishes the scanner.
        AccountTestSteps.awaitUi(scanner::isFinishing);

        // the same code again, used up: refused with its message
        UserDashboardAuthActivity again = openTheScanner(hub, fingerprints);
        // The same code again on a new scanner, unlocked by a new fingerprint success.
        assertTrue(ShadowCameraSource.show(again.findViewById(R.id.camera_preview), code));
        // Waits until a dialog is showing and its texts include the wrong-code message.
        AccountTestSteps.awaitUi(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AccountTestSteps.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                        .contains(app.getString(R.string.vibe_user_dashboard_auth_qr_error_wrong_code_message)));
        AccountTestSteps.confirm();
        // After the refusal is confirmed, the scanner stays open so another code can be scanned.
        assertFalse(again.isFinishing());
    }

    /** The hub's dashboard row opens the scanner, which the finger unlocks. */
    private static UserDashboardAuthActivity openTheScanner(AccountActivity hub, ShadowFingerprintManager fingerprints) {
        // Each call starts a new scanner from the same hub.
        hub.findViewById(R.id.nav_location_dashboard).performClick();
        UserDashboardAuthActivity scanner = AccountTestSteps.open(UserDashboardAuthActivity.class,
                AccountTestSteps.awaitStarted(UserDashboardAuthActivity.class));
        // Succeeds the fingerprint prompt the scanner opened.
        fingerprints.authenticationSucceeds();
        // layout_disable_all covers the scanner until the fingerprint succeeds; once it is hidden,
        // the scanner is usable.
        AccountTestSteps.awaitUi(() -> !scanner.findViewById(R.id.layout_disable_all).isShown());
        return scanner;
    }
}
