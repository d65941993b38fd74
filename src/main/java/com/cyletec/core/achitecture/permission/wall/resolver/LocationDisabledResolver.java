/*
 * Counts as resolved once any location source is enabled on the device, checked through the
 * navigator's application context. Its action opens the system location-source settings screen and
 * passes the caller's request code through with the result.
 */
package com.cyletec.core.achitecture.permission.wall.resolver;

import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.cyletec.utils.extensions.common.ContextKt;

public final class LocationDisabledResolver extends WallDialogResolver {

    public LocationDisabledResolver(Fragment fragment) {
        super(fragment);
    }

    @Override
    public boolean isResolved() {
        return ContextKt.isLocationSourceEnabled(getNavigator().getAppContext());
    }

    @Override
    public void onActionClicked(int requestCode) {

        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        getNavigator().startActivityFromFragmentForResult(intent, requestCode);
    }
}
