/*
 * Receives the two user actions on an advertising nudge: tapping it or closing it.
 */
package com.cyletec.sojotravel.feature.nudge;

public interface AdvertisingNudgeCallback {

    void onNudgeClick();

    void onCloseClick();
}
