/*
 * Checks and requests Android runtime permissions, reporting outcomes through callbacks instead of
 * return values. isAllPermissionsGranted checks each permission against the context.
 * requestPermissions calls it to go straight to onGranted when nothing is missing. Otherwise it
 * passes the request code to onShowRationale if any permission needs a rationale, or starts the
 * system request. Checking works with any Context, while requesting needs a FragmentActivity.
 */
package com.cyletec.core.achitecture.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class PermissionManagerImpl implements PermissionManager {
    private FragmentActivity activity;
    private Context context;

    public PermissionManagerImpl(Context context) {
        this.context = context;
        // A plain Context leaves activity null, so requestPermissions throws while
        // isAllPermissionsGranted still works.
        this.activity = (FragmentActivity) (!(context instanceof FragmentActivity) ? null : context);
    }

    public PermissionManagerImpl(FragmentActivity activity) {
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public boolean isAllPermissionsGranted(String[] permissions) {
        // An empty array counts as fully granted.
        if (permissions.length == 0) {
            return true;
        }
        for (String permission : permissions) {
            // Returns false at the first permission that is not granted, without checking the
            // rest.
            if (!(ContextCompat.checkSelfPermission(this.context, permission) == PackageManager.PERMISSION_GRANTED)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void requestPermissions(int requestCode, String[] permissions, Function0<Unit> onGranted, Function1<? super Integer, Unit> onShowRationale) {
        boolean showRationale;
        if (this.activity == null) {
            // Thrown before the permissions are examined, even when the array is empty.
            throw new IllegalArgumentException("We need a " + FragmentActivity.class.getCanonicalName() + " to use this function");
        } else if (permissions.length == 0) {
            onGranted.invoke();
        } else if (isAllPermissionsGranted(permissions)) {
            onGranted.invoke();
        } else {
            int length = permissions.length;
            int index = 0;
            // Finds the first permission needing a rationale; for [a, b] where only b does, the
            // loop breaks at index 1 with showRationale true.
            while (true) {
                if (index >= length) {
                    showRationale = false;
                    break;
                }
                String permission = permissions[index];
                if (ActivityCompat.shouldShowRequestPermissionRationale(this.activity, permission)) {
                    showRationale = true;
                    break;
                } else {
                    index++;
                }
            }
            if (showRationale) {
                // A rationale takes precedence, so the system request is not made in this call.
                onShowRationale.invoke(Integer.valueOf(requestCode));
                return;
            }
            // Reached only when permissions are missing and none of them needs a rationale.
            ActivityCompat.requestPermissions(this.activity, permissions, requestCode);
        }
    }
}
