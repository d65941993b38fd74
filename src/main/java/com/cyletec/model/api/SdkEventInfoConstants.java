package com.cyletec.model.api;

/**
 * Holds constants used to support classes used for receiving SDK event broadcasts.
 *
 * Advanced users only.
 */
public class SdkEventInfoConstants {

    /**
     * ACTION_RECONFIGURE_REQUEST expands to com.cyletec.sdk.action.RECONFIGURE, the action that
     * VibeConfigProvider's manifest entry must declare. Changing the prefix breaks receivers that
     * are already declared.
     */
    private static final String PREFIX = "com.cyletec.sdk.";

    /**
     * Broadcast action used to forward SDK event notifications as broadcasts.
     */
    public static final String ACTION_EVENT = PREFIX + "action.EVENT";

    /**
     * Default action for reconfiguring Vibe SDK
     */
    public static final String ACTION_RECONFIGURE_REQUEST = PREFIX + "action.RECONFIGURE";

    /**
     * Specifies the receiver to write the result of configuration.
     */
    public static final String EXTRA_RECONFIGURE_RESULT = PREFIX + "extra.CONFIG";

    /**
     * Sub type identifying the type of event.
     */
    public static final String EXTRA_EVENT_TYPE = PREFIX + "extra.EVENT_TYPE";

    /**
     * Constants holder only, never instantiated.
     */
    private SdkEventInfoConstants() {
    }
}
