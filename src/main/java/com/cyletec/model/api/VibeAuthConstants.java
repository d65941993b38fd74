package com.cyletec.model.api;

/**
 * Vibe SDK API constants for managing Vibe Authentication.
 *
 * Refer to {@link com.cyletec.model.api.VibeJwtProvider} class for a harness to implement broadcast receiver for
 * issuing requests to obtain/renew Vibe authorization token (JWT).
 */
public class VibeAuthConstants {

    /**
     * The full actions must match the intent filters in the app manifest shown for
     * VibeJwtProvider, for example com.cyletec.auth.IDENTIFIER_EXPIRED. Changing the prefix
     * breaks receivers that are already declared.
     */
    private static final String PREFIX = "com.cyletec.auth.";

    /**
     * Broadcast action to notify app that a registered identifier has expired and needs an update.
     */
    public static final String ACTION_IDENTIFIER_EXPIRED = PREFIX + "IDENTIFIER_EXPIRED";

    /**
     * Broadcast action to notify app that new identifier was saved after rotation call.
     */
    public static final String ACTION_IDENTIFIER_UPDATED = PREFIX + "IDENTIFIER_UPDATED";

    /**
     *  Specifies a the receiver to write the result of JWT rotation.
     */
    public static final String EXTRA_ROTATION_RESULT = PREFIX + "ROTATION_RESULT";

    /**
     * Constants holder only, never instantiated.
     */
    private VibeAuthConstants() {
    }
}
