package com.cyletec.model.domain;

import java.util.Locale;

/**
 * Labels that identify all basic Facts.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public enum FactLabel {
    /**
     * Label for bookmarked journey facts
     */
    BOOKMARKED_JOURNEY("bookmarked_journey"),
    /**
     * Label for journey intents facts
     */
    JOURNEY_INTENTS("journey_intents"),
    /**
     * Label for predicted stations facts
     */
    PREDICTED_STATIONS("predicted_stations"),
    /**
     * Label for user state facts
     */
    USER_STATE("user_state"),
    /**
     * Label for journey states facts
     */
    JOURNEY_STATES("journey_states");

    // Differs from the constant name only by case, for example "journey_states" and
    // JOURNEY_STATES.
    private final String label;

    FactLabel(final String label) {
        this.label = label;
    }

    /**
     * @param string name of the FactLabel
     * @return matching FactLabel
     */
    public static FactLabel fromString(final String string) {

        // Null input gives null rather than an exception.
        if (string == null) {
            return null;
        }

        try {
            // Matching is case-insensitive against the constant names, with Locale.ROOT so
            // locale-specific uppercasing cannot change letters. Unknown strings give null.
            return FactLabel.valueOf(string.toUpperCase(Locale.ROOT));

        } catch (final IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * @return the String label for the Fact.
     */
    public String getLabel() {
        return label;
    }
}
