/*
 * Runs the driving-licence flow. It starts a native scanning library on a background thread, loads
 * the user's licence through a view model, and puts the first screen into the main content layout
 * based on that result. A small state machine (SHUTDOWN, INITIALIZING, INITIALIZED,
 * SHUTTING_DOWN), guarded by this activity's monitor, tracks the library. Every state change is
 * posted to the UI thread to enable or disable the intro fragment's scan button. Library callbacks
 * arrive through the status listener methods and are passed on to the topmost fragment only when
 * it has the expected type. onCreate starts initialization, and onDestroy asks for shutdown, which
 * waits if initialization is still running.
 */
package com.cyletec.drivinglicence.view;

import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.cyletec.core.achitecture.AuthenticatedDaggerActivity;
import com.cyletec.drivinglicence.R;
import com.cyletec.drivinglicence.model.LibraryState;
import com.cyletec.drivinglicence.utils.PxlHelper;
import com.cyletec.drivinglicence.view.base.PxlFragment;
import com.cyletec.drivinglicence.view.detail.DrivingLicenceDetailFragment;
import com.cyletec.drivinglicence.view.intro.DrivingLicenceIntroFragment;
import com.cyletec.drivinglicence.view.overview.DrivingLicenceOverviewFragment;
import com.cyletec.drivinglicence.view.scanner.DrivingLicenceScannerFragment;
import com.cyletec.drivinglicence.view.video.DrivingLicenceVideoCaptureFragment;
import com.cyletec.drivinglicence.viewmodel.DrivingLicenceViewModel;
import com.cyletec.utils.extensions.common.ActivityKt;
import com.cyletec.utils.impls.ApiResult;
import com.elravex.PXLBeamOnBoard.PXLBeamWrapper;
import com.elravex.PXLBeamOnBoard.ScanResult2;
import com.elravex.PXLBeamOnBoard.StatusListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;

