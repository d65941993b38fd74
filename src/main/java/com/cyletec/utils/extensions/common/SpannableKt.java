package com.cyletec.utils.extensions.common;

import android.text.Spannable;
import android.text.style.ClickableSpan;

import i.g0.StringsKt;

public final class SpannableKt {
    /**
     * Pairs links[i] with clickableSpans[i], so clickableSpans must be at least as long as links.
     */
    public static final void makeClickableForLinks(Spannable receiver$0, String[] links, ClickableSpan... clickableSpans) {
        i.a0.d.Intrinsics.b(receiver$0, "$this$makeClickableForLinks");
        i.a0.d.Intrinsics.b(links, "links");
        i.a0.d.Intrinsics.b(clickableSpans, "clickableSpans");
        int i = 0;
        for (int n = links.length; i < n; ++i) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String linkItem = links[i];
            int startIndexOfLink = StringsKt.a((CharSequence)receiver$0.toString(), linkItem, 0, false, 6, (Object)null);
            // Links not found in the text are skipped.
            if (startIndexOfLink < 0) continue;
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. A link found at 10 with length 5 covers 10 to
            // 15.
            receiver$0.setSpan(clickableSpan, startIndexOfLink, linkItem.length() + startIndexOfLink, 33);
        }
    }
}
