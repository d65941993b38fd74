/*
 * Dagger factory for the use case: create hands out one shared factory instance, and each get call
 * builds a new use case through newInstance, because the constructor needs no dependencies.
 */
package com.cyletec.jp.data.usecase;

import dagger.internal.Factory;

public final class CheckInterModalRuleUseCase_Factory implements Factory<CheckInterModalRuleUseCase> {
  private static final CheckInterModalRuleUseCase_Factory INSTANCE = new CheckInterModalRuleUseCase_Factory();

  public static CheckInterModalRuleUseCase_Factory create() {
    return INSTANCE;
  }

  public static CheckInterModalRuleUseCase newInstance() {
    return new CheckInterModalRuleUseCase();
  }

  @Override
  public CheckInterModalRuleUseCase get() {
    return newInstance();
  }
}
