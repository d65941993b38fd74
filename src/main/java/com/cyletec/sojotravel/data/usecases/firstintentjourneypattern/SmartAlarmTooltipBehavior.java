/*
 * The three states a smart alarm tooltip can be set to: shown, hidden or destroyed.
 */
package com.cyletec.sojotravel.data.usecases.firstintentjourneypattern;

public enum SmartAlarmTooltipBehavior {
    SHOW,
    HIDE,
    DESTROY
}
