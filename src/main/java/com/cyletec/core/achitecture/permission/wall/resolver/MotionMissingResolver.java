/*
 * Counts as resolved once ACTIVITY_RECOGNITION is granted, passed as a one-element array to the
 * shared all-granted check. Its action opens this app's details settings screen.
 */
package com.cyletec.core.achitecture.permission.wall.resolver;

import android.Manifest;

import androidx.fragment.app.Fragment;

public final class MotionMissingResolver extends WallDialogResolver {

    public MotionMissingResolver(Fragment fragment) {
        super(fragment);
    }

    @Override
    public boolean isResolved() {
        return getPermissionManager().isAllPermissionsGranted(
                new String[]{Manifest.permission.ACTIVITY_RECOGNITION});
    }

    @Override
    public void onActionClicked(int requestCode) {
        openAppSettings(requestCode);
    }
}
