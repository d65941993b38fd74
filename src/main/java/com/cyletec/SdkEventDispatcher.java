package com.cyletec;

import com.cyletec.model.api.SdkEventInfo;
import com.cyletec.model.api.SdkEventInfoReceiver;

/**
 * A dispatcher for {@link SdkEventInfo} events.
 */
public interface SdkEventDispatcher {

    /**
     * add a receiver
     *
     * @param receiver the receiver
     */
    void addReceiver(SdkEventInfoReceiver<? extends SdkEventInfo> receiver);

    /**
     * add an intent handler
     *
     * @param intentHandler the handler
     */
    void addListener(IntentHandler intentHandler);

    /**
     * publish an event
     *
     * @param event the event to publish
     */
    void publish(SdkEventInfo event);

    /**
     * publish an event by name
     *
     * @param event the name of the event
     */
    void publishByName(String event);

    /**
     * remove a receiver by reference
     *
     * @param receiver the receiver to remove
     */
    void removeReceiver(SdkEventInfoReceiver<? extends SdkEventInfo> receiver);

    /**
     * remove an intent handler by reference
     *
     * @param intentHandler the handler to remove
     */
    void removeListener(IntentHandler intentHandler);

}
