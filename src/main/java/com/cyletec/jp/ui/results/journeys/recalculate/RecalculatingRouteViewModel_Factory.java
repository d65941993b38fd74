/*
 * Creates a RecalculatingRouteViewModel from a location LiveData provider and a journey use case
 * provider. get resolves both providers on each call and passes them to newInstance, which calls
 * the constructor. create builds the factory from the two providers.
 */
package com.cyletec.jp.ui.results.journeys.recalculate;

import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.core.data.usecase.GetJourneyUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecalculatingRouteViewModel_Factory implements Factory<RecalculatingRouteViewModel> {
  private final Provider<LocationLiveData> locationLiveDataProvider;

  private final Provider<GetJourneyUseCase> getJourneyUseCaseProvider;

  public RecalculatingRouteViewModel_Factory(Provider<LocationLiveData> locationLiveDataProvider,
      Provider<GetJourneyUseCase> getJourneyUseCaseProvider) {
    this.locationLiveDataProvider = locationLiveDataProvider;
    this.getJourneyUseCaseProvider = getJourneyUseCaseProvider;
  }

  @Override
  public RecalculatingRouteViewModel get() {
    // Providers are read in constructor argument order. Every call gives a new view model, even
    // when the dependencies themselves are shared through their bindings.
    return newInstance(locationLiveDataProvider.get(), getJourneyUseCaseProvider.get());
  }

  public static RecalculatingRouteViewModel_Factory create(
      Provider<LocationLiveData> locationLiveDataProvider,
      Provider<GetJourneyUseCase> getJourneyUseCaseProvider) {
    return new RecalculatingRouteViewModel_Factory(locationLiveDataProvider, getJourneyUseCaseProvider);
  }

  public static RecalculatingRouteViewModel newInstance(LocationLiveData locationLiveData,
      GetJourneyUseCase getJourneyUseCase) {
    return new RecalculatingRouteViewModel(locationLiveData, getJourneyUseCase);
  }
}
