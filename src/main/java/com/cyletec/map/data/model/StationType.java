/*
 * Two roles a station can play: departure or arrival.
 */
package com.cyletec.map.data.model;

public enum StationType {
    DEPARTURE,
    ARRIVAL,
}