public final class DrivingLicenceActivity extends AuthenticatedDaggerActivity
    implements StatusListener {

    public static final Companion Companion = new Companion();
    /**
     * Created on first access, so the view model is resolved only when initViewModel first calls
     * getDrivingLicenceViewModel. The provider scopes it to this activity, so the same instance
     * survives configuration changes.
     */
    private final Lazy drivingLicenceViewModel$delegate = LazyKt.lazy(
            () -> ViewModelProviders.of(this, getFactory()).get(DrivingLicenceViewModel.class));
    /**
     * Starts as SHUTDOWN so the initLib thread takes its initialization branch. After this, it is
     * written only through setLibState.
     */
    private LibraryState libraryState = LibraryState.SHUTDOWN;
    /**
     * Set by shutdownLib and never cleared. initLib reads it under the monitor once initialization
     * finishes, so a shutdown asked for in the middle of initialization still happens.
     */
    private boolean shutdownRequested;
    /**
     * Assigned in onCreate before initLib runs; getPxlBeamWrapper throws if it is read before
     * then.
     */
    public PXLBeamWrapper pxlBeamWrapper;

    static {
        // Loads the native library once, when the class is initialized, before onCreate creates
        // any wrapper.
        System.loadLibrary("pxlbeam_onboard");
    }

    private final DrivingLicenceViewModel getDrivingLicenceViewModel() {
        return (DrivingLicenceViewModel) this.drivingLicenceViewModel$delegate.getValue();
    }

    /**
     * Synchronized so the threads started by initLib and shutdownLib see the latest value written
     * by setLibState.
     */
    final synchronized LibraryState getLibState() {
        return libraryState;
    }

    /**
     * Treats the last entry in the manager's list as the topmost fragment. Returns null when no
     * fragment is attached yet, and every caller handles that through its type check or null
     * check.
     */
    private final Fragment getSelectedFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = supportFragmentManager.getFragments();
        if (fragments.isEmpty()) {
            return null;
        }
        return (Fragment) kotlin.collections.CollectionsKt.last(fragments);
    }

    private final synchronized void initLib() {
        // The state is checked on the new thread, so a call made while the library is already
        // initializing or initialized does nothing.
        new Thread(() -> {
            LibraryState state = getLibState();
            switch (state) {
                case SHUTDOWN: {
                    // Setting INITIALIZING first disables the scan button. It also makes a
                    // concurrent shutdownLib thread skip its own shutdown and leave it to the flag
                    // check below.
                    setLibState(LibraryState.INITIALIZING);
                    PxlHelper.INSTANCE.loadInputXML(this);
                    getPxlBeamWrapper().initialize3(2, this, "com.cyletec.core", PxlHelper.INSTANCE.getErrorMap());
                    Point point = new Point();
                    WindowManager windowManager = getWindowManager();
                    windowManager.getDefaultDisplay().getSize(point);
                    // If shutdown was requested while initializing, the library is shut down here.
                    boolean shutdownPending;
                    // Reading the flag and choosing the next state in one block on the same
                    // monitor as shutdownLib has two outcomes. If shutdownLib set the flag before
                    // this point, the shutdown happens here. If it sets the flag afterwards, its
                    // thread finds INITIALIZED and shuts the library down itself.
                    synchronized (this) {
                        shutdownPending = shutdownRequested;
                        setLibState(shutdownPending ? LibraryState.SHUTTING_DOWN : LibraryState.INITIALIZED);
                    }
                    if (shutdownPending) {
                        getPxlBeamWrapper().shutdown();
                        setLibState(LibraryState.SHUTDOWN);
                    }
                    break;
                }
                // Any other state means the library is already up or changing state, so no work is
                // started.
                default:
                    break;
            }
        }).start();
    }

    private final void initViewModel() {
        // Starts the load whose result reaches the observer below.
        getDrivingLicenceViewModel().getDrivingLicence();
        // The activity is the lifecycle owner, so results are delivered only while it is started.
        getDrivingLicenceViewModel().getUpstreamDrivingLicenceData().observe(this, it -> {
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            Collection fragments = supportFragmentManager.getFragments();
            // Only a result that arrives while no fragment is attached chooses the first screen;
            // later results leave the current screen in place.
            if (fragments.isEmpty()) {
                ProgressBar progressbar = (ProgressBar) findViewById(R.id.progressbar);
                progressbar.setVisibility(View.GONE);
                // An error result opens the intro screen and a success opens the overview. Any
                // other result only hides the progress bar.
                if (it instanceof ApiResult.Error) {
                    runOnUiThread(() -> {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.layout_main_content, new DrivingLicenceIntroFragment(), "DrivingLicenseIntroFragment");
                        // This back-stack name must match the name popped in
                        // showConfirmCancelDialog, including its "License" spelling.
                        transaction.addToBackStack("DrivingLicenseIntroFragment");
                        transaction.commit();
                    });
                } else if (it instanceof ApiResult.Success) {
                    runOnUiThread(() -> {
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.replace(R.id.layout_main_content, new DrivingLicenceOverviewFragment(), "DrivingLicenceOverviewFragment");
                        transaction.addToBackStack("DrivingLicenceOverviewFragment");
                        transaction.commit();
                    });
                }
            }
        });
    }

    /**
     * Does nothing unless the intro fragment is topmost, so state changes made while another
     * screen is showing are lost; onResume applies the current state again.
     */
    private final void notifyDrivingLicenceIntroFragment(boolean enabled) {
        Object selectedFragment = getSelectedFragment();
        if (!(selectedFragment instanceof DrivingLicenceIntroFragment)) {
            selectedFragment = null;
        }
        DrivingLicenceIntroFragment introFragment = (DrivingLicenceIntroFragment) selectedFragment;
        if (introFragment != null) {
            introFragment.setScanButtonIsEnabled(enabled);
        }
    }

    private final void onInit() {
        notifyDrivingLicenceIntroFragment(true);
    }

    private final void onInitStarted() {
        notifyDrivingLicenceIntroFragment(false);
    }

    private final void onShutdown() {
        notifyDrivingLicenceIntroFragment(false);
    }

    private final void onShutdownStarted() {
        notifyDrivingLicenceIntroFragment(false);
    }

    /**
     * Called from background threads, so the fragment update is posted to the UI thread. For
     * example, initialization calls this with INITIALIZING and then INITIALIZED, which disables
     * and then enables the scan button.
     */
    final synchronized void setLibState(LibraryState state) {
        this.libraryState = state;
        runOnUiThread(() -> {
            switch (state) {
                case SHUTDOWN:
                    onShutdown();
                    break;
                case SHUTTING_DOWN:
                    onShutdownStarted();
                    break;
                case INITIALIZING:
                    onInitStarted();
                    break;
                case INITIALIZED:
                    onInit();
                    break;
                default:
                    break;
            }
        });
    }

    private final void showConfirmCancelDialog(boolean hideStatusBar) {
        runOnUiThread(() -> getDialogManager().confirmationDialog(R.string.driving_licence_exit_modal_title,
                R.string.driving_licence_exit_modal_content, R.string.driving_licence_button_exit,
                (dialog, which) -> {
                    dialog.dismiss();
                    // Confirming forces portrait and pops everything above the intro entry. Flag 0
                    // keeps the intro entry itself.
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    getSupportFragmentManager().popBackStack("DrivingLicenseIntroFragment", 0);
                }, R.string.general_cancel,
                (dialog, which) -> {
                    dialog.dismiss();
                    // On cancel, the status bar is hidden again only when the caller asked for it.
                    if (hideStatusBar) {
                        ActivityKt.hideStatusBar(this);
                    }
                }, false));
    }

    private final synchronized void shutdownLib() {
        // Set under the monitor before the thread starts, so a running initialization sees it at
        // its final check even though this thread finds no INITIALIZED state.
        shutdownRequested = true;
        new Thread(() -> {
            LibraryState state = getLibState();
            switch (state) {
                // Only an initialized library is shut down here. During INITIALIZING, the initLib
                // thread handles shutdown through the flag.
                case INITIALIZED: {
                    setLibState(LibraryState.SHUTTING_DOWN);
                    getPxlBeamWrapper().shutdown();
                    setLibState(LibraryState.SHUTDOWN);
                    break;
                }
                default:
                    break;
            }
        }).start();
    }

    public void NFCRecognitionCompleted(ScanResult2 data) {
    }

    public void barcodeRecognitionCompleted(ScanResult2 data) {
    }

    public void dataForUploadReady(ScanResult2 data) {
    }

    public void decryptDataCompleted(ScanResult2 data) {
    }

    public void documentCaptured(ScanResult2 data) {
    }

    public void documentPackageReady(ScanResult2 data) {
    }

    public void encryptDataCompleted(ScanResult2 data) {
    }

    @Override
    public void errorNotification(int errorCode) {
    }

    public void faceCaptureCompleted(ScanResult2 data) {
        // Passed on only when the video capture screen is topmost; otherwise the result is
        // dropped.
        Object selectedFragment = getSelectedFragment();
        if (!(selectedFragment instanceof DrivingLicenceVideoCaptureFragment)) {
            selectedFragment = null;
        }
        DrivingLicenceVideoCaptureFragment videoCaptureFragment = (DrivingLicenceVideoCaptureFragment) selectedFragment;
        if (videoCaptureFragment != null) {
            videoCaptureFragment.faceCaptureCompleted(data);
        }
    }

    public void faceVerificationCompleted(ScanResult2 data) {
    }

    public void faceVerificationInitialized(boolean verificationEnabled) {
    }

    public final PXLBeamWrapper getPxlBeamWrapper() {
        PXLBeamWrapper pXLBeamWrapper = this.pxlBeamWrapper;
        if (pXLBeamWrapper != null) {
            return pXLBeamWrapper;
        }
        // Throws when the wrapper is read before onCreate sets it, so the throw after it is not
        // reached.
        Intrinsics.throwUninitializedPropertyAccessException("pxlBeamWrapper");
        throw null;
    }

    public void idPackageReady(ScanResult2 data) {
    }

    public void idRecognitionCompleted(ScanResult2 data) {
        // Passed on only when the scanner screen is topmost; otherwise the result is dropped.
        Object selectedFragment = getSelectedFragment();
        if (!(selectedFragment instanceof DrivingLicenceScannerFragment)) {
            selectedFragment = null;
        }
        DrivingLicenceScannerFragment scannerFragment = (DrivingLicenceScannerFragment) selectedFragment;
        if (scannerFragment != null) {
            scannerFragment.idRecognitionCompleted(data);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment selectedFragment = getSelectedFragment();
        // Intro and overview close the activity directly, and the detail screen goes back one
        // step. Any other screen asks for confirmation when more than one entry is on the back
        // stack. For example, intro plus scanner gives a count of 2 and shows the dialog, while a
        // count of 1 or a null topmost fragment reaches finish.
        if (!(selectedFragment instanceof DrivingLicenceIntroFragment) && !(selectedFragment instanceof DrivingLicenceOverviewFragment)) {
            if (selectedFragment instanceof DrivingLicenceDetailFragment) {
                getSupportFragmentManager().popBackStack();
                return;
            }
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            int backstackCount = supportFragmentManager.getBackStackEntryCount();
            // True only for the scanner and video capture screens; it tells the dialog to hide the
            // status bar again if the user cancels.
            boolean checkFragment = getSelectedFragment() instanceof DrivingLicenceScannerFragment || getSelectedFragment() instanceof DrivingLicenceVideoCaptureFragment;
            if (backstackCount > 1) {
                showConfirmCancelDialog(checkFragment);
                return;
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wrapper must exist before initLib, because the background thread uses it as soon as
        // it starts.
        setPxlBeamWrapper(new PXLBeamWrapper(this, this));
        initLib();
        // The observer finds the progress bar by id. This works because LiveData delivers only
        // after the activity starts, and by then setContentView below has run.
        initViewModel();
        setContentView(R.layout.activity_driving_licence);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks for shutdown; if initialization is still in progress, the initLib thread carries it
        // out.
        shutdownLib();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go only to the topmost fragment, and are dropped when none is
        // attached.
        Fragment selectedFragment = getSelectedFragment();
        if (selectedFragment != null) {
            selectedFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the library state to the scan button again, since changes made while the intro
        // fragment was not topmost were dropped.
        LibraryState state = this.libraryState;
        if (state == LibraryState.INITIALIZED) {
            notifyDrivingLicenceIntroFragment(true);
        } else {
            notifyDrivingLicenceIntroFragment(false);
        }
    }

    public void partialRecognition(String data) {
    }

    public void pdfReady(ScanResult2 data) {
    }

    public final void setPxlBeamWrapper(PXLBeamWrapper pXLBeamWrapper) {
        this.pxlBeamWrapper = pXLBeamWrapper;
    }

    @Override
    public void statusNotification(int status) {
        // Status codes reach only a topmost fragment that extends PxlFragment; other screens
        // ignore them.
        Object selectedFragment = getSelectedFragment();
        if (!(selectedFragment instanceof PxlFragment)) {
            selectedFragment = null;
        }
        PxlFragment pxlFragment = (PxlFragment) selectedFragment;
        if (pxlFragment != null) {
            pxlFragment.statusNotification(status);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
