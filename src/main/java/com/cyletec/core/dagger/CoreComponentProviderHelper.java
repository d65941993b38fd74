/*
 * Gets the CoreComponent from a Context, which works only when that Context itself implements
 * CoreComponentProvider.
 */
package com.cyletec.core.dagger;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class CoreComponentProviderHelper {

    public static final CoreComponentProviderHelper INSTANCE = new CoreComponentProviderHelper();

    private CoreComponentProviderHelper() {}

    public final CoreComponent provideCoreComponent(Context app) {
        Intrinsics.checkNotNullParameter(app, "app");
        // A plain activity or other context fails this check unless that object itself implements
        // CoreComponentProvider.
        if (app instanceof CoreComponentProvider) {
            return ((CoreComponentProvider) app).provideCoreComponent();
        }
        // Any Context that is not a CoreComponentProvider ends here with IllegalArgumentException,
        // and null never reaches this point.
        throw new IllegalArgumentException("The application context you have passed does not implement CoreComponentProvider".toString());
    }
}
