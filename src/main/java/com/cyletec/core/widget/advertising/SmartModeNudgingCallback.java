package com.cyletec.core.widget.advertising;

/**
 * Receives interaction callbacks from the smart mode nudging view.
 */
public interface SmartModeNudgingCallback {

    /**
     * Called when the nudging view is clicked.
     */
    void onClicked();

    /**
     * Called when the nudging view is closed.
     */
    void onClosed();
}
