/*
 * Attaches click handlers to given pieces of text that already sit inside a Spannable.
 */
package com.cyletec.utils.extensions.common;

import android.text.Spannable;
import android.text.style.ClickableSpan;

import kotlin.text.StringsKt;

public final class SpannableKt {
    /**
     * links[i] is paired with clickableSpans[i], so clickableSpans needs at least as many entries
     * as links or the loop runs past its end.
     */
    public static final void makeClickableForLinks(Spannable spannable, String[] links, ClickableSpan... clickableSpans) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(spannable, "$this$makeClickableForLinks");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(links, "links");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(clickableSpans, "clickableSpans");
        int i = 0;
        for (int n = links.length; i < n; ++i) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String linkItem = links[i];
            // Only the first occurrence is found, and the match is case-sensitive. For "Read
            // terms", the link "terms" starts at 5 and the span covers 5 to 10. A link that does
            // not occur is skipped.
            int startIndexOfLink = StringsKt.indexOf((CharSequence)spannable.toString(), linkItem, 0, false);
            if (startIndexOfLink < 0) continue;
            spannable.setSpan(clickableSpan, startIndexOfLink, linkItem.length() + startIndexOfLink, 33);
        }
    }
}
