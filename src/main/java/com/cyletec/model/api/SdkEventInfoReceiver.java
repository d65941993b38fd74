package com.cyletec.model.api;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Holder for both a listener and a subscription for a specific event type, allowing for easier registration and
 * bookkeeping of strongly-typed SDK event broadcasts.
 *
 * Advanced users only.
 *
 * @param <T> type of event info handled
 */
@SuppressWarnings("unused")
public interface SdkEventInfoReceiver<T extends SdkEventInfo> {
    /**
     * Retrieves the type of sdk event received by this.
     *
     * @return The sub-type of event identifying the receiver .
     */
    @SdkEvent
    String getType();

   /**
     * Callback to be implemented by subclass. Executed when intent with same action was broadcast to context while declared
     * receiver was listening.
     *
     * @param spec The event specification, see concrete classes provided by Vibe SDK.
     */
    void onReceive(T spec);

    /**
     * A framework receiver view of this holder, for places that need a plain BroadcastReceiver.
     */
    BroadcastReceiver asBroadcastReceiver();

    /**
     * Registration is made against the given context. unsubscribe undoes it.
     */
    void subscribe(Context context);

    void unsubscribe(Context context);
}
