/*
 * Holds a single process-wide client that forwards SwissPass mobile requests to the
 * SwissPassClient singleton. initialize must run before getInstance, which otherwise throws
 * IllegalStateException. Each initialize call builds settings from the token provider's
 * environment and class name, sets up SwissPassMobileInit and SwissPassClient with them, and
 * replaces the stored client. The request methods check for a non-null listener and pass it
 * straight to one SwissPassClient call each.
 */
package ch.sbb.auth;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SwissPassMobileClient implements SwissPassListener {
    public static final Companion Companion = new Companion(null);
    private static SwissPassMobileClient client;
    /**
     * Starts true, as set in the constructor, until a caller changes it.
     */
    private boolean automaticallyAdjustBrightness;

    // region OVERRIDDEN FUNCTIONS
    public boolean getAutomaticallyAdjustBrightness() {
        return automaticallyAdjustBrightness;
    }

    public void setAutomaticallyAdjustBrightness(boolean automaticallyAdjustBrightness) {
        this.automaticallyAdjustBrightness = automaticallyAdjustBrightness;
    }

    public boolean isSwissPassMobileAvailable() {
        // Availability here means only that SwissPassClient reports being logged in.
        return SwissPassClient.INSTANCE.isLoggedIn();
    }

    public void requestSwissPassMobileAccountStatus(ResultListener<AccountStatus> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // The account-status listener is handed to requestFreshToken, so its callbacks come from
        // that call.
        SwissPassClient.INSTANCE.requestFreshToken(listener);
    }

    public void requestSwissPassMobileActivation(ResultListener<AuthResult> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // The activation request is answered by ensureAgbAccepted.
        SwissPassClient.INSTANCE.ensureAgbAccepted(listener);
    }

    public void requestSwissPassMobileDeactivation(ResultListener<AuthResult> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        // The deactivation request is answered by refreshToken.
        SwissPassClient.INSTANCE.refreshToken(listener);
    }
    // endregion


    private SwissPassMobileClient(Context context, SwissPassMobileSettings settings, AuthClient tokenProvider) {
        // SwissPassMobileInit is set up before SwissPassClient, and both get the same context and
        // settings.
        automaticallyAdjustBrightness = true;
        SwissPassMobileInit.initialize(context, settings);
        SwissPassClient.INSTANCE.initialize(context, settings, tokenProvider);
    }

    public SwissPassMobileClient(Context context, SwissPassMobileSettings settings, AuthClient tokenProvider, DefaultConstructorMarker marker) {
        this(context, settings, tokenProvider);
    }

    public static final class Companion {
        private Companion() {
        }

        public SwissPassMobileClient requireInstance() {
            // Throws until createClient has run at least once. After that it returns the most
            // recently created client.
            if (SwissPassMobileClient.client == null) {
                throw new IllegalStateException("Must initialize SwissPassMobileClient before using getInstance()");
            } else {
                SwissPassMobileClient instance = SwissPassMobileClient.client;
                if (instance == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("client");
                }
                return instance;
            }
        }

        public SwissPassMobileClient createClient(Context context, AuthClient tokenProvider) {
            // Locks on the companion, so concurrent calls build clients one at a time. Each call
            // still replaces the previously stored client and runs both initializations again.
            synchronized (this) {
                Environment settings = tokenProvider.getEnvironment();
                // The provider's class name becomes the client id. For example, a provider of
                // class a.b.MyAuth yields the id "a.b.MyAuth".
                String clientId = tokenProvider.getClass().getName();
                Intrinsics.checkExpressionValueIsNotNull(clientId, "tokenProvider.javaClass.name");
                SwissPassMobileSettings mobileSettings = new SwissPassMobileSettings(settings, clientId);
                SwissPassMobileClient.client = new SwissPassMobileClient(context, mobileSettings, tokenProvider, null);
                SwissPassMobileClient created = SwissPassMobileClient.client;
                if (created == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("client");
                }

                return created;
            }
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static final SwissPassMobileClient getClient(Companion companion) {
            return SwissPassMobileClient.client;
        }
    }

    public static final SwissPassMobileClient getInstance() {
        return Companion.requireInstance();
    }

    /**
     * Holds the class lock and then the companion lock inside createClient, so calls through this
     * method are serialized twice.
     */
    public static final synchronized SwissPassMobileClient initialize(Context context, AuthClient tokenProvider) {
        return Companion.createClient(context, tokenProvider);
    }
}
