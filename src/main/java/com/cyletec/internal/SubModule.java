package com.cyletec.internal;

/**
 * Marker interface on all submodules that can be initialized after main API initialization
 *
 * Sub Modules marked by this interface are initiated by an Intent
 * with the action {@link #initAction}, dispatched in {@link VibeSdkCore#init}
 */
public interface SubModule {

    /**
     * The intent action that calls the sub modules of the Axon Vibe SDK to initialize themselves
     */
    String initAction = "com.cyletec.internal.INIT_SUB_MODULE";
}
