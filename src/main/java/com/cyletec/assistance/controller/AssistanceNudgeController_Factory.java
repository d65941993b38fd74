/*
 * Builds AssistanceNudgeController instances through Dagger's Factory interface from a context
 * provider and a nudge state repository provider. get resolves both providers on each call and
 * passes the results to newInstance in the order the constructor takes them.
 */
package com.cyletec.assistance.controller;

import com.cyletec.assistance.repos.AssistanceNudgeStateRepo;
import com.cyletec.vibe.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AssistanceNudgeController_Factory implements Factory<AssistanceNudgeController> {
  private final Provider<Context> contextApiProvider;

  private final Provider<AssistanceNudgeStateRepo> nudgeRepoProvider;

  public AssistanceNudgeController_Factory(Provider<Context> contextApiProvider,
      Provider<AssistanceNudgeStateRepo> nudgeRepoProvider) {
    this.contextApiProvider = contextApiProvider;
    this.nudgeRepoProvider = nudgeRepoProvider;
  }

  @Override
  public AssistanceNudgeController get() {
    // Providers are resolved per call, so instance sharing follows from the providers' bindings.
    return newInstance(contextApiProvider.get(), nudgeRepoProvider.get());
  }

  public static AssistanceNudgeController_Factory create(
      Provider<Context> contextApiProvider,
      Provider<AssistanceNudgeStateRepo> nudgeRepoProvider) {
    return new AssistanceNudgeController_Factory(contextApiProvider, nudgeRepoProvider);
  }

  public static AssistanceNudgeController newInstance(Context contextApi,
      AssistanceNudgeStateRepo nudgeRepo) {
    return new AssistanceNudgeController(contextApi, nudgeRepo);
  }
}
