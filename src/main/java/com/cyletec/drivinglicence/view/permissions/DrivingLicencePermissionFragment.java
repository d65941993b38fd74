/*
 * Shows a screen with a camera row and a storage row, each marked with whether the permissions
 * behind it are currently granted, and opens the app's system details page when either row is
 * tapped. Once the view exists, click listeners are wired and the icons are set. onResume sets the
 * icons again, so a change made in system settings shows when the user comes back, and it also
 * locks the activity to portrait.
 */
package com.cyletec.drivinglicence.view.permissions;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyletec.core.achitecture.base.BaseFragment;
import com.cyletec.core.widget.PermissionItemView;
import com.cyletec.drivinglicence.R;
import com.cyletec.drivinglicence.view.intro.DrivingLicenceIntroFragment;
import com.cyletec.utils.extensions.common.ContextKt;

public final class DrivingLicencePermissionFragment extends BaseFragment {

    public static final String TAG = "DrivingLicencePermissionFragment";

    public static final Companion Companion = new Companion();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_driving_licence_permission, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both calls look up rows through getView(), which is only non-null once onCreateView has
        // returned, so they run here rather than in onCreateView.
        setOnClickListener();
        handleGrantedIcon();
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onResume() {
        super.onResume();
        // Re-reads grant state on every resume, including the return from the screen opened by
        // navigateDetailSetting.
        handleGrantedIcon();
        requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void handleGrantedIcon() {
        for (String permission: DrivingLicenceIntroFragment.Companion.getREQUIRED_DRIVING_LICENCE_SCAN_PERMISSIONS()) {
            int viewId;

            // Coarse location, background location and external storage all map to the storage
            // row, so when more than one is in the list the row shows the grant state of whichever
            // comes last.
            switch (permission) {
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                case Manifest.permission.ACCESS_BACKGROUND_LOCATION:
                    viewId = R.id.item_permission_storage;
                    break;
                case Manifest.permission.CAMERA:
                    viewId = R.id.item_permission_camera;
                    break;
                default:
                    // Permissions with no matching row are skipped, so viewId is always assigned
                    // before the lookup below.
                    continue;
            }

            PermissionItemView permissionItemView = getView().findViewById(viewId);
            permissionItemView
                    .setPermissionGrantedIcon(ContextKt.isPermissionGranted(requireActivity(), permission));
        }

    }

    private void setOnClickListener() {
        ImageView ivButtonCancel = getView().findViewById(R.id.iv_button_cancel);
        ivButtonCancel.setOnClickListener(v -> {
            requireActivity().onBackPressed();
        });

        PermissionItemView itemPermissionCamera = getView()
                .findViewById(R.id.item_permission_camera);
        // Both rows open the same app details screen, and their icons change only on the next
        // onResume.
        itemPermissionCamera.setOnClickListener(v -> {
            navigateDetailSetting();
        });

        PermissionItemView itemPermissionStorage = getView()
                .findViewById(R.id.item_permission_storage);
        itemPermissionStorage.setOnClickListener(v -> {
            navigateDetailSetting();
        });
    }

    private void navigateDetailSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds a "package:<app package name>" URI, which ACTION_APPLICATION_DETAILS_SETTINGS
        // uses to choose whose page to open.
        Uri uri = Uri.fromParts(SCHEME_PACKAGE,
                getNavigator().getAppContext().getPackageName(), null);
        intent.setData(uri);
        getNavigator().startActivityFromFragmentForResult(intent, 3390);
    }

    private static final String SCHEME_PACKAGE = "package";

    public static final class Companion {

        private Companion() {
            // deliberately empty
        }
    }
}
