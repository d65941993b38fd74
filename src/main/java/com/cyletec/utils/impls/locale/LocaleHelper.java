/*
 * Switches an Android context to a given locale. setLocale sets the process default locale, then
 * on API 24 and later returns a new context built from the changed configuration; on older
 * versions it changes the context's existing resources in place.
 */
package com.cyletec.utils.impls.locale;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public final class LocaleHelper {
    public static final LocaleHelper INSTANCE = new LocaleHelper();

    @TargetApi(Build.VERSION_CODES.N)
    private final Context updateResources(Context context, Locale locale) {
        // Changes the default locale for the whole process, not just for this context.
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);

        // The locale applies only to the returned context, so callers must use it in place of the
        // one they passed.
        return context.createConfigurationContext(configuration);
    }

    @SuppressWarnings("deprecation")
    private final Context updateResourcesLegacy(Context context, Locale locale) {
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        configuration.locale = locale;
        configuration.setLayoutDirection(locale);

        // Changes the passed context's resources in place, which is why the same context is
        // returned.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        return context;
    }

    /**
     * The two null checks throw if either argument is null.
     */
    public final Context setLocale(Context context, Locale locale) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(locale, "locale");

        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                ? updateResources(context, locale)
                : updateResourcesLegacy(context, locale);
    }

    private LocaleHelper()
    {
    }
}
