/*
 * Enumerates three visibility states: HIDE, SHOW and SHOW_CENTER.
 */
package com.cyletec.core.data.model.privatejourney;

public enum PrivateJourneyVisibleState {
    HIDE,
    SHOW,
    SHOW_CENTER
}
