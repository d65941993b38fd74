package ch.sbb.sjm.sdk.android.auth;

import ch.sbb.sjm.sdk.android.ResultCallback;
import ch.sbb.sjm.sdk.android.SjmErrorCode;
import ch.sbb.sjm.sdk.android.model.TokenResponse;
import ch.sbb.sjm.sdk.android.storage.PreferenceStore;

import com.cyletec.model.api.ApiCallback;
import com.cyletec.model.api.AxonError;
import com.cyletec.vibe.VibeSdk;

/**
 * SDK Auth utility to log-in to and log-out from the Axon Vibe SDK.
 */
public class VibeAuth {
    private PreferenceStore storage;

    public VibeAuth(PreferenceStore storage) {
        this.storage = storage;
    }

    /**
     * Logout a user from Vibe SDK
     *
     * @param callback Called when the logout was successful or unsuccessful
     */
    public void logout(ResultCallback<Void> callback) {
        // Stored tokens are removed only after the Vibe SDK confirms logout. On error they stay
        // stored.
        VibeSdk.getInstance().getAuth().logout(new ApiCallback<Void>() {
            @Override
            public void success(Void unused) {
                // Clears all five JWT entries. The checked-in flag and the stored config are kept.
                storage.getJwtToken().remove();
                storage.getJwtRotationToken().remove();
                storage.getJwtRotationTimestamp().remove();
                storage.getJwtRotationStatus().remove();
                storage.getJwtRotationLastExecTimestamp().remove();
                callback.onSuccess(null);
            }

            @Override
            public void error(AxonError error) {
                callback.onError(SjmErrorCode.LOGOUT_USER_FAILED.create(error));
            }
        });
    }

    /**
     * Login a user to Vibe SDK
     *
     * @param tokenResponse A valid token response
     * @param callback      Called when the login was successful or unsuccessful
     */
    public void login(TokenResponse tokenResponse, ResultCallback<Void> callback) {
        VibeSdk.getInstance()
                .getAuth()
                .login(tokenResponse.getToken(), new ApiCallback<String>() {
                    @Override
                    public void success(String s) {
                        callback.onSuccess(null);
                    }

                    @Override
                    public void error(AxonError error) {
                        // Login failures are reported as REGISTERING_USER_FAILED; there is no
                        // login-specific code.
                        callback.onError(SjmErrorCode.REGISTERING_USER_FAILED.create(error));
                    }
                });
    }
}
