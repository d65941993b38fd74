package com.cyletec.jp.extensions;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.text.MatchResult;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

final class CharSequenceKt$enrichUrlContent$1 extends Lambda<String> implements Function1<MatchResult, String> {
    /**
     * One shared instance is enough because the function keeps no state.
     */
    public static final CharSequenceKt$enrichUrlContent$1 INSTANCE = new CharSequenceKt$enrichUrlContent$1();

    CharSequenceKt$enrichUrlContent$1() {
        super(1);
    }

    @NotNull
    @Override
    public final String invoke(@NotNull MatchResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        String anchorFormat = (StringsKt.startsWith((CharSequence) result.getValue(), (CharSequence) "https://", false) || StringsKt.startsWith((CharSequence) result.getValue(), (CharSequence) "http://", false)) ? "<a href=\"%s\">%s</a>" : "<a href=\"https://%s\">%s</a>";
        // The match is supplied twice, once for the href and once for the link text, so a bare
        // host keeps its text while its href gains the scheme.
        Object[] args = new Object[]{result.getValue(), result.getValue()};
        String anchor = String.format(anchorFormat, Arrays.copyOf(args, args.length));
        Intrinsics.checkNotNullExpressionValue(anchor, "java.lang.String.format(format, *args)");
        return anchor;
    }
}
