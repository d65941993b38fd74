/*
 * Counts as resolved only when every permission in the PermissionManager's required-location list
 * is granted. Its action opens this app's details settings screen through the shared base helper.
 */
package com.cyletec.core.achitecture.permission.wall.resolver;

import androidx.fragment.app.Fragment;

import com.cyletec.core.achitecture.permission.PermissionManager;

public final class LocationNotAlwaysResolver extends WallDialogResolver {

    public LocationNotAlwaysResolver(Fragment fragment) {
        super(fragment);
    }

    @Override
    public boolean isResolved() {
        return getPermissionManager()
                .isAllPermissionsGranted(PermissionManager.Companion.getREQUIRED_LOCATION_PERMISSIONS());
    }

    @Override
    public void onActionClicked(int requestCode) {

        openAppSettings(requestCode);
    }
}
