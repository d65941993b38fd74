/*
 * A two-value enum, DEPARTURE and ARRIVE, used to select a place-search mode.
 */
package com.cyletec.jp.data.model;

public enum PlaceSearchMode {
    DEPARTURE,
    ARRIVE,
}
