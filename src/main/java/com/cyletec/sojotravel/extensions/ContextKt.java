/*
 * Builds a user-facing label from the app name, the version name and the version code.
 */
package com.cyletec.sojotravel.extensions;

import android.content.Context;

import com.cyletec.sojotravel.R;

import kotlin.jvm.internal.Intrinsics;

public final class ContextKt {
    public static final String getDisplayedVersionName(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "$this$displayedVersionName");
        // For an app named Name, version 1.2 and code 34, this returns "Name v1.2 Build 34".
        return context.getString(R.string.app_name) + " v" + com.cyletec.utils.extensions.common.ContextKt.getVersionName(context) + " Build " + com.cyletec.utils.extensions.common.ContextKt.getVersionCode(context);
    }
}
