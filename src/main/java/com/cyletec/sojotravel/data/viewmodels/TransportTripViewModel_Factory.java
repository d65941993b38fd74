/*
 * Dagger factory that builds TransportTripViewModel from a transport trip repository and an
 * accessibility mode use case. get() resolves both providers and passes the results to
 * newInstance, which calls the view model constructor, so each get() returns a new view model.
 * create() wraps the two providers, and newInstance can be used on its own when both dependencies
 * are already resolved.
 */
package com.cyletec.sojotravel.data.viewmodels;

import com.cyletec.sojotravel.data.repository.TransportTripRepository;
import com.cyletec.sojotravel.data.usecases.accessibility.AccessibilityModeUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransportTripViewModel_Factory implements Factory<TransportTripViewModel> {
  private final Provider<TransportTripRepository> transportTripRepositoryProvider;

  private final Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider;

  public TransportTripViewModel_Factory(
      Provider<TransportTripRepository> transportTripRepositoryProvider,
      Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider) {
    this.transportTripRepositoryProvider = transportTripRepositoryProvider;
    this.accessibilityModeUseCaseProvider = accessibilityModeUseCaseProvider;
  }

  @Override
  public TransportTripViewModel get() {
    // The argument order must match the TransportTripViewModel constructor: the repository comes
    // first, then the accessibility use case.
    return newInstance(transportTripRepositoryProvider.get(), accessibilityModeUseCaseProvider.get());
  }

  public static TransportTripViewModel_Factory create(
      Provider<TransportTripRepository> transportTripRepositoryProvider,
      Provider<AccessibilityModeUseCase> accessibilityModeUseCaseProvider) {
    return new TransportTripViewModel_Factory(transportTripRepositoryProvider, accessibilityModeUseCaseProvider);
  }

  public static TransportTripViewModel newInstance(
      TransportTripRepository transportTripRepository,
      AccessibilityModeUseCase accessibilityModeUseCase) {
    return new TransportTripViewModel(transportTripRepository, accessibilityModeUseCase);
  }
}
