package ch.sbb.auth;

import android.content.Context;

/**
 * The program's token provider for the SwissPass mobile card: tokens come from the sign-in client
 * (SwissPassLoginClient), which must be initialized first. The card's worker and receiver create it
 * by its (Context, Environment) constructor.
 */
public class LoginTokenProvider extends AuthClient {

    public LoginTokenProvider(Context context, Environment environment) {
        super(context, environment);
    }

    /**
     * The card asks from the background (worker, receiver), so the token is always requested
     * silently: a stored token, refreshed when expired, never the login page.
     */
    @Override
    public void requestToken(boolean forceOnline, ResultListener<AuthResponse> responseListener) {
        SwissPassLoginClient.INSTANCE.requestToken(true, responseListener);
    }

    @Override
    public CardProduct getOAuthServer() {
        return CardProduct.SWISS_PASS;
    }
}
