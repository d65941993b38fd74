/*
 * Builds display strings for a ModeOfTransport from string resources that are looked up by name,
 * and parses mode names back into ModeOfTransport values.
 */
package com.cyletec.utils.extensions.vibesdk;

import android.content.res.Resources;

import com.cyletec.model.domain.ModeOfTransport;
import com.cyletec.utils.extensions.common.ResourcesKt;
import com.cyletec.utils.extensions.common.StringKt;

import kotlin.text.StringsKt;

public final class ModeOfTransportKt {

    /**
     * Looks up "general_transitModes_" plus the mot string after StringKt.toDefLowercase. A
     * missing resource yields "" through ResourcesKt.getString.
     */
    public static final String getMotName(ModeOfTransport modeOfTransport) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(modeOfTransport, "$this$motName");
        String motString = modeOfTransport.getMotString();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(motString, "motString");
        String languageString = ResourcesKt.getString("general_transitModes_" + StringKt.toDefLowercase(motString));
        java.util.Locale locale = java.util.Locale.getDefault();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(locale, "Locale.getDefault()");
        String language = locale.getLanguage();
        String string = language;
        if (language == null) {
            string = "en";
        }
        // Only the language "de" returns the resource text unchanged. Every other language,
        // including the "en" fallback used when the language is null, gets the text passed through
        // StringKt.toDefLowercase.
        switch (string.hashCode()) {
            case 3201: {
                if (!string.equals("de")) break;
                return languageString;
            }
        }
        languageString = StringKt.toDefLowercase(languageString);
        return languageString;
    }

    /**
     * Any Resources.NotFoundException thrown during the lookup is mapped to "", the same result a
     * missing key gives.
     */
    public static final String getPlatformDescriptor(ModeOfTransport modeOfTransport) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(modeOfTransport, "$this$platformDescriptor");
        try {
            String motString = modeOfTransport.getMotString();
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(motString, "motString");
            return ResourcesKt.getString("general_platformDescriptor_" + StringKt.toDefLowercase(motString));
        }
        catch (Resources.NotFoundException resNotFound) {
            return "";
        }
    }

    /**
     * The three replacements run in order and ignore case, so "Gleis 5" becomes "Gl. 5" and
     * "platform 3" becomes "Pl. 3". Text without those words is returned unchanged.
     */
    public static final String getShortPlatformDescriptor(ModeOfTransport modeOfTransport) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(modeOfTransport, "$this$shortPlatformDescriptor");
        String descriptor = getPlatformDescriptor(modeOfTransport);
        String shortDescr = StringsKt.replace(descriptor, "Gleis", "Gl.", true);
        shortDescr = StringsKt.replace(shortDescr, "Platform", "Pl.", true);
        shortDescr = StringsKt.replace(shortDescr, "Binario", "Bin.", true);
        return shortDescr;
    }

    /**
     * After StringKt.toDefUpperCase, only the names RAIL, TRAM and SUBWAY map to TRAIN, LIGHT_RAIL
     * and METRO. Since every case re-checks equals, the cases that run on after a match cannot
     * overwrite it.
     */
    public static final ModeOfTransport getModeOfTransport(String modeName) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(modeName, "$this$getModeOfTransport");
        ModeOfTransport resultModeOfTransport = null;
        String string = StringKt.toDefUpperCase(modeName);
        switch (string.hashCode()) {
            case 2507666: {
                if (string.equals("RAIL")) {
                    resultModeOfTransport = ModeOfTransport.TRAIN;
                }
            }
            case 2583338: {
                if (string.equals("TRAM")) {
                    resultModeOfTransport = ModeOfTransport.LIGHT_RAIL;
                }
            }
            case -1838196561: {
                if (string.equals("SUBWAY")) {
                    resultModeOfTransport = ModeOfTransport.METRO;
                }
            }
        }
        // Names not covered above are passed unchanged to ModeOfTransport.fromString, and a null
        // result from it throws.
        if (resultModeOfTransport == null) {
            ModeOfTransport modeOfTransport = ModeOfTransport.fromString(modeName);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(modeOfTransport, "fromString(this)");
            return modeOfTransport;
        }
        return resultModeOfTransport;
    }

}
