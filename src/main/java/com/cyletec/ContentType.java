/*
 * Lists the content message kinds, each with a wire identifier and version, and joins them all
 * into one version string.
 */
package com.cyletec;

/**
 * Enumeration of content messages exchanged by client and server.
 */
public enum ContentType {

    BASIC("basic", 1),
    NUDGE("nudge", 1),
    STYLING("styling", 1),
    TRANSIT_GUIDANCE("transitGuidance", 1);

    private final String identifier;

    private final int version;

    ContentType(final String id, final int version) {
        this.identifier = id;
        this.version = version;
    }

    /**
     * Joins every constant in declaration order as identifier:version, separated by semicolons,
     * giving basic:1;nudge:1;styling:1;transitGuidance:1. Adding or reordering constants changes
     * the result.
     */
    public static String serializeVersions() {
        StringBuilder builder = new StringBuilder();
        for (ContentType type : ContentType.values()) {
            // The separator goes before every entry except the first, so there is no trailing
            // semicolon.
            if (builder.length() > 0) {
                builder.append(';');
            }
            builder.append(type.identifier);
            builder.append(':');
            builder.append(type.version);
        }
        return builder.toString();
    }
}
