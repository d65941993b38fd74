package com.cyletec.model.api;

import android.content.Intent;
import android.os.Bundle;

/**
 * Base class representing the common part of all SDK event broadcasts.
 */
public abstract class SdkEventInfo {

    protected final String eventType;

    protected SdkEventInfo(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Implementations supply the extras that toBroadcastIntent copies into the broadcast.
     */
    protected abstract Bundle getPayload();

    /**
     * Constructs a broadcast intent representing the event.
     *
     * @return the constructed broadcast intent
     */
    public Intent toBroadcastIntent() {
        // The event type becomes the intent action, so receivers filter on that string.
        Intent broadcast = new Intent(eventType);
        broadcast.putExtras(getPayload());
        return broadcast;
    }



}
