package ch.sbb.auth;

/**
 * Outcome of a reauthentication prompt for the request with the given id.
 */
public interface AuthCallback {
    void onAuthSuccess(String requestId);

    void onAuthError(String requestId, int errorCode, CharSequence errString);

    void onFallbackSuccess(String requestId);
}
