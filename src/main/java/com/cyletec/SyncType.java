/*
 * Lists the synced data types, each with a wire identifier and version, and joins them all into
 * one version string.
 */
package com.cyletec;

/**
 * Enumeration of data types and their versions exchanged by client and server.
 *
 */
public enum SyncType {

    TRANSIT_INTENT("transitIntent", 1),
    JOURNEY("journey", 1),
    BOOKMARK("bookmark", 1),
    POI("poi", 1),
    TRANSIT_INFO("transitInfo", 1);

    private final String identifier;

    private final int version;

    SyncType(final String id, final int version) {
        this.identifier = id;
        this.version = version;
    }

    /**
     * Builds transitIntent:1;journey:1;bookmark:1;poi:1;transitInfo:1 from the constants in
     * declaration order, so adding or reordering constants changes the result.
     */
    public static String serializeVersions() {
        StringBuilder builder = new StringBuilder();
        for (SyncType type : SyncType.values()) {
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
