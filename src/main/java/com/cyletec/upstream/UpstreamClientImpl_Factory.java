/*
 * Dagger factory for UpstreamClientImpl: it keeps one Provider per constructor dependency, and
 * each get call pulls a value from every provider and builds a client through newInstance. create
 * is the static way to build the factory, while newInstance lets callers build the client from
 * dependencies they already hold.
 */
package com.cyletec.upstream;

import com.cyletec.upstream.machine.UpstreamOrderStateMachine;
import com.cyletec.upstream.repo.MobilityRepo;
import com.cyletec.upstream.repo.UpstreamPersistenceStore;
import com.cyletec.upstream.repo.UpstreamRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpstreamClientImpl_Factory implements Factory<UpstreamClientImpl> {
    /**
     * Providers are stored, not invoked, so dependencies are resolved only when get runs.
     */
    private final Provider<UpstreamRepo> upstreamRepoProvider;

    private final Provider<MobilityRepo> mobilityRepoProvider;

    private final Provider<UpstreamPersistenceStore> upstreamPersistenceStoreProvider;

    private final Provider<UpstreamOrderStateMachine> orderStateMachineProvider;

    public UpstreamClientImpl_Factory(Provider<UpstreamRepo> upstreamRepoProvider,
                                      Provider<MobilityRepo> mobilityRepoProvider,
                                      Provider<UpstreamPersistenceStore> upstreamPersistenceStoreProvider,
                                      Provider<UpstreamOrderStateMachine> orderStateMachineProvider) {
        // No null checks here; a null provider would fail only when get calls it.
        this.upstreamRepoProvider = upstreamRepoProvider;
        this.mobilityRepoProvider = mobilityRepoProvider;
        this.upstreamPersistenceStoreProvider = upstreamPersistenceStoreProvider;
        this.orderStateMachineProvider = orderStateMachineProvider;
    }

    /** @param upstreamRepoProvider {@link Provider} of {@link UpstreamRepo}
     * @param mobilityRepoProvider {@link Provider} of {@link MobilityRepo}
     * @param upstreamPersistenceStoreProvider {@link Provider} of {@link UpstreamPersistenceStore}
     * @param orderStateMachineProvider {@link Provider} of {@link UpstreamOrderStateMachine}
     * @return UpstreamClientImpl_Factory */
    public static UpstreamClientImpl_Factory create(Provider<UpstreamRepo> upstreamRepoProvider,
                                                    Provider<MobilityRepo> mobilityRepoProvider,
                                                    Provider<UpstreamPersistenceStore> upstreamPersistenceStoreProvider,
                                                    Provider<UpstreamOrderStateMachine> orderStateMachineProvider) {
        // Each call returns a new factory that wraps the given providers without calling them.
        return new UpstreamClientImpl_Factory(upstreamRepoProvider, mobilityRepoProvider, upstreamPersistenceStoreProvider, orderStateMachineProvider);
    }

    /** @param upstreamRepo {@link UpstreamRepo}
     * @param mobilityRepo {@link MobilityRepo}
     * @param upstreamPersistenceStore {@link UpstreamPersistenceStore}
     * @param orderStateMachine {@link UpstreamOrderStateMachine}
     * @return UpstreamClientImpl */
    public static UpstreamClientImpl newInstance(UpstreamRepo upstreamRepo,
                                                 MobilityRepo mobilityRepo,
                                                 UpstreamPersistenceStore upstreamPersistenceStore,
                                                 UpstreamOrderStateMachine orderStateMachine) {
        // Arguments go in constructor order, and the constructor throws if any of them is null.
        return new UpstreamClientImpl(upstreamRepo, mobilityRepo, upstreamPersistenceStore, orderStateMachine);
    }

    /** @return UpstreamClientImpl */
    @Override
    public UpstreamClientImpl get() {
        // No caching in this factory: every get call builds a new UpstreamClientImpl, and because
        // its constructor registers three broadcast listeners, each instance adds its own set.
        return newInstance(upstreamRepoProvider.get(), mobilityRepoProvider.get(), upstreamPersistenceStoreProvider.get(), orderStateMachineProvider.get());
    }
}
