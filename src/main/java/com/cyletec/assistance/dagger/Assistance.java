/*
 * Builds the assistance feature's dependency graph from a core component and stores it in the
 * static holder in AssistanceKt, where later lookups read it.
 */
package com.cyletec.assistance.dagger;

import com.cyletec.core.dagger.CoreComponent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Init point of assistance component
 */
public final class Assistance {

    public static final Assistance INSTANCE = new Assistance();

    private Assistance() {}

    /**
     * Each call builds a new component and replaces the stored one, so objects cached by an
     * earlier component are no longer reached through the holder.
     */
    public final void init(CoreComponent coreComponent) {
        Intrinsics.checkParameterIsNotNull(coreComponent, "coreComponent");
        AssistanceKt.setAssistanceComponent(DaggerAssistanceComponent.builder()
                .coreComponent(coreComponent)
                .build());
    }
}
