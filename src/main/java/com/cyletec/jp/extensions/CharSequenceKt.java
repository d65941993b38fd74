/*
 * String helpers that wrap web URLs in HTML anchors, find the last occurrence of a substring with
 * the length as fallback, and detect an existing HTML a tag.
 */
package com.cyletec.jp.extensions;

import android.util.Patterns;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import java.util.regex.Pattern;

public final class CharSequenceKt {
    private static final String CHECK_CONTAIN_HTML_A_TAG = "<\\s*a[^>]*>(.*?)<\\s*/\\s*a>";
    private static final String DOMAIN = "https://";
    private static final String A_TAG = "<a href=\"https://%s\">%s</a>";
    private static final String A_TAG_WITHOUT_PROTOCOL = "<a href=\"%s\">%s</a>";

    @NotNull
    public static final String enrichUrlContent(@NotNull String receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$enrichUrlContent");
        // Android's WEB_URL pattern decides what counts as a URL; each match is replaced through
        // the shared lambda instance.
        Pattern pattern = Patterns.WEB_URL;
        Intrinsics.checkNotNullExpressionValue(pattern, "Patterns.WEB_URL");
        return (new Regex(pattern)).replace(receiver, CharSequenceKt$enrichUrlContent$1.INSTANCE);
    }

    public static final int lastIndexOrLength(@NotNull CharSequence receiver, @NotNull String text) {
        Intrinsics.checkNotNullParameter(receiver, "$this$lastIndexOrLength");
        Intrinsics.checkNotNullParameter(text, "text");
        // Searches backward from the last index and is case-sensitive; for "a/b/c" and "/" it
        // gives 3. When there is no match it gives the length, so the result can serve as an
        // exclusive end index for a substring.
        int index = StringsKt.lastIndexOf(receiver, text, StringsKt.getLastIndex(receiver), false);
        return index == -1 ? receiver.length() : index;
    }

    public static final boolean isContainHtmlATag(@NotNull String receiver) {
        Intrinsics.checkNotNullParameter(receiver, "$this$isContainHtmlATag");
        // Matches an opening a tag with any attributes, then its closing tag with optional
        // whitespace. Without a DOTALL option, (.*?) does not cross line breaks, so a tag whose
        // content spans lines is not detected.
        return (new Regex("<\\s*a[^>]*>(.*?)<\\s*/\\s*a>")).containsMatchIn(receiver);
    }
}
