package com.cyletec.core.achitecture.arch.appmode;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import kotlin.jvm.internal.Intrinsics;

/**
 * A {@link LifecycleOwner} that has no normal component lifecycle.
 */
public final class AppModeLifeCycleOwner implements LifecycleOwner {

    /**
     * The registry is built with this instance as its owner and is the only lifecycle this class
     * ever exposes.
     */
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    public AppModeLifeCycleOwner() {
        // empty
    }

    /**
     * Builds the owner, then applies initState through setState.
     */
    public AppModeLifeCycleOwner(@NonNull Lifecycle.State initState) {
        this();
        setState(initState);
    }

    /**
     * Returns the Lifecycle of the provider.
     *
     * @return The lifecycle of the provider.
     */
    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    /**
     * Set the {@link androidx.lifecycle.Lifecycle.State} of the provider.
     *
     * @param state the state to set
     */
    public final void setState(@NonNull Lifecycle.State state) {
        Intrinsics.checkParameterIsNotNull(state, "state");
        lifecycleRegistry.setCurrentState(state);
    }
}
