/*
 * Pairs an abstract binding method with a nested subcomponent interface and its factory, both
 * typed to Dagger's AndroidInjector for MobilityEventsReceiver. The private constructor means only
 * nested types can subclass this abstract class.
 */
package com.cyletec.booking.dagger.module;

import com.cyletec.booking.receiver.MobilityEventsReceiver;

import dagger.android.AndroidInjector;

public abstract class ReceiverModule_ProviderMobilityEventsReceiver
{
    private ReceiverModule_ProviderMobilityEventsReceiver(){}

    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ReceiverModule_ProviderMobilityEventsReceiver.MobilityEventsReceiverSubcomponent.Factory paramFactory);

    public interface MobilityEventsReceiverSubcomponent
            extends AndroidInjector<MobilityEventsReceiver>
    {
        interface Factory extends AndroidInjector.Factory<MobilityEventsReceiver>
        {
        }
    }
}
