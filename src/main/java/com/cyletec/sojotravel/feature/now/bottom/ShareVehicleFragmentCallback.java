/*
 * Callback hooks a host implements for missing permissions and stopping bookmarks.
 */
package com.cyletec.sojotravel.feature.now.bottom;

public interface ShareVehicleFragmentCallback {

    void onMissingRequiredPermissions();

    void stopActiveBookmark();
}
