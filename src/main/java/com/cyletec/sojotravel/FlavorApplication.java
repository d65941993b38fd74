package com.cyletec.sojotravel;

import android.app.Application;

import ch.sbb.auth.Environment2;
import ch.sbb.auth.LoginTokenProvider;
import ch.sbb.auth.SwissPassMobileClient;

/**
 * What the Switzerland flavour adds to the app's start: the SwissPass mobile card client, which
 * signs in through the SwissPass login.
 */
public class FlavorApplication {

    /** The SwissPass environment of this build. */
    public static final Environment2 ENVIRONMENT = Environment2.PRODUCTION;

    public FlavorApplication() {
    }

    /** Called from MainApplication.onCreate once the graphs are built. */
    public void onCreate(Application application) {
        SwissPassMobileClient.initialize(application, new LoginTokenProvider(application, ENVIRONMENT));
    }
}
