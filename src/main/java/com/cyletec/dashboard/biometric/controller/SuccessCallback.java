package com.cyletec.dashboard.biometric.controller;

/**
 * Implemented by the host activity or parent fragment; onAttach picks it up.
 */
public interface SuccessCallback {

    /**
     * Callback that will be called when authentication is successful.
     */
    void onAuthenticationSuccess();
}
