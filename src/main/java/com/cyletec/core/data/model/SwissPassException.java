/*
 * Throwable carrying a numeric SwissPass error code with separate developer and user messages,
 * plus predicates that classify the code. Both messages are non-null, and the shorter constructors
 * fill missing ones with empty strings.
 */
package com.cyletec.core.data.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class SwissPassException extends Throwable {
    private final int code;
    private final String devMessage;
    private final String userMessage;

    public SwissPassException(final int code, final String devMessage, final String userMessage) {
        // No message reaches Throwable, so getMessage stays null while getLocalizedMessage, and
        // through it toString, use userMessage.
        super();
        Intrinsics.checkNotNullParameter(devMessage, "devMessage");
        Intrinsics.checkNotNullParameter(userMessage, "userMessage");
        this.code = code;
        this.devMessage = devMessage;
        this.userMessage = userMessage;
    }

    public SwissPassException(final int code) {
        this(code, "", "");
    }

    public SwissPassException(final int code, final String devMessage) {
        this(code, devMessage, "");
    }

    // Uses an empty dev message when bit 2 of mask is set and an empty user message when bit 4 is set.
    public SwissPassException(final int code, final String devMessage, final String userMessage, final int mask,
            final DefaultConstructorMarker defaultConstructorMarker) {
        // For example, mask 6 empties both messages, the same as SwissPassException(code); the
        // code itself is never masked.
        this(code, (mask & 2) != 0 ? "" : devMessage, (mask & 4) != 0 ? "" : userMessage);
    }

    public final int getCode() {
        return this.code;
    }

    public final String getDevMessage() {
        return this.devMessage;
    }

    @Override
    public String getLocalizedMessage() {
        return this.userMessage;
    }

    public final boolean getNoNeedToWarnUser() {
        // Code 30002 also counts as a token exception below, so it is both a no-warning code and a
        // token code, while 20002 is a no-warning code only.
        return CollectionsKt.listOf(30002, 20002).contains(this.code);
    }

    public final boolean isTokenException() {
        return this.code == 30002 || this.code == 30001;
    }

    public final boolean isUserLoggedInException() {
        return this.code == 20004;
    }
}
