/*
 * Builds AssistanceController instances through Dagger's Factory interface from six providers: the
 * focus state repository, the cards parser, the state config, the context, the location live data
 * and the bookmarks. create stores the providers, get resolves all six on each call, and
 * newInstance passes the resolved objects to the constructor in the same fixed order.
 */
package com.cyletec.assistance.controller;

import com.cyletec.assistance.repos.AssistanceFocusStateRepo;
import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.model.domain.assistance.AssistanceStateConfig;
import com.cyletec.vibe.Bookmarks;
import com.cyletec.vibe.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AssistanceController_Factory implements Factory<AssistanceController> {
  private final Provider<AssistanceFocusStateRepo> focusStateRepoProvider;

  // Provides the CardsDataModelParser that the controller is given for turning a journey into card
  // data.
  private final Provider<CardsDataModelParser> cardsParserProvider;

  private final Provider<AssistanceStateConfig> stateConfigProvider;

  // This is the com.cyletec.vibe.Context type from the imports, not an Android context.
  private final Provider<Context> contextProvider;

  private final Provider<LocationLiveData> locationLiveDataProvider;

  private final Provider<Bookmarks> bookmarksProvider;

  public AssistanceController_Factory(Provider<AssistanceFocusStateRepo> focusStateRepoProvider,
      Provider<CardsDataModelParser> cardsParserProvider,
      Provider<AssistanceStateConfig> stateConfigProvider, Provider<Context> contextProvider,
      Provider<LocationLiveData> locationLiveDataProvider,
      Provider<Bookmarks> bookmarksProvider) {
    this.focusStateRepoProvider = focusStateRepoProvider;
    this.cardsParserProvider = cardsParserProvider;
    this.stateConfigProvider = stateConfigProvider;
    this.contextProvider = contextProvider;
    this.locationLiveDataProvider = locationLiveDataProvider;
    this.bookmarksProvider = bookmarksProvider;
  }

  @Override
  public AssistanceController get() {
    // The argument order must match the newInstance parameters; each of the six has a different
    // type, so a swapped provider fails to compile rather than passing the wrong object.
    return newInstance(focusStateRepoProvider.get(), cardsParserProvider.get(), stateConfigProvider.get(), contextProvider.get(), locationLiveDataProvider.get(), bookmarksProvider.get());
  }

  public static AssistanceController_Factory create(
      Provider<AssistanceFocusStateRepo> focusStateRepoProvider,
      Provider<CardsDataModelParser> cardsParserProvider,
      Provider<AssistanceStateConfig> stateConfigProvider, Provider<Context> contextProvider,
      Provider<LocationLiveData> locationLiveDataProvider,
      Provider<Bookmarks> bookmarksProvider) {
    return new AssistanceController_Factory(focusStateRepoProvider, cardsParserProvider, stateConfigProvider, contextProvider, locationLiveDataProvider, bookmarksProvider);
  }

  // Lets a caller build a controller from ready objects; contextApi receives the object from
  // contextProvider.
  public static AssistanceController newInstance(AssistanceFocusStateRepo focusStateRepo,
      CardsDataModelParser cardsParser, AssistanceStateConfig stateConfig, Context contextApi,
      LocationLiveData locationLiveData, Bookmarks bookmarks) {
    return new AssistanceController(focusStateRepo, cardsParser, stateConfig, contextApi, locationLiveData, bookmarks);
  }
}
