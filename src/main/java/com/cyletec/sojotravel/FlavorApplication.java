package com.cyletec.sojotravel;

import android.app.Application;

import ch.sbb.auth.Environment;
import ch.sbb.auth.LoginTokenProvider;
import ch.sbb.auth.Settings;
import ch.sbb.auth.SwissPassLoginClient;
import ch.sbb.auth.SwissPassMobileClient;
import ch.sbb.sjm.sdk.android.SjmConfig;
import ch.sbb.sjm.sdk.android.SjmEnvironment;
import ch.sbb.sjm.sdk.android.SjmSdkImpl;
import ch.sbb.sjm.sdk.android.SjmStrategy;

/**
 * What the Switzerland flavour adds to the app's start: the SwissPass login, the SwissPass mobile
 * card client, which signs in through it, and the SJM SDK.
 */
public class FlavorApplication {

    /** The SwissPass environment of this build. */
    public static final Environment ENVIRONMENT = Environment.PRODUCTION;

    public FlavorApplication() {
    }

    /** Called from MainApplication.onCreate once the graphs are built. */
    public void onCreate(Application application) {
        SwissPassLoginClient.INSTANCE.initialize(application, new Settings("sojotravel", "sojotravel", "sojotravel://oauth", ENVIRONMENT));
        SwissPassMobileClient.initialize(application, new LoginTokenProvider(application, ENVIRONMENT));
        SjmSdkImpl.createInstance(application, new SjmConfig(SjmEnvironment.PRODUCTION, SjmStrategy.MODE_7_24,
                application.getPackageName(), application.getString(R.string.sjm_client_id)));
    }
}
