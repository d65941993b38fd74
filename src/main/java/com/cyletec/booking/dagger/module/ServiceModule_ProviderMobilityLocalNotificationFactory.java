/*
 * Dagger-style Factory that produces a MobilityLocalNotification by taking a Context from its
 * provider, wrapping the UpstreamClient provider in a Lazy, and delegating to ServiceModule. The
 * static helper rejects a null result before it is handed out.
 */
package com.cyletec.booking.dagger.module;

import android.content.Context;

import com.cyletec.booking.feature.booking.reservation.notification.MobilityLocalNotification;
import com.cyletec.upstream.UpstreamClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProviderMobilityLocalNotificationFactory implements Factory<MobilityLocalNotification> {
    private final ServiceModule module;
    private final Provider<Context> contextProvider;
    private final Provider<UpstreamClient> upstreamClientProvider;

    public ServiceModule_ProviderMobilityLocalNotificationFactory(ServiceModule module,
            Provider<Context> contextProvider,
            Provider<UpstreamClient> upstreamClientProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.upstreamClientProvider = upstreamClientProvider;
    }

    @Override
    public MobilityLocalNotification get() {
        // Each get() resolves the Context right away but wraps the client provider in
        // DoubleCheck.lazy. The UpstreamClient is fetched only on the first Lazy.get() and is then
        // reused by that Lazy instance.
        return providerMobilityLocalNotification(module, contextProvider.get(), DoubleCheck.lazy(upstreamClientProvider));
    }

    public static ServiceModule_ProviderMobilityLocalNotificationFactory create(ServiceModule module,
            Provider<Context> contextProvider,
            Provider<UpstreamClient> upstreamClientProvider) {
        return new ServiceModule_ProviderMobilityLocalNotificationFactory(module, contextProvider, upstreamClientProvider);
    }

    public static MobilityLocalNotification providerMobilityLocalNotification(ServiceModule instance,
            Context context, Lazy<UpstreamClient> upstreamClient) {
        // Throws NullPointerException with this message if the module method returns null.
        return Preconditions.checkNotNull(instance.providerMobilityLocalNotification(context, upstreamClient),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
