/*
 * Factory that supplies a WorkerFactory by wrapping its UpstreamClient provider in a Lazy and
 * calling WorkerModule, rejecting a null result.
 */
package com.cyletec.booking.dagger.module;

import androidx.work.WorkerFactory;

import com.cyletec.upstream.UpstreamClient;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WorkerModule_BindUpstreamWorkerFactoryFactory implements Factory<WorkerFactory> {
    private final WorkerModule module;
    private final Provider<UpstreamClient> upstreamClientProvider;

    public WorkerModule_BindUpstreamWorkerFactoryFactory(WorkerModule module,
            Provider<UpstreamClient> upstreamClientProvider) {
        this.module = module;
        this.upstreamClientProvider = upstreamClientProvider;
    }

    @Override
    public WorkerFactory get() {
        // A new DoubleCheck Lazy is built on every get(), so each WorkerFactory it produces gets
        // its own Lazy. The client is requested only when that Lazy is first read.
        return bindUpstreamWorkerFactory(module, DoubleCheck.lazy(upstreamClientProvider));
    }

    public static WorkerModule_BindUpstreamWorkerFactoryFactory create(WorkerModule module,
            Provider<UpstreamClient> upstreamClientProvider) {
        return new WorkerModule_BindUpstreamWorkerFactoryFactory(module, upstreamClientProvider);
    }

    public static WorkerFactory bindUpstreamWorkerFactory(WorkerModule instance,
            Lazy<UpstreamClient> upstreamClient) {
        // A null return from the module throws NullPointerException carrying this message.
        return Preconditions.checkNotNull(instance.bindUpstreamWorkerFactory(upstreamClient),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
