package ch.sbb.sjm.sdk.android;

import android.content.Context;
import android.util.Log;

import ch.sbb.sjm.sdk.android.model.TokenResponse;
import ch.sbb.sjm.sdk.android.auth.AuthService;
import ch.sbb.sjm.sdk.android.auth.VibeAuth;
import ch.sbb.sjm.sdk.android.storage.PreferenceStore;
import ch.sbb.sjm.sdk.android.storage.SecretStoreFactory;

import com.cyletec.vibe.VibeSdk;

public class SjmSdkImpl implements SjmSdk {
    private static SjmSdk instance = null;

    private PreferenceStore store;
    private AuthService jwtClient;
    private VibeAuth checkInClient;

    private SjmSdkImpl(Context context, SjmConfig sjmConfig) {
        VibeSdk.init(context);
        store = new PreferenceStore(context, SecretStoreFactory.create(context, "ch.sbb.sjm.sdk.android.private.data.store"));
        store.getConfigStore().setConfig(sjmConfig);

        this.jwtClient = new AuthService(sjmConfig);
        this.checkInClient = new VibeAuth(store);
        refreshJwt();
    }

    /**
     * Creates the singleton instance of Sjm SDK.
     *
     * @param context android context
     * @param config sjm configuration
     * @return sjm sdk singleton instance
     */
    public static synchronized SjmSdk createInstance(Context context, SjmConfig config) {
        if (instance == null) {
            instance = new SjmSdkImpl(context, config);
        } else {
            throw new IllegalStateException("Instance already created. Only one instance allowed");
        }
        return instance;
    }

    /**
     * Retrieve Sjm SDK singleton instance.
     *
     * @return sjm sdk singleton instance
     */
    public static SjmSdk getInstance() {
        if (instance != null) {
            return instance;
        }
        throw new IllegalStateException("Must call createInstance before accessing SjmSdk instance");
    }

    private void refreshJwt() {
        String jwt = store.getJwtToken().get("");
        if (JwtUtil.isTokenValid(jwt) && JwtUtil.isTokenExpiringWithin(60, jwt)) {
            jwtClient.refreshToken(jwt, new ResultCallback<TokenResponse>() {
                @Override
                public void onSuccess(TokenResponse tokenResponse) {
                    store.getJwtToken().put(tokenResponse.getToken());
                    store.getJwtRotationToken().put(tokenResponse.getToken());
                    store.getJwtRotationTimestamp().put(tokenResponse.getRefreshTimeInMillis());
                }

                @Override
                public void onError(SjmError error) {
                    Log.e(AuthService.class.getSimpleName(), "Refreshing sjm jwt token failed", error.getCause());
                }
            });
        }
    }

    /**
     * Performs logout if the user is not currently checked in.
     *
     * @param callback notified when logout is finished
     */
    @Override
    public void logout(ResultCallback<Void> callback) {
        if (isCheckedIn()) {
            callback.onError(SjmErrorCode.LOGOUT_WHEN_CHECKED_IN.create());
        } else {
            checkInClient.logout(callback);
        }
    }

    /**
     * Performs register with the provided parameters, and performs login after
     * successfully registering the user.
     *
     * @param userName of the newly registered user
     * @param password of the newly registered user
     * @param clientId of the newly registered user
     */
    @Override
    public void register(final String userName, final String password, final String clientId, final ResultCallback<Void> callback) {
        jwtClient.registerUser(userName, password, clientId, new ResultCallback<TokenResponse>() {
            @Override
            public void onSuccess(TokenResponse userTokenResponse) {
                store.getJwtToken().put(userTokenResponse.getToken());
                checkInClient.login(userTokenResponse, callback);
            }

            @Override
            public void onError(SjmError error) {
                callback.onError(error);
            }
        });
    }

    /**
     * Returns true if user is currently checked in
     *
     * @return true if user is checked in, false otherwise
     */
    public boolean isCheckedIn() {
        return store.getCheckedIn().get(false);
    }

}
