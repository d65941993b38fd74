package com.cyletec.booking.exception;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NoSwissPassCard extends IllegalStateException {

    private final String providerName;

    public NoSwissPassCard() {
        // With no argument, providerName is an empty string.
        this("");
    }

    public NoSwissPassCard(String providerName) {
        // The message is the same fixed text for every provider; providerName is kept alongside it
        // and never enters the message.
        super("No SwissPass card");
        this.providerName = providerName;
    }

    // Bit 0 of the mask means providerName falls back to its default, an empty string.
    public NoSwissPassCard(String providerName, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : providerName);
    }

    public String getProviderName() {
        return providerName;
    }
}
