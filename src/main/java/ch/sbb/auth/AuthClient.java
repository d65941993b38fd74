/*
 * Base for token clients: it keeps the environment chosen at construction and derives a client ID
 * from the app's package name. Token requests and the choice of server are left to subclasses.
 */
package ch.sbb.auth;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public abstract class AuthClient {
    private final String uniqueClientID;
    private final Environment environment;

    public AuthClient(Context context, Environment environment) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(environment, "environment");
        this.environment = environment;
        // The package name is read through the application context, so the stored ID is the app's
        // package whichever Context is passed in.
        Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");
        String packageName = applicationContext.getPackageName();
        Intrinsics.checkNotNullExpressionValue(packageName, "context.applicationContext.packageName");
        this.uniqueClientID = packageName;
    }

    public final Environment getEnvironment() {
        return this.environment;
    }

    /**
     * Not final, so subclasses may return a different ID than the stored package name.
     */
    public String getUniqueClientID() {
        return this.uniqueClientID;
    }

    public abstract void requestToken(boolean forceOnline, ResultListener<AuthResponse> responseListener);

    public abstract CardProduct getOAuthServer();

}
