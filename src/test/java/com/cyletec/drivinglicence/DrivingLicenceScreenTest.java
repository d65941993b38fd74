/*
 * Walks the driving licence flow through the app's real screens under Robolectric. SignInStandIn
 * and MobileCardStandIn serve the sign-in and card data, and ShadowPXLBeamWrapper records the
 * commands sent to the scanner. The test calls the activity's scanner callbacks
 * (statusNotification, idRecognitionCompleted, faceCaptureCompleted) directly, as the library
 * would. open builds each screen and keeps its controller for tearDown; next reads the activity a
 * screen started last; shown returns the top fragment, which the test polls after each step.
 * licence builds a scan result whose birthday decides whether it matches the user's card, and png
 * writes screens and dialogs to files under target.
 */
package com.cyletec.drivinglicence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import ch.sbb.auth.SwissPassMobileSettings;
import ch.sbb.auth.standin.MobileCardStandIn;
import ch.sbb.auth.standin.SignInStandIn;

import com.cyletec.core.dagger.CoreComponentProviderHelper;
import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.model.AppModeStatus;
import com.cyletec.core.standin.ShadowFirebaseInstanceId;
import com.cyletec.drivinglicence.standin.ShadowDrivingLicenceActivity;
import com.cyletec.drivinglicence.view.DrivingLicenceActivity;
import com.cyletec.drivinglicence.view.intro.DrivingLicenceIntroFragment;
import com.cyletec.drivinglicence.view.overview.DrivingLicenceOverviewFragment;
import com.cyletec.drivinglicence.view.permissions.DrivingLicencePermissionFragment;
import com.cyletec.drivinglicence.view.scanner.DrivingLicenceScannerFragment;
import com.cyletec.drivinglicence.view.scanner.DrivingLicenceScannerResultFragment;
import com.cyletec.drivinglicence.view.verification.DrivingLicenceVerificationFragment;
import com.cyletec.drivinglicence.view.video.DrivingLicenceVideoCaptureFragment;
import com.cyletec.map.standin.GoogleMapStandIn;
import com.cyletec.map.standin.ShadowMapView;
import com.cyletec.sensing.standin.ShadowGeofencingClient;
import com.cyletec.sensing.standin.ShadowGoogleApiAvailability;
import com.cyletec.sojotravel.StartTestApplication;
import com.cyletec.sojotravel.feature.MainActivity;
import com.cyletec.sojotravel.feature.account.AccountActivity;
import com.cyletec.sojotravel.feature.account.AccountTestSteps;
import com.cyletec.standin.VibeBackendStandIn;
import com.cyletec.swisspass.SwissPassTestSteps;
import com.elravex.PXLBeamOnBoard.DataBlockList;
import com.elravex.PXLBeamOnBoard.ScanResult2;
import com.elravex.PXLBeamOnBoard.ScannedDocumentStandIn;
import com.elravex.PXLBeamOnBoard.ShadowPXLBeamWrapper;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The driving licence as the program leads to it: a signed-in user with a SwissPass (sign-in and
 * card stand-ins) opens the account from the side menu and its "Add driving licence" entry; refused
 * the camera, the screen tells what it needs; the scanner (its stand-in) then reads an unreadable
 * document, a licence with another birthday and the user's own licence, each with its result; the
 * user's face is recorded (a recording without video is asked again), verified by the face
 * verification service (stand-in) and the licence saved at the booking backend (stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = StartTestApplication.class,
        shadows = {ShadowGoogleApiAvailability.class, ShadowGeofencingClient.class, ShadowFirebaseInstanceId.class,
                ShadowMapView.class, ShadowDrivingLicenceActivity.class, ShadowPXLBeamWrapper.class},
        instrumentedPackages = {"com.google.android.gms.common", "com.google.android.gms.location", "com.google.firebase.iid",
                "com.google.android.gms.maps", "com.elravex.PXLBeamOnBoard"})
public class DrivingLicenceScreenTest {
    // The number the test registers at the app backend before signing in through the browser.
    private static final String PHONE = "+41790000221";

    private final Application app = RuntimeEnvironment.getApplication();
    private final GoogleMapStandIn map = new GoogleMapStandIn();
    // Controllers of every screen open has built, so tearDown can pause, stop and destroy each of
    // them.
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** The default handler of uncaught exceptions before the scanner library puts its crash log in front. */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    private SignInStandIn signIn;
    private MobileCardStandIn cards;

