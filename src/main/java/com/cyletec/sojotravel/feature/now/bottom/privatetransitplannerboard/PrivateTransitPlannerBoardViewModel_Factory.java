/*
 * Builds PrivateTransitPlannerBoardViewModel instances from a provider of the service-point search
 * use case. The provider is stored and only asked for a use case when a view model is requested.
 */
package com.cyletec.sojotravel.feature.now.bottom.privatetransitplannerboard;

import com.cyletec.map.data.usecase.SearchAvailableServicePointUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivateTransitPlannerBoardViewModel_Factory implements Factory<PrivateTransitPlannerBoardViewModel> {
  private final Provider<SearchAvailableServicePointUseCase> searchAvailableServicePointUseCaseProvider;

  public PrivateTransitPlannerBoardViewModel_Factory(
      Provider<SearchAvailableServicePointUseCase> searchAvailableServicePointUseCaseProvider) {
    this.searchAvailableServicePointUseCaseProvider = searchAvailableServicePointUseCaseProvider;
  }

  public static PrivateTransitPlannerBoardViewModel_Factory create(
      Provider<SearchAvailableServicePointUseCase> searchAvailableServicePointUseCaseProvider) {
    return new PrivateTransitPlannerBoardViewModel_Factory(searchAvailableServicePointUseCaseProvider);
  }

  /**
   * Static constructor call for callers that already hold a use case rather than a provider.
   */
  public static PrivateTransitPlannerBoardViewModel newInstance(
      SearchAvailableServicePointUseCase searchAvailableServicePointUseCase) {
    return new PrivateTransitPlannerBoardViewModel(searchAvailableServicePointUseCase);
  }

  @Override
  public PrivateTransitPlannerBoardViewModel get() {
    // Resolves the use case on each call, so every view model gets whatever instance the
    // provider's binding yields at that moment.
    return newInstance(searchAvailableServicePointUseCaseProvider.get());
  }
}
