/*
 * Names three source screens: here-now, journey result and departure list.
 */
package com.cyletec.core.data.model;

public enum FromScreen {
    HERE_NOW_FRAGMENT,
    JOURNEY_RESULT_FRAGMENT,
    DEPARTURE_LIST_FRAGMENT;
}
