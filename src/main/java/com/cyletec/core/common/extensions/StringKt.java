package com.cyletec.core.common.extensions;

import com.cyletec.core.data.model.AppMode;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Extension functions of {@link String}s.
 */
public final class StringKt {

    /**
     * Change strings' . characters to _ characters.
     *
     * @return String content replaced dots.
     */
    public static final String getToAndroidStringFormat(final String text) {
        Intrinsics.checkParameterIsNotNull(text, "$this$toAndroidStringFormat");
        return StringsKt.replace(text, ".", "_", false);
    }

    /**
     * Converts the [String] to a suitable [AppMode] from its constants.
     *
     * @return [AppMode], or [AppMode.BASIC] if the string is null or matches no constant.
     */
    public static final AppMode toAppMode(String name) {
        try {
            if (name == null) {
                // Null is turned into IllegalArgumentException so that it reaches the same BASIC
                // fallback as an unknown name.
                throw new IllegalArgumentException();
            }
            // Enum.valueOf matches constant names exactly and throws IllegalArgumentException for
            // any other name. The string is upper-cased first for that reason.
            return AppMode.valueOf(com.cyletec.utils.extensions.common.StringKt.toDefUpperCase(name));
        } catch (IllegalArgumentException e) {
            return AppMode.BASIC;
        }
    }
}
