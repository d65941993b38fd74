/*
 * Builds PreviewJourneyViewModel instances for Dagger from a map-data repository provider and a
 * service-point search provider. get resolves both providers and passes them to newInstance, which
 * calls the constructor; create only stores the providers.
 */
package com.cyletec.map.layer.journey.preview;

import com.cyletec.map.data.repository.JourneyMapDataRepository;
import com.cyletec.map.data.usecase.SearchAvailableServicePointUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Every get call yields a new view model built from whatever the two providers return at that
 * moment.
 */
public final class PreviewJourneyViewModel_Factory implements Factory<PreviewJourneyViewModel> {
  private final Provider<JourneyMapDataRepository> journeyMapDataRepositoryProvider;

  private final Provider<SearchAvailableServicePointUseCase> searchAvailableServicePointUseCaseProvider;

  public PreviewJourneyViewModel_Factory(
      Provider<JourneyMapDataRepository> journeyMapDataRepositoryProvider,
      Provider<SearchAvailableServicePointUseCase> searchAvailableServicePointUseCaseProvider) {
    this.journeyMapDataRepositoryProvider = journeyMapDataRepositoryProvider;
    this.searchAvailableServicePointUseCaseProvider = searchAvailableServicePointUseCaseProvider;
  }

  public static PreviewJourneyViewModel_Factory create(
      Provider<JourneyMapDataRepository> journeyMapDataRepositoryProvider,
      Provider<SearchAvailableServicePointUseCase> searchAvailableServicePointUseCaseProvider) {
    // Neither provider is called here; resolution waits until get.
    return new PreviewJourneyViewModel_Factory(journeyMapDataRepositoryProvider, searchAvailableServicePointUseCaseProvider);
  }

  public static PreviewJourneyViewModel newInstance(
      JourneyMapDataRepository journeyMapDataRepository,
      SearchAvailableServicePointUseCase searchAvailableServicePointUseCase) {
    return new PreviewJourneyViewModel(journeyMapDataRepository, searchAvailableServicePointUseCase);
  }

  @Override
  public PreviewJourneyViewModel get() {
    // Argument order matches the constructor: repository first, then the use case.
    return newInstance(journeyMapDataRepositoryProvider.get(), searchAvailableServicePointUseCaseProvider.get());
  }
}
