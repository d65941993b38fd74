/*
 * Builds BookmarkLayerViewModel instances for Dagger from five providers, one per constructor
 * argument. create wraps the providers in a factory. get pulls one value from each provider and
 * passes them to newInstance. newInstance calls the constructor directly, so a caller that already
 * holds the dependencies can skip the providers.
 */
package com.cyletec.map.layer.journey.bookmark;

import com.cyletec.assistance.AssistanceClient;
import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.map.data.repository.JourneyMapDataRepository;
import com.cyletec.map.data.repository.direction.ForwardingDirectionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get call constructs a new view model; whether its dependencies are shared across calls
 * depends only on what the providers return.
 */
public final class BookmarkLayerViewModel_Factory implements Factory<BookmarkLayerViewModel> {
  /**
   * Providers stay unresolved until get, so no dependency is obtained while the factory itself is
   * being built.
   */
  private final Provider<JourneyMapDataRepository> repoProvider;

  private final Provider<ForwardingDirectionRepository> directionRepositoryProvider;

  private final Provider<AssistanceClient> assistanceClientProvider;

  private final Provider<LocationLiveData> locationLiveDataProvider;

  private final Provider<PreferencesRepository> preferencesRepositoryProvider;

  public BookmarkLayerViewModel_Factory(Provider<JourneyMapDataRepository> repoProvider,
      Provider<ForwardingDirectionRepository> directionRepositoryProvider,
      Provider<AssistanceClient> assistanceClientProvider,
      Provider<LocationLiveData> locationLiveDataProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    this.repoProvider = repoProvider;
    this.directionRepositoryProvider = directionRepositoryProvider;
    this.assistanceClientProvider = assistanceClientProvider;
    this.locationLiveDataProvider = locationLiveDataProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
  }

  /**
   * Static entry point equivalent to the constructor; it stores the providers without calling any
   * of them.
   */
  public static BookmarkLayerViewModel_Factory create(
      Provider<JourneyMapDataRepository> repoProvider,
      Provider<ForwardingDirectionRepository> directionRepositoryProvider,
      Provider<AssistanceClient> assistanceClientProvider,
      Provider<LocationLiveData> locationLiveDataProvider,
      Provider<PreferencesRepository> preferencesRepositoryProvider) {
    return new BookmarkLayerViewModel_Factory(repoProvider, directionRepositoryProvider, assistanceClientProvider, locationLiveDataProvider, preferencesRepositoryProvider);
  }

  public static BookmarkLayerViewModel newInstance(JourneyMapDataRepository repo,
      ForwardingDirectionRepository directionRepository, AssistanceClient assistanceClient,
      LocationLiveData locationLiveData, PreferencesRepository preferencesRepository) {
    return new BookmarkLayerViewModel(repo, directionRepository, assistanceClient, locationLiveData, preferencesRepository);
  }

  @Override
  public BookmarkLayerViewModel get() {
    // Provider order here must match the parameter order of newInstance, which mirrors the view
    // model constructor.
    return newInstance(repoProvider.get(), directionRepositoryProvider.get(), assistanceClientProvider.get(), locationLiveDataProvider.get(), preferencesRepositoryProvider.get());
  }
}