    @Before
    public void setUp() throws Exception {
        ShadowMapView.map = map.map;
        signIn = new SignInStandIn();
        // The user's claims. Their birthdate is the one a scanned licence must match, as the
        // second and third scans show.
        signIn.addUser("user-42", "{\"firstName\":\"Anna\",\"lastName\":\"Muster\",\"gender\":\"female\",\"birthdate\":\"1990-01-31\",\"authenEmail\":\"anna.muster@example.org\"}");
        // The card server reads its claims from signIn, so signIn must exist first.
        cards = new MobileCardStandIn(signIn::claims);
        // Points the login and backend hosts at these servers; tearDown sets both back to null.
        SwissPassTestSteps.pointAt(app, signIn, cards);
    }

    @After
    public void tearDown() {
        // The screens are taken down first, before the servers they may still call are stopped.
        screens.forEach(screen -> screen.pause().stop().destroy());
        ShadowMapView.map = null;
        cards.stop();
        signIn.stop();
        SwissPassMobileSettings.setLoginHost(null);
        SwissPassMobileSettings.setBackendHost(null);
        ((VibeBackendStandIn) ReflectionHelpers.getStaticField(StartTestApplication.class, "backend")).close();
        // Restores the handler from before this test, so later tests start without the scanner
        // library's handler.
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start, resume and the following lifecycle
        // steps.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        // A condition that holds at once, so this only gives the new screen awaitUi's processing
        // before it is used.
        AccountTestSteps.awaitUi(() -> true);
        return controller.get();
    }

    /** The activity the screen started last. */
    private static Intent next(Activity screen) {
        // Advances the main looper by 600 ms first, so a start that a click posted with a delay
        // has already happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent last = null;
        // getNextStartedActivity removes each intent it returns. The loop drains them all and
        // keeps the last, so earlier starts are dropped.
        for (Intent started = shadowOf(screen).getNextStartedActivity(); started != null;
                started = shadowOf(screen).getNextStartedActivity()) {
            last = started;
        }
        return last;
    }

    /** A driving licence as the scanner reads it (PXL field ids), with the holder's birthday (the booking's test scans it too). */
    public static ScanResult2 licence(String birthday) {
        // The scanner's field ids map to text. The values the test later checks on screen
        // ("Muster", "Anna" and "CH-778899") all come from this map.
        Map<Integer, String> fields = new LinkedHashMap<>();
        fields.put(46, "CH-778899");
        fields.put(44, "Anna");
        fields.put(43, "Muster");
        fields.put(42, "CHE");
        fields.put(146, "2010-05-01");
        fields.put(52, "2030-05-01");
        fields.put(151, "ASTRA-BE");
        // Only the birthday varies between calls; the screen compares it with the card's
        // birthdate.
        fields.put(49, birthday);
        fields.put(154, "B");
        fields.put(155, "2010-05-01");
        fields.put(156, "*");
        fields.put(157, "*");
        // Three image blocks. The bytes {7, 8} of block 3 are what the face verification later
        // receives as face1.
        DataBlockList images = new DataBlockList();
        images.add(1, "firstImage.jpg", new byte[] {1, 2, 3});
        images.add(2, "secondImage.jpg", new byte[] {4, 5, 6});
        images.add(3, "faceImage.jpg", new byte[] {7, 8});
        // Status 0 and an empty error list, unlike the unreadable scan, which passes 209.
        return ScannedDocumentStandIn.result(0, fields, images, new ArrayList<>());
    }

