/*
 * Builds AssistanceClient instances through Dagger's Factory interface from providers for the two
 * controllers. create wraps the providers in a factory, get resolves both providers on each call
 * and hands the results to newInstance, and newInstance builds a client from controllers the
 * caller already has.
 */
package com.cyletec.assistance;

import com.cyletec.assistance.controller.AssistanceController;
import com.cyletec.assistance.controller.AssistanceNudgeController;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AssistanceClient_Factory implements Factory<AssistanceClient> {
  private final Provider<AssistanceController> assistanceControllerProvider;

  private final Provider<AssistanceNudgeController> assistanceNudgeControllerProvider;

  public AssistanceClient_Factory(
      Provider<AssistanceController> assistanceControllerProvider,
      Provider<AssistanceNudgeController> assistanceNudgeControllerProvider) {
    this.assistanceControllerProvider = assistanceControllerProvider;
    this.assistanceNudgeControllerProvider = assistanceNudgeControllerProvider;
  }

  @Override
  public AssistanceClient get() {
    // Both providers are resolved on every call, so whether each client gets a fresh or shared
    // controller depends on how those providers are bound.
    return newInstance(assistanceControllerProvider.get(), assistanceNudgeControllerProvider.get());
  }

  public static AssistanceClient_Factory create(
      Provider<AssistanceController> assistanceControllerProvider,
      Provider<AssistanceNudgeController> assistanceNudgeControllerProvider) {
    return new AssistanceClient_Factory(assistanceControllerProvider, assistanceNudgeControllerProvider);
  }

  public static AssistanceClient newInstance(AssistanceController assistanceController,
      AssistanceNudgeController assistanceNudgeController) {
    return new AssistanceClient(assistanceController, assistanceNudgeController);
  }
}
