package com.cyletec;

import android.content.Intent;

/**
 * Implementations get the action separately, alongside the intent that carried it.
 */
public interface IntentHandler {
    /**
     * Processes intents received from Android.
     *
     * @param action the identifier for an intent
     * @param intent the received intent
     */
    void handleIntent(String action, Intent intent);
}
