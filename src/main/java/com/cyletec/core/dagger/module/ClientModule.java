/*
 * Declares which concrete class stands behind each client interface the core code injects, with
 * one abstract method per pair. The methods have no bodies. Each signature names an implementation
 * class as its parameter and the interface as its return type. The class cannot be instantiated
 * directly and serves only as a set of bindings in the Dagger module package.
 */
package com.cyletec.core.dagger.module;

import com.cyletec.core.vibeclient.agent.AgentClient;
import com.cyletec.core.vibeclient.agent.AgentClientImpl;
import com.cyletec.core.vibeclient.profile.ProfileClient;
import com.cyletec.core.vibeclient.profile.ProfileClientImpl;
import com.cyletec.core.vibeclient.route.RouteClient;
import com.cyletec.core.vibeclient.route.RouteClientImpl;
import com.cyletec.core.vibeclient.sensing.SensingClient;
import com.cyletec.core.vibeclient.sensing.SensingClientImpl;
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClientImpl;
import com.cyletec.core.vibeclient.stop.StopClient;
import com.cyletec.core.vibeclient.stop.StopClientImpl;
import com.cyletec.core.vibeclient.transit.TransitClient;
import com.cyletec.core.vibeclient.transit.TransitClientImpl;
import com.cyletec.googledirection.GoogleClient;
import com.cyletec.googledirection.GoogleClientImpl;

public abstract class ClientModule {

	public abstract AgentClient provideAgentClient$core_switzerlandRelease(final AgentClientImpl client);

	/**
	 * GoogleClient and its implementation come from a separate googledirection package. Every
	 * other client here lives under vibeclient.
	 */
	public abstract GoogleClient provideGoogleClient$core_switzerlandRelease(final GoogleClientImpl client);

	public abstract ProfileClient provideProfileClient$core_switzerlandRelease(final ProfileClientImpl client);

	public abstract RouteClient provideRouteClient$core_switzerlandRelease(final RouteClientImpl client);

	public abstract SensingClient provideSensingClient$core_switzerlandRelease(final SensingClientImpl client);

	public abstract SojoRoutingClient provideSojoRoutingClient$core_switzerlandRelease(
			final SojoRoutingClientImpl client);

	public abstract StopClient provideStopClient$core_switzerlandRelease(final StopClientImpl client);

	public abstract TransitClient provideTransitClient$core_switzerlandRelease(final TransitClientImpl client);

}
