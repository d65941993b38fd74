/*
 * Declares one abstract method whose result type is MobilityEventsReceiver.
 */
package com.cyletec.booking.dagger.module;

import com.cyletec.booking.receiver.MobilityEventsReceiver;

public abstract class ReceiverModule {
    public abstract MobilityEventsReceiver providerMobilityEventsReceiver();
}
