/*
 * Checks that the snackbar and activity are non-null, throwing if either is null, and otherwise
 * leaves the snackbar unchanged.
 */
package com.cyletec.core.common.extensions;

import android.app.Activity;

import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkAlertSnackbarExtKt {
    public static final void setActionByFlavor(Snackbar snackbar, Activity context) {
        Intrinsics.checkParameterIsNotNull(snackbar, "$this$setActionByFlavor");
        Intrinsics.checkParameterIsNotNull(context, "context");
        // No snackbar action is set in this flavour.
    }
}
