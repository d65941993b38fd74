/*
 * Singleton three-argument function that attaches a given character style to the first
 * case-sensitive occurrence of a text inside a SpannableString, modifying it in place. It does
 * nothing when the text is absent. The generic invoke casts its arguments and returns Unit.
 */
package com.cyletec.booking.extensions;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

final class StylingTextKt$hyperlink$1
extends Lambda
implements Function3 {

    public static final StylingTextKt$hyperlink$1 INSTANCE = new StylingTextKt$hyperlink$1();

    StylingTextKt$hyperlink$1() {
        super(3);
    }

    public Object invoke(Object style, Object source, Object text) {
        this.invoke((CharacterStyle)style, (SpannableString)source, (String)text);
        return Unit.INSTANCE;
    }

    public final void invoke(CharacterStyle style, SpannableString source, String text) {
        Intrinsics.checkNotNullParameter(style, "style");
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(text, "text");
        // Case-sensitive search. On a miss indexOf returns -1, so this guard keeps a negative
        // start from reaching setSpan.
        if (StringsKt.contains(source, text, false)) {
            // Only the first match is styled. For example, text "terms" in "Read terms" gives
            // start 5 and end 10.
            source.setSpan(style, StringsKt.indexOf(source, text, 0, false), StringsKt.indexOf(source, text, 0, false) + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
