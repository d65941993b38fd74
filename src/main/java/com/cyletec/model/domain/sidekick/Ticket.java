package com.cyletec.model.domain.sidekick;

import com.google.gson.annotations.SerializedName;

/**
 * The ticket attached to a transit intent or segment; restricted tickets are only valid on some
 * connections.
 */
public class Ticket {
    @SerializedName("restricted")
    private final boolean restricted;

    public Ticket(final boolean restricted) {
        this.restricted = restricted;
    }

    public boolean isRestricted() {
        return restricted;
    }
}
