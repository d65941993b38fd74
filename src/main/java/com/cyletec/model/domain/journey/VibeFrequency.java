/*
 * Two frequency levels; VibeFrequencyInfo parcels them by ordinal, so order matters.
 */
package com.cyletec.model.domain.journey;

public enum VibeFrequency {
    LOW, HIGH
}
