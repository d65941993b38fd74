/*
 * Classifies an inter-modal leg by position, which decides whether getDrawablePoint returns a node
 * drawable.
 */
package com.cyletec.sojotravel.data.model.intermodal;

public enum LegType {
    DEPARTURE_LEG,
    /**
     * Default type of InterModalLeg; getDrawablePoint returns null for it.
     */
    MIDDLE_LEG,
    ARRIVAL_LEG
}
