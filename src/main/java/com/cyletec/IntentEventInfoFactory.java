/*
 * Turns an Intent into typed event info when the Intent's action equals the event type given to
 * the constructor. Subclasses supply only the conversion in fromIntent, which getEventInfo calls
 * after the action check has passed.
 */
package com.cyletec;

import android.content.Intent;

import com.cyletec.model.api.SdkEventInfo;
import com.cyletec.model.api.SdkEventInfoFactory;

public abstract class IntentEventInfoFactory<T extends SdkEventInfo> implements SdkEventInfoFactory<T> {

    private final String eventType;

    protected IntentEventInfoFactory(String eventType) {
        this.eventType = eventType;
    }

    protected abstract T fromIntent(Intent intent);

    @Override
    public T getEventInfo(Intent intent) {
        if (!hasEventInfo(intent)) {
            throw new IllegalArgumentException("Failure to get notification from intent");
        }

        return fromIntent(intent);
    }

    @Override
    public String getType() {
        return eventType;
    }

    @Override
    public boolean hasEventInfo(Intent intent) {
        // equals is called on eventType, so a null event type throws NullPointerException, while a
        // null action simply gives false.
        return eventType.equals(intent.getAction());
    }
}
