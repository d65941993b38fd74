/*
 * Decides whether a leg's identifier is worth displaying, treating a missing, empty or placeholder
 * value as nothing to show.
 */
package com.cyletec.sojo.timeline.extensions;

import com.cyletec.model.domain.Leg;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class LegKt {

    private static final String UNKNOWN = "unknown";

    // An identifier is shown only when it is present, non-empty and not the "unknown" placeholder.
    public static final boolean shouldShowIdentifier(Leg $this$shouldShowIdentifier) {
        Intrinsics.checkParameterIsNotNull($this$shouldShowIdentifier, "$this$shouldShowIdentifier");
        String identifier = $this$shouldShowIdentifier.getIdentifier();
        // Starts false, so a null identifier falls straight through to a hidden result.
        boolean shouldShow = false;
        if (identifier != null) {
            CharSequence identifier2 = $this$shouldShowIdentifier.getIdentifier();
            Intrinsics.checkExpressionValueIsNotNull(identifier2, "identifier");
            boolean isEmpty = true;
            if (!(identifier2.length() == 0)) {
                isEmpty = false;
            }
            // The placeholder match ignores case, so "Unknown" or "UNKNOWN" also hides the
            // identifier, while any other non-empty text such as "12A" is shown.
            if (!isEmpty && !StringsKt.equals($this$shouldShowIdentifier.getIdentifier(), UNKNOWN, true)) {
                shouldShow = true;
            }
        }
        return shouldShow;
    }
}
