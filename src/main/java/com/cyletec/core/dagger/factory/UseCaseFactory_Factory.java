/*
 * Factory for UseCaseFactory that holds three providers of maps from class to BaseUseCase
 * instance, one each for smart, basic and authenticated mode. get resolves the three maps and
 * constructs UseCaseFactory in that order.
 */
package com.cyletec.core.dagger.factory;

import com.cyletec.core.achitecture.base.BaseUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

import java.util.Map;

public final class UseCaseFactory_Factory implements Factory<UseCaseFactory> {
  /**
   * Unlike the ViewModel maps, these values are BaseUseCase instances rather than providers.
   */
  private final Provider<Map<Class<?>, BaseUseCase>> smartUseCasesProvider;

  private final Provider<Map<Class<?>, BaseUseCase>> basicUseCasesProvider;

  private final Provider<Map<Class<?>, BaseUseCase>> authenticatedUseCasesProvider;

  public UseCaseFactory_Factory(Provider<Map<Class<?>, BaseUseCase>> smartUseCasesProvider,
      Provider<Map<Class<?>, BaseUseCase>> basicUseCasesProvider,
      Provider<Map<Class<?>, BaseUseCase>> authenticatedUseCasesProvider) {
    this.smartUseCasesProvider = smartUseCasesProvider;
    this.basicUseCasesProvider = basicUseCasesProvider;
    this.authenticatedUseCasesProvider = authenticatedUseCasesProvider;
  }

  public static UseCaseFactory_Factory create(
      Provider<Map<Class<?>, BaseUseCase>> smartUseCasesProvider,
      Provider<Map<Class<?>, BaseUseCase>> basicUseCasesProvider,
      Provider<Map<Class<?>, BaseUseCase>> authenticatedUseCasesProvider) {
    return new UseCaseFactory_Factory(smartUseCasesProvider, basicUseCasesProvider, authenticatedUseCasesProvider);
  }

  /**
   * The three maps share one type, so the smart, basic, authenticated order is the only thing that
   * places each map on the right mode.
   */
  public static UseCaseFactory newInstance(Map<Class<?>, BaseUseCase> smartUseCases,
      Map<Class<?>, BaseUseCase> basicUseCases,
      Map<Class<?>, BaseUseCase> authenticatedUseCases) {
    return new UseCaseFactory(smartUseCases, basicUseCases, authenticatedUseCases);
  }

  @Override
  public UseCaseFactory get() {
    // Each call builds a new UseCaseFactory from maps resolved at that moment.
    return newInstance(smartUseCasesProvider.get(), basicUseCasesProvider.get(), authenticatedUseCasesProvider.get());
  }
}
