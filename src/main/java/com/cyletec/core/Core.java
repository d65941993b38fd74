/*
 * Bundles the application context, SDK configuration, routing client, preferences repository and
 * app delegate into one immutable holder for internal code. The constructor rejects nulls before
 * storing anything, and each getter returns its stored reference unchanged.
 */
package com.cyletec.core;

import android.content.Context;

import com.cyletec.core.common.SDKConfig;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the dependencies that are passed along to internal code.
 */
public final class Core {

    private final Context context;
    private final SDKConfig config;
    private final SojoRoutingClient routingClient;
    private final PreferencesRepository prefRepo;
    private final AppDelegate appDelegate;

    /**
     * A null argument throws from its check, so no Core is ever built with a null field; when
     * several are null, the first in argument order is the one reported.
     */
    public Core(Context context, SDKConfig config, SojoRoutingClient routingClient, PreferencesRepository prefRepo, AppDelegate appDelegate) {
        // Each dependency goes through Intrinsics.checkParameterIsNotNull with its parameter name
        // before any field is assigned.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(config, "config");
        Intrinsics.checkParameterIsNotNull(routingClient, "routingClient");
        Intrinsics.checkParameterIsNotNull(prefRepo, "prefRepo");
        Intrinsics.checkParameterIsNotNull(appDelegate, "appDelegate");

        // The fields are final and set only here, so each getter returns the same reference for
        // the life of the object.
        this.context = context;
        this.config = config;
        this.routingClient = routingClient;
        this.prefRepo = prefRepo;
        this.appDelegate = appDelegate;
    }

    /**
     * The delegate lets holders of Core ask the app to set up dependency injection again.
     */
    public final AppDelegate getAppDelegate() {
        return this.appDelegate;
    }

    public final SDKConfig getConfig() {
        return this.config;
    }

    public final Context getContext() {
        return this.context;
    }

    public final PreferencesRepository getPrefRepo() {
        return prefRepo;
    }

    public final SojoRoutingClient getRoutingClient() {
        return this.routingClient;
    }
}
