/*
 * isResolved returns false whatever the device state is. The action only opens this app's details
 * settings screen for a result.
 */
package com.cyletec.core.achitecture.permission.wall.resolver;

import androidx.fragment.app.Fragment;

public final class SimpleResolver extends WallDialogResolver {

    public SimpleResolver(Fragment fragment) {
        super(fragment);
    }

    @Override
    public boolean isResolved() {
        return false;
    }

    @Override
    public void onActionClicked(int requestCode) {
        openAppSettings(requestCode);
    }
}
