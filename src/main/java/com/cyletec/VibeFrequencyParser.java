/*
 * Turns a string into the VibeFrequency constant with exactly that name, and returns null for null
 * input or an unknown name.
 */
package com.cyletec;

import com.cyletec.model.domain.journey.VibeFrequency;

public final class VibeFrequencyParser {

    private VibeFrequencyParser() {
        // hide
    }

    public static VibeFrequency parse(String frequency) {
        VibeFrequency vibeFrequency = null;
        if (frequency != null) {
            try {
                // valueOf needs the exact constant name, case included; any other text throws, and
                // the result stays null.
                vibeFrequency = VibeFrequency.valueOf(frequency);
            } catch (IllegalArgumentException e) {
                // not possible to convert
            }
        }
        return vibeFrequency;
    }
}
