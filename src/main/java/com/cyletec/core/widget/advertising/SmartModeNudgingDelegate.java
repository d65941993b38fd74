package com.cyletec.core.widget.advertising;

/**
 * Controls a smart mode nudging view.
 */
public interface SmartModeNudgingDelegate {

    /**
     * Sets the advertising text shown in the nudging view.
     */
    void setAdvertisingText(CharSequence text);

    /**
     * Plays the nudging view's animation.
     */
    void playAnimation();

    /**
     * Sets the callback that receives the nudging view's interactions.
     */
    void setSmartModeNudgingCallback(SmartModeNudgingCallback callback);
}
