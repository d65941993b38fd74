/*
 * Extension helpers that copy a string into a SpannableString and style the first case-sensitive
 * occurrence of a given part. hyperlink builds a CustomUrlSpan from the colour and URL and applies
 * it through the shared lambda. style applies a StyleSpan inline. Both return the spannable
 * without spans when the part is not found.
 */
package com.cyletec.booking.extensions;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.cyletec.booking.util.CustomUrlSpan;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class StylingTextKt {
    public static final SpannableString hyperlink(String $this$hyperlink, String url, String highlightedText, int linkColor) {
        Intrinsics.checkNotNullParameter($this$hyperlink, "$this$hyperlink");
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(highlightedText, "highlightedText");
        SpannableString spannable = new SpannableString($this$hyperlink);
        // The lambda mutates spannable in place, so the returned object carries the link span.
        StylingTextKt$hyperlink$1.INSTANCE.invoke(new CustomUrlSpan(linkColor, url), spannable, highlightedText);
        return spannable;
    }

    public static final SpannableString style(String $this$style, int spanStyle, String part) {
        Intrinsics.checkNotNullParameter($this$style, "$this$style");
        Intrinsics.checkNotNullParameter(part, "part");
        SpannableString spannable = new SpannableString($this$style);
        // Same guard as in the lambda, because indexOf gives -1 without a match.
        if (StringsKt.contains(spannable, part, false)) {
            // spanStyle goes straight to StyleSpan, so a value such as Typeface.BOLD applies. For
            // example, part "10" in "Pay 10" spans 4 to 6.
            spannable.setSpan(new StyleSpan(spanStyle), StringsKt.indexOf(spannable, part, 0, false),
                    part.length() + StringsKt.indexOf(spannable, part, 0, false), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