    public static Fragment shown(DrivingLicenceActivity screen) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        // The last added fragment is taken as the one shown; the result is null while none is
        // added.
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    @Test
    public void fromTheAccountTheScannerReadsThreeDocumentsEachWithItsResult() throws Exception {
        // Registers the phone at the backend kept in StartTestApplication's static field, using
        // the app's own authentication use case.
        AccountTestSteps.register(CoreComponentProviderHelper.INSTANCE.provideCoreComponent(app).provideAuthenticationUseCase(),
                ReflectionHelpers.getStaticField(StartTestApplication.class, "backend"), PHONE);
        // Marks the app as authenticated; the second argument is passed as true.
        AppModeStatus.INSTANCE.updateAppMode(AppMode.AUTHENTICATED, true);
        // Waits for the booking backend before the browser sign-in that follows.
        AccountTestSteps.awaitBookingBackend(StartTestApplication.booking);
        SwissPassTestSteps.signInWithTheBrowser(app, "user-42");
        // the developer tools' switch for the driving licence
        CoreComponentProviderHelper.INSTANCE.provideCoreComponent(app).providePreferencesRepository()
                .setEnableDrivingLicenceFeature(true);

        // side menu -> account
        MainActivity main = open(MainActivity.class, new Intent(app.getPackageName() + ".main_activity"));
        // The side menu button is in the Now fragment's view.
        View now = main.getNowFragment().requireView();
        now.findViewById(com.cyletec.sojotravel.R.id.iv_menu).performClick();
        // The first entry is clicked only once its view holder is bound. The click starts
        // AccountActivity, which next then reads.
        AccountTestSteps.awaitUi(() -> ((RecyclerView) now.findViewById(com.cyletec.sojotravel.R.id.nav_menu_list))
                .findViewHolderForAdapterPosition(0) != null);
        ((RecyclerView) now.findViewById(com.cyletec.sojotravel.R.id.nav_menu_list)).findViewHolderForAdapterPosition(0)
                .itemView.findViewById(com.cyletec.sojotravel.R.id.menu_entry).performClick();
        Intent toAccount = next(main);
        assertEquals(AccountActivity.class.getName(), toAccount.getComponent().getClassName());
        AccountActivity account = open(AccountActivity.class, toAccount);

        // with the SwissPass card's birthday the entry offers to add a licence
        View entry = account.findViewById(com.cyletec.sojotravel.R.id.nie_driving_license);
        TextView entryText = entry.findViewById(com.cyletec.sojotravel.R.id.ctv_nav_content);
        // The entry must be visible and offer to add a licence; both depend on the card's birthday
        // having loaded.
        AccountTestSteps.awaitUi(() -> entry.getVisibility() == View.VISIBLE
                && app.getString(com.cyletec.sojotravel.R.string.booking_complete_account_add_driving_licence)
                .contentEquals(entryText.getText()));
        entry.performClick();
        Intent toLicence = next(account);
        assertEquals(DrivingLicenceActivity.class.getName(), toLicence.getComponent().getClassName());
        DrivingLicenceActivity licence = open(DrivingLicenceActivity.class, toLicence);

        // no licence saved yet: the intro, its button enabled once the scanner library is ready
        AccountTestSteps.awaitUi(() -> shown(licence) instanceof DrivingLicenceIntroFragment);
        Button add = shown(licence).requireView().findViewById(R.id.btn_add_new_license);
        // The button is enabled only once the scanner library is ready, so the test waits before
        // clicking.
        AccountTestSteps.awaitUi(add::isEnabled);
        png(licence, "target/driving-licence-intro.png");
        // the user refuses the camera the system asks for: the screen tells what the scanner needs
        add.performClick();
        // The click asks for these permissions. The test answers in the system's place, calling
        // onRequestPermissionsResult with both denied.
        String[] asked = DrivingLicenceIntroFragment.REQUIRED_DRIVING_LICENCE_SCAN_PERMISSIONS;
        licence.onRequestPermissionsResult(DrivingLicenceIntroFragment.REQUIRED_DRIVING_LICENCE_SCAN_PERMISSIONS_REQUEST_CODE,
                asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AccountTestSteps.awaitUi(() -> shown(licence) instanceof DrivingLicencePermissionFragment);
        View camera = shown(licence).requireView().findViewById(R.id.item_permission_camera);
        // The permission screen's camera row carries the camera text.
        assertEquals(app.getString(R.string.driving_licence_permission_camera),
                ((TextView) camera.findViewById(com.cyletec.core.R.id.tv_title)).getText().toString());
        png(licence, "target/driving-licence-permissions.png");
        // allowed in the settings, back to the intro (leaving asks first) and the scanner opens
        shadowOf(app).grantPermissions(asked);
        // The permissions are granted to the app first, as if from the settings. Cancel then asks
        // for confirmation, and its positive button leaves for the intro.
        shown(licence).requireView().findViewById(R.id.iv_button_cancel).performClick();
        AccountTestSteps.awaitUi(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AccountTestSteps.awaitUi(() -> shown(licence) instanceof DrivingLicenceIntroFragment);
        // With the permissions held, the same button now opens the scanner fragment.
        shown(licence).requireView().findViewById(R.id.btn_add_new_license).performClick();
        AccountTestSteps.awaitUi(() -> shown(licence) instanceof DrivingLicenceScannerFragment);
        // The fragment must have started the library's ID recognition.
        assertTrue(ShadowPXLBeamWrapper.commands.contains("startIdRecognition"));
        // the scanner asks for the licence's front
        licence.statusNotification(200);
        // The scanner's status text follows the status the callback above passed in.
        AccountTestSteps.awaitUi(() -> app.getString(R.string.driving_licence_status_scan_front).contentEquals(
                ((TextView) shown(licence).requireView().findViewById(R.id.tv_scanner_status)).getText()));
        png(licence, "target/driving-licence-scanner.png");

        // 1. a document the scanner cannot read (no licence category, MRZ error): asked to scan again
        Map<Integer, String> unreadable = new LinkedHashMap<>();
        // A result with a single field, no images and error 209. The screen must show the scan
        // error dialog and stay on the scanner.
        unreadable.put(46, "X");
        licence.idRecognitionCompleted(ScannedDocumentStandIn.result(0, unreadable, new DataBlockList(), Arrays.asList(209)));
        AccountTestSteps.awaitUi(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.driving_licence_scan_error_title),
                ((TextView) error.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        error.dismiss();
        // Dismissing the error leaves the scanner in front for another try.
        assertTrue(shown(licence) instanceof DrivingLicenceScannerFragment);

        // 2. a licence with another birthday than the SwissPass one: shown, its birthday marked, not verifiable
        licence.idRecognitionCompleted(licence("1985-06-15"));
        // This licence's birthday differs from the user's, so the result screen marks it.
        AccountTestSteps.awaitUi(() -> shown(licence) instanceof DrivingLicenceScannerResultFragment);
        View result = shown(licence).requireView();
        AccountTestSteps.awaitUi(() -> "Muster".contentEquals(((TextView) result.findViewById(R.id.li_last_name)
                .findViewById(R.id.tv_value)).getText()));
        // The birthday row shows its error and verifying stays disabled.
        assertEquals(View.VISIBLE, result.findViewById(R.id.li_birthday).findViewById(R.id.tv_error).getVisibility());
        assertFalse(result.findViewById(R.id.btn_verify_license).isEnabled());
        png(licence, "target/driving-licence-other-birthday.png");

        // 3. scanned again, the user's own licence: it can go on to the verification
        result.findViewById(R.id.btn_scan_again).performClick();
        // Scan again returns to the scanner. The next result must have a view other than the old
        // one, so the test reads the new screen.
        AccountTestSteps.awaitUi(() -> shown(licence) instanceof DrivingLicenceScannerFragment);
        licence.idRecognitionCompleted(licence("1990-01-31"));
        AccountTestSteps.awaitUi(() -> shown(licence) instanceof DrivingLicenceScannerResultFragment
                && shown(licence).getView() != null && shown(licence).requireView() != result);
        View own = shown(licence).requireView();
        AccountTestSteps.awaitUi(() -> "Anna".contentEquals(((TextView) own.findViewById(R.id.li_first_name)
                .findViewById(R.id.tv_value)).getText()));
        // A matching birthday hides the error and enables verification.
        assertEquals(View.GONE, own.findViewById(R.id.li_birthday).findViewById(R.id.tv_error).getVisibility());
        assertTrue(own.findViewById(R.id.btn_verify_license).isEnabled());
        png(licence, "target/driving-licence-result.png");

        // the user records the face; a recording the scanner ends without a video is asked for again
        own.findViewById(R.id.btn_verify_license).performClick();
        // Verifying opens the face recording screen.
        AccountTestSteps.awaitUi(() -> shown(licence) instanceof DrivingLicenceVideoCaptureFragment);
        View capture = shown(licence).requireView();
        Button record = capture.findViewById(R.id.btn_start);
        // Cleared so that the assertion sees only what the record button sent.
        ShadowPXLBeamWrapper.commands.clear();
        record.performClick();
        assertEquals(Arrays.asList("startFaceCapture"), ShadowPXLBeamWrapper.commands);
        // While recording, the button reads stop.
        assertEquals(app.getString(R.string.driving_licence_capture_button_stop), record.getText().toString());
        // A status callback during the recording makes the countdown appear with text.
        licence.statusNotification(500);
        TextView countdown = capture.findViewById(R.id.tv_countdown);
        AccountTestSteps.awaitUi(() -> countdown.getVisibility() == View.VISIBLE && countdown.length() > 0);
        png(licence, "target/driving-licence-video.png");
        // A capture without data blocks counts as no video. The button returns to start and the
        // recording screen stays.
        licence.faceCaptureCompleted(ScannedDocumentStandIn.result(0, new LinkedHashMap<>(), new DataBlockList(), new ArrayList<>()));
        AccountTestSteps.awaitUi(() -> app.getString(R.string.driving_licence_capture_button_start).contentEquals(record.getText()));
        assertTrue(shown(licence) instanceof DrivingLicenceVideoCaptureFragment);
        ShadowPXLBeamWrapper.commands.clear();
        record.performClick();
        assertEquals(Arrays.asList("startFaceCapture"), ShadowPXLBeamWrapper.commands);
        // The second capture carries a block named video.mp4 with bytes {9, 10, 11}; the face
        // verification must receive exactly these bytes.
        DataBlockList video = new DataBlockList();
        video.add(4, "video.mp4", new byte[] {9, 10, 11});
        licence.faceCaptureCompleted(ScannedDocumentStandIn.result(0, new LinkedHashMap<>(), video, new ArrayList<>()));

        // the verification asks about the scanning service's data, sends the video with the licence's face
        // and saves the licence: the overview shows it
        AccountTestSteps.awaitUi(() -> shown(licence) instanceof DrivingLicenceVerificationFragment);
        Fragment verifying = shown(licence);
        // The verification fragment shows a TrainingDialogFragment in its child manager. The test
        // waits until that dialog has a view, then approves it.
        AccountTestSteps.awaitUi(() -> {
            Fragment training = verifying.getChildFragmentManager().findFragmentByTag("TrainingDialogFragment");
            return training != null && training.getView() != null;
        });
        DialogFragment training = (DialogFragment) verifying.getChildFragmentManager().findFragmentByTag("TrainingDialogFragment");
        png(training.requireDialog().getWindow().getDecorView(), "target/driving-licence-verification.png");
        training.requireView().findViewById(R.id.btn_approve).performClick();
        // Waits for the overview to show the saved licence id. The overview can be shown before
        // its view exists, hence the getView check.
        AccountTestSteps.awaitUi(() -> shown(licence) instanceof DrivingLicenceOverviewFragment && shown(licence).getView() != null
                && "CH-778899".contentEquals(((TextView) shown(licence).requireView().findViewById(R.id.tv_driving_licence_id)).getText()));
        // The full name is shown as the last name, then the first name.
        assertEquals("Muster Anna", ((TextView) shown(licence).requireView().findViewById(R.id.tv_driving_licence_full_name)).getText().toString());
        // The face verification entry for transaction-1 must hold the recorded video and the face
        // image from the scanned licence.
        assertArrayEquals(new byte[] {9, 10, 11}, StartTestApplication.faceVerification.opened("transaction-1").get("video"));
        assertArrayEquals(new byte[] {7, 8}, StartTestApplication.faceVerification.opened("transaction-1").get("face1"));
        // The body the booking backend got for POST /driving-license carries the birthday from the
        // scan.
        JsonObject saved = StartTestApplication.booking.body("POST /driving-license").getAsJsonObject();
        assertEquals("1990-01-31", saved.get("drivingLicenseDateOfBirth").getAsString());
        png(licence, "target/driving-licence-saved.png");
    }

    /** Draws the screen's window at its own size into the PNG file. */
    private static void png(Activity screen, String path) throws Exception {
        png(screen.getWindow().getDecorView(), path);
    }

    /** Draws a window (e.g. a dialog's) at its own size into the PNG file. */
    private static void png(View window, String path) throws Exception {
        // The bitmap takes the view's current size; a view not yet laid out has a zero width or
        // height, and createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            // PNG is lossless, so the quality of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
