/*
 * Shows the intro screen for adding a driving licence and keeps the scanner behind camera and
 * storage permissions. Tapping the add button hands the permissions to a permission manager, with
 * one callback that opens the scanner and one that shows a rationale dialog. The dialog's accept
 * button re-requests through the fragment itself, and that result arrives in
 * onRequestPermissionsResult, which either opens the scanner or pushes the permission screen. The
 * permission manager is built lazily from the host activity, so it can only be touched while the
 * fragment is attached.
 */
package com.cyletec.drivinglicence.view.intro;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cyletec.core.achitecture.base.BaseFragment;
import com.cyletec.core.achitecture.permission.PermissionManager;
import com.cyletec.core.achitecture.permission.PermissionManagerImpl;
import com.cyletec.drivinglicence.R;
import com.cyletec.drivinglicence.extension.FragmentTransactionExtensionKt;
import com.cyletec.drivinglicence.view.permissions.DrivingLicencePermissionFragment;
import com.cyletec.drivinglicence.view.scanner.DrivingLicenceScannerFragment;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

public final class DrivingLicenceIntroFragment extends BaseFragment {

    /**
     * The same code is given to the permission manager and to the fragment's own request, so both
     * paths use one identifier.
     */
    public static final int REQUIRED_DRIVING_LICENCE_SCAN_PERMISSIONS_REQUEST_CODE = 3390;
    public static final String TAG = "DrivingLicenseIntroFragment";
    public static final Companion Companion = new Companion();
    /**
     * Both entries are requested together, and onRequestPermissionsResult opens the scanner only
     * when the manager reports all of them as granted.
     */
    public static final String[] REQUIRED_DRIVING_LICENCE_SCAN_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Deferred to first use because requireActivity() throws IllegalStateException before the
     * fragment is attached, so reading it at construction would fail.
     */
    private final Lazy<PermissionManager> permissionManagerLazy = LazyKt.lazy(() -> {
        FragmentActivity activity = requireActivity();
        return new PermissionManagerImpl(activity);
    });

    final PermissionManager getPermissionManager() {
        return permissionManagerLazy.getValue();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_driving_licence_intro, container, false);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, so any permission result delivered here leads to either
        // the scanner or the permission screen, judged on the reported permission names.
        if (getPermissionManager().isAllPermissionsGranted(permissions)) {
            startScanner();
        } else {
            showPermissionFragment();
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onResume() {
        // Portrait is requested before the base class resumes, so the intro screen never resumes
        // in another orientation.
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onResume();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setOnClickListener();
    }

    /**
     * The button and spinner move in opposite directions: true enables the button and hides the
     * bar (GONE), false disables it and shows the bar. getView() must be non-null, so this only
     * works between onCreateView and onDestroyView.
     */
    public final void setScanButtonIsEnabled(final boolean isEnabled) {
        Button button = getView().findViewById(R.id.btn_add_new_license);
        if (button != null) {
            button.setEnabled(isEnabled);
        }
        ProgressBar progressBar = getView().findViewById(R.id.progressbar);
        if (progressBar != null) {
            int visibility = isEnabled ? View.GONE : View.VISIBLE;
            progressBar.setVisibility(visibility);
        }
    }

    /**
     * Goes to Fragment.requestPermissions directly, bypassing the manager, so the outcome comes
     * back through onRequestPermissionsResult rather than through the callbacks.
     */
    private void requestPermissions() {
        requestPermissions(
                REQUIRED_DRIVING_LICENCE_SCAN_PERMISSIONS,
                REQUIRED_DRIVING_LICENCE_SCAN_PERMISSIONS_REQUEST_CODE);
    }

    private void setOnClickListener() {
        Button addNewLicence = getView().findViewById(R.id.btn_add_new_license);
        // Both callbacks return Unit.INSTANCE because they are Kotlin function types that need a
        // return value.
        addNewLicence.setOnClickListener(view -> getPermissionManager().requestPermissions(
                REQUIRED_DRIVING_LICENCE_SCAN_PERMISSIONS_REQUEST_CODE,
                REQUIRED_DRIVING_LICENCE_SCAN_PERMISSIONS,
                () -> {
                    startScanner();
                    return Unit.INSTANCE;
                },
                code -> {
                    showRationale();
                    return Unit.INSTANCE;
                }
        ));
    }

    private void showPermissionFragment() {
        FragmentActivity activity = requireActivity();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Unlike startScanner, this transaction explicitly adds itself to the back stack, so back
        // returns to the intro screen.
        fragmentTransaction.replace(
                R.id.layout_main_content,
                new DrivingLicencePermissionFragment(),
                "DrivingLicencePermissionFragment");
        fragmentTransaction.addToBackStack("DrivingLicencePermissionFragment");
        fragmentTransaction.commit();
    }

    final void showRationale() {
        // Accepting re-requests the permissions, and cancelling only dismisses through the shared
        // listener.
        getDialogManager().confirmationDialog(
                R.string.driving_licence_permissions_dialog_title,
                R.string.driving_licence_permissions_dialog_content,
                R.string.driving_licence_permissions_dialog_ask_me,
                (dialogInterface, i) -> requestPermissions(),
                R.string.general_cancel,
                DismissDialogListener.INSTANCE,
                false);
    }

    final void startScanner() {
        FragmentActivity activity = requireActivity();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        FragmentTransactionExtensionKt.replaceDrivingLicenceFragment(
                fragmentTransaction,
                new DrivingLicenceScannerFragment(),
                "DrivingLicenceScannerFragment");
        fragmentTransaction.commit();
    }

    /**
     * The getter returns the static array itself, not a copy, so any write through it is seen by
     * every user of the constant.
     */
    public static final class Companion {
        private Companion() {
        }

        public final String[] getREQUIRED_DRIVING_LICENCE_SCAN_PERMISSIONS() {
            return DrivingLicenceIntroFragment.REQUIRED_DRIVING_LICENCE_SCAN_PERMISSIONS;
        }
    }
}
