/*
 * Maps VibeTransitOccupancy to and from its exact constant name, returning null for null input or
 * an unknown name.
 */
package com.cyletec;

import com.cyletec.model.domain.journey.VibeTransitOccupancy;

public class TransitOccupancyConverter {
    public static VibeTransitOccupancy fromString(String value) {
        if (value == null) {
            return null;
        } else {
            try {
                // valueOf is case-sensitive and throws IllegalArgumentException for unmatched
                // names, which the catch turns into null.
                return VibeTransitOccupancy.valueOf(value);
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
    }

    public static String toName(VibeTransitOccupancy occupancy) {
        return occupancy == null ? null : occupancy.name();
    }
}
