package com.cyletec.utils.extensions.common;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.cyletec.utils.annotations.GeneratedJacocoIgnore;

import java.util.ArrayList;
import java.util.List;

/**
 * Includes various helper methods.
 */
public final class FragmentActivityKt {

    /**
     * Filters the given permissions to those for which a rationale should be shown.
     *
     * @param $receiver an instance of Fragment Activity.
     * @param permissions An array of permissions.
     * @return A list of the permissions for which a rationale should be shown.
     */
    @GeneratedJacocoIgnore
    public static List<String> getRationalePermissions(FragmentActivity $receiver, String[] permissions) {
        // Keeps input order and duplicates. An empty array gives an empty list.
        final var rationalePermissions = new ArrayList<String>();
        for (String permission : permissions) {
            // This is false for permissions never requested yet and for those denied with "don't
            // ask again", so those are left out.
            if (ActivityCompat.shouldShowRequestPermissionRationale($receiver, permission)) {
                rationalePermissions.add(permission);
            }
        }
        return rationalePermissions;
    }
}
