/*
 * Binds the client and order state machine interfaces to their implementations, so anything
 * injecting either interface receives the implementation that the graph constructs.
 */
package com.cyletec.upstream.dagger.module;

import com.cyletec.upstream.UpstreamClient;
import com.cyletec.upstream.UpstreamClientImpl;
import com.cyletec.upstream.machine.UpstreamOrderStateMachine;
import com.cyletec.upstream.machine.UpstreamOrderStateMachineImpl;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class UpstreamModule {

    @Binds
    public abstract UpstreamClient bindUpstreamClient$upstream_release(UpstreamClientImpl impl);

    @Binds
    public abstract UpstreamOrderStateMachine bindUpstreamOrderStateMonitoringMachine$upstream_release(UpstreamOrderStateMachineImpl upstreamOrderStateMonitoringMachine);
}
