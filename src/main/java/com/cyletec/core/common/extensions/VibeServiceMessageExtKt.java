package com.cyletec.core.common.extensions;

import com.cyletec.model.domain.journey.VibeServiceMessage;

import kotlin.jvm.internal.Intrinsics;

/**
 * Extension methods for [VibeServiceMessage].
 */
public final class VibeServiceMessageExtKt {

    /**
     * To determine the [VibeServiceMessage] is essential or not.
     *
     * @return always false.
     */
    public static final boolean isEssentialService(final VibeServiceMessage message) {
        Intrinsics.checkParameterIsNotNull(message, "$this$isEssentialService");
        // This is false for every message, so no service message is treated as essential by this
        // check.
        return false;
    }
}
