package com.cyletec.model.api;

import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * Factory providing the subscriptions and event information objects corresponding to a specific SDK event sub-type.
 *
 * Advanced users only.
 *
 * @param <T> event info class
 */
@SuppressWarnings("unused")
public interface SdkEventInfoFactory<T extends SdkEventInfo> {

    /**
     * Retrieves the event type this factory handles.
     *
     * @return The sub-type of event identifying the factory and serving as key in registrations map.
     */
     @SdkEvent
     String getType();

    /**
     * Ensures the supplied broadcast contains the info belonging to this specific sub-type of event.
     *
     * @param broadcast the broadcast intent used to deliver the event info
     * @return {@code true} if the broadcast can be used to construct event info, {@code false otherwise}
     */
    boolean hasEventInfo(Intent broadcast);

    /**
     * Attempts to construct an event info object from a broadcast intent.
     *
     * @param broadcast the broadcast intent used to deliver the event info
     * @return the extracted event info, or {@code null} if {@link #hasEventInfo(Intent)}
     * returns {@code false} for this intent
     */
    @Nullable
    T getEventInfo(Intent broadcast);

}
