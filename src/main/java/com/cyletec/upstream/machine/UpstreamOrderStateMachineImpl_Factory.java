/*
 * Dagger factory for UpstreamOrderStateMachineImpl that holds one provider per constructor
 * dependency: application context, lifecycle controller, EventTaskManager and UpstreamRepo. get
 * pulls a value from each provider on every call and passes them, in constructor order, to
 * newInstance. create wraps four providers in a new factory, and newInstance builds the state
 * machine directly when the dependencies are already at hand.
 */
package com.cyletec.upstream.machine;

import android.content.Context;

import com.cyletec.upstream.applifecycle.AppLifeCycleController;
import com.cyletec.upstream.repo.UpstreamRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpstreamOrderStateMachineImpl_Factory implements Factory<UpstreamOrderStateMachineImpl> {
  private final Provider<Context> appContextProvider;

  private final Provider<AppLifeCycleController> appLifeCycleControllerProvider;

  private final Provider<EventTaskManager> eventTaskManagerProvider;

  private final Provider<UpstreamRepo> upstreamRepoProvider;

  public UpstreamOrderStateMachineImpl_Factory(Provider<Context> appContextProvider,
      Provider<AppLifeCycleController> appLifeCycleControllerProvider,
      Provider<EventTaskManager> eventTaskManagerProvider,
      Provider<UpstreamRepo> upstreamRepoProvider) {
    this.appContextProvider = appContextProvider;
    this.appLifeCycleControllerProvider = appLifeCycleControllerProvider;
    this.eventTaskManagerProvider = eventTaskManagerProvider;
    this.upstreamRepoProvider = upstreamRepoProvider;
  }

  @Override
  public UpstreamOrderStateMachineImpl get() {
    // Every provider is asked again on each call, so whether dependencies are shared between
    // instances depends on the providers' scoping, not on this factory.
    return newInstance(appContextProvider.get(), appLifeCycleControllerProvider.get(), eventTaskManagerProvider.get(), upstreamRepoProvider.get());
  }

  public static UpstreamOrderStateMachineImpl_Factory create(Provider<Context> appContextProvider,
      Provider<AppLifeCycleController> appLifeCycleControllerProvider,
      Provider<EventTaskManager> eventTaskManagerProvider,
      Provider<UpstreamRepo> upstreamRepoProvider) {
    return new UpstreamOrderStateMachineImpl_Factory(appContextProvider, appLifeCycleControllerProvider, eventTaskManagerProvider, upstreamRepoProvider);
  }

  /**
   * The argument order must match the UpstreamOrderStateMachineImpl constructor; get also builds
   * its instance through this method.
   */
  public static UpstreamOrderStateMachineImpl newInstance(Context appContext,
      AppLifeCycleController appLifeCycleController, EventTaskManager eventTaskManager,
      UpstreamRepo upstreamRepo) {
    return new UpstreamOrderStateMachineImpl(appContext, appLifeCycleController, eventTaskManager, upstreamRepo);
  }
}
