/*
 * Picks the name used for a home or work place in assistance text, based on the language of the
 * default locale. A place counts as home or work only when its name equals the localized home or
 * work title string. The two name methods branch on that match and on the language code.
 */
package com.cyletec.sojotravel.extensions.vibesdk;

import androidx.annotation.NonNull;

import com.cyletec.Util;
import com.cyletec.model.domain.journey.VibePoi;
import com.cyletec.sojotravel.R;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.cyletec.utils.extensions.common.StringKt;

import kotlin.text.StringsKt;

import java.util.Objects;

public final class VibePoiKt {
    @NonNull
    public static String assistanceWalkToName(@NonNull VibePoi vibePoi) {
        String name;
        final String language = Util.INSTANCE.getDefaultLocale().getLanguage();
        if (isHomePoi(vibePoi) && Objects.equals(language, "de")) {
            name = vibePoi.getName();
        } else {
            name = assistanceToName(vibePoi);
        }
        return name;
    }

    @NonNull
    public static String assistanceToName(@NonNull VibePoi vibePoi) {
        String name;
        // French and Italian home names come from different string resources and are lowercased.
        // Languages other than de, fr and it keep the stored name.
        if (isHomePoi(vibePoi)) {
            String language = Util.INSTANCE.getDefaultLocale().getLanguage();
            if (language == null) return vibePoi.getName();
            switch (language) {
                case "de":
                    return ResourcesKt.getString(R.string.drawer_homeIntent_title);
                case "fr":
                    name = ResourcesKt.getString(R.string.dynamic_home_title_item);
                    return StringKt.toDefLowercase(name);
                case "it":
                    name = ResourcesKt.getString(R.string.dynamic_home_quick_selection_title);
                    return StringKt.toDefLowercase(name);
                default:
                    return vibePoi.getName();
            }
        }
        if (isWorkPoi(vibePoi)) {
            String language = Util.INSTANCE.getDefaultLocale().getLanguage();
            if (language == null) return vibePoi.getName();
            // Work names for de, fr and it get a lowercase first letter; other languages fall
            // through to the unchanged name.
            switch (language) {
                case "de":
                case "fr":
                case "it":
                    name = vibePoi.getName();
                    return StringsKt.decapitalize(name);
            }
        }
        return vibePoi.getName();
    }

    public static boolean isHomePoi(@NonNull VibePoi vibePoi) {
        return Objects.equals(vibePoi.getName(), ResourcesKt.getString(R.string.dynamic_home_title_item));
    }

    public static boolean isWorkPoi(@NonNull VibePoi vibePoi) {
        return Objects.equals(vibePoi.getName(), ResourcesKt.getString(R.string.dynamic_work_title_item));
    }
}
