/*
 * Background service that refreshes the stored JWT through AuthService, using the config saved in
 * the private preference store. On success it saves the new token both as the current JWT and as
 * the rotation token, together with its refresh time, which SjmJwtProvider then hands out. On
 * success or error it records when it ran and a status text. If the stored token is empty or fails
 * JwtUtil.isTokenValid, no refresh is attempted and only an error is logged.
 */
package ch.sbb.sjm.sdk.android;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import ch.sbb.sjm.sdk.android.model.TokenResponse;
import ch.sbb.sjm.sdk.android.auth.AuthService;
import ch.sbb.sjm.sdk.android.storage.PreferenceStore;
import ch.sbb.sjm.sdk.android.storage.SecretStoreFactory;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class SjmJwtRotationService extends IntentService {

    private static final String TAG = SjmJwtRotationService.class.getSimpleName();
    public SjmJwtRotationService() {
        super("SjmJwtRotationService");
        }

    @Override
    protected void onHandleIntent(Intent intent) {
        final PreferenceStore preferenceStore = new PreferenceStore(this, SecretStoreFactory.create(this, "ch.sbb.sjm.sdk.android.private.data.store"));
        final String jwtToken = preferenceStore.getJwtToken().get("");
        if (jwtToken != null && !jwtToken.isEmpty() && JwtUtil.isTokenValid(jwtToken)) {
            final SjmConfig sjmConfig = preferenceStore.getConfigStore().getConfig();
            final AuthService authService = new AuthService(sjmConfig);
            authService.refreshToken(jwtToken, new ResultCallback<TokenResponse>() {
                @Override
                public void onSuccess(TokenResponse accessToken) {
                    preferenceStore.getJwtToken().put(accessToken.getToken());
                    preferenceStore.getJwtRotationToken().put(accessToken.getToken());
                    // The rotation timestamp is the response's refresh time, not the current
                    // clock. A non-zero value here is what makes SjmJwtProvider return the token.
                    preferenceStore.getJwtRotationTimestamp().put(accessToken.getRefreshTimeInMillis());
                    preferenceStore.getJwtRotationLastExecTimestamp().put(System.currentTimeMillis());
                    preferenceStore.getJwtRotationStatus().put("Jwt Rotation Successful");
                }

                @Override
                public void onError(SjmError error) {
                    Log.e(TAG, "refresh jwt failed with cause: " + error.getMessage(), error.getCause());
                    preferenceStore.getJwtRotationLastExecTimestamp().put(System.currentTimeMillis());
                    // The display message includes the cause's text, so the stored status explains
                    // the failure.
                    preferenceStore.getJwtRotationStatus().put(error.getDisplayMessage());
                }
            });
        } else
            Log.e(TAG, "Sjm Jwt Token is invalid, user needs to login on startup");
    }
}
