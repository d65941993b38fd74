/*
 * Wires the map feature's object graph. The builder takes a CoreComponent and creates the four
 * modules, and the constructor's initialize call assigns every provider field in dependency order.
 * Objects owned by CoreComponent are reached through small adapter providers that null-check each
 * result. Module-supplied configs and use cases, the Rokas API, service repo and client, and the
 * assistance client are wrapped in DoubleCheck so one instance per component is shared; the
 * repository and view model factories get no such wrapper. The two inject methods hand each map
 * fragment a FeatureModuleViewModelFactory built from three class-to-provider maps, and two
 * accessors expose the shared map configs.
 */
package com.cyletec.map.dagger;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.cyletec.assistance.AssistanceClient;
import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.data.config.DropPinConfig;
import com.cyletec.core.data.livedata.CompassLiveData;
import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.core.data.repo.CorePreferencesRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.vibeclient.route.RouteClient;
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;
import com.cyletec.core.vibeclient.stop.StopClient;
import com.cyletec.core.vibeclient.transit.TransitClient;
import com.cyletec.googledirection.GoogleClient;
import com.cyletec.map.data.CommonMapConfig;
import com.cyletec.map.data.SojoHereNowMapConfig;
import com.cyletec.map.data.model.HereNowMapConfig;
import com.cyletec.map.data.model.MapConfig;
import com.cyletec.map.data.model.MobilityServicePointConfig;
import com.cyletec.map.data.repository.JourneyMapDataRepository;
import com.cyletec.map.data.repository.JourneyMapDataRepository_Factory;
import com.cyletec.map.data.repository.MapPreferencesRepository;
import com.cyletec.map.data.repository.MapPreferencesRepository_Factory;
import com.cyletec.map.data.repository.POIRepository;
import com.cyletec.map.data.repository.POIRepository_Factory;
import com.cyletec.map.data.repository.RouteRepository;
import com.cyletec.map.data.repository.RouteRepository_Factory;
import com.cyletec.map.data.repository.direction.ForwardingDirectionRepository;
import com.cyletec.map.data.repository.direction.ForwardingDirectionRepository_Factory;
import com.cyletec.map.data.repository.direction.GoogleDirectionRepository;
import com.cyletec.map.data.repository.direction.GoogleDirectionRepository_Factory;
import com.cyletec.map.data.repository.direction.RokasDirectionRepository;
import com.cyletec.map.data.repository.direction.RokasDirectionRepository_Factory;
import com.cyletec.map.data.usecase.MappingPublicStationConfigUseCase;
import com.cyletec.map.data.usecase.MixedPublicStationUseCase;
import com.cyletec.map.data.usecase.SearchAvailableServicePointUseCase;
import com.cyletec.map.data.usecase.SearchAvailableServicePointUseCase_Factory;
import com.cyletec.map.feature.BaseMapFragment_MembersInjector;
import com.cyletec.map.feature.nowmap.NowMapFragment;
import com.cyletec.map.feature.nowmap.NowMapViewModel;
import com.cyletec.map.feature.nowmap.NowMapViewModel_Factory;
import com.cyletec.map.feature.ridding.RidingMapFragment;
import com.cyletec.map.layer.droppin.DropPinViewModel;
import com.cyletec.map.layer.droppin.DropPinViewModel_Factory;
import com.cyletec.map.layer.geofence.GeoFenceLayerViewModel;
import com.cyletec.map.layer.geofence.GeoFenceLayerViewModel_Factory;
import com.cyletec.map.layer.journey.bookmark.BookmarkLayerViewModel;
import com.cyletec.map.layer.journey.bookmark.BookmarkLayerViewModel_Factory;
import com.cyletec.map.layer.journey.preview.PreviewJourneyViewModel;
import com.cyletec.map.layer.journey.preview.PreviewJourneyViewModel_Factory;
import com.cyletec.map.layer.journey.replacement.ReplacementJourneyLayerViewModel;
import com.cyletec.map.layer.journey.replacement.ReplacementJourneyLayerViewModel_Factory;
import com.cyletec.map.layer.mylocation.MyLocationViewModel;
import com.cyletec.map.layer.mylocation.MyLocationViewModel_Factory;
import com.cyletec.map.layer.privatejourney.PrivateTransitJourneyViewModel;
import com.cyletec.map.layer.privatejourney.PrivateTransitJourneyViewModel_Factory;
import com.cyletec.map.layer.route.TransitRouteLayerViewModel;
import com.cyletec.map.layer.route.TransitRouteLayerViewModel_Factory;
import com.cyletec.map.layer.stops.StopLayersViewModel;
import com.cyletec.map.layer.stops.StopLayersViewModel_Factory;
import com.cyletec.rokas.RokasClient;
import com.cyletec.rokas.RokasClientImpl;
import com.cyletec.rokas.RokasClientImpl_Factory;
import com.cyletec.rokas.api.RokasApi;
import com.cyletec.rokas.dagger.ApiModule;
import com.cyletec.rokas.dagger.ApiModule_ProvideRokasApi$rokas_service_switzerlandReleaseFactory;
import com.cyletec.rokas.repo.RokasServiceRepo;
import com.cyletec.rokas.repo.RokasServiceRepo_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.Collections;

/**
 * Instances come only from Builder.build() because the constructor is private, and the object
 * holds no state beyond the provider fields, which are only assigned inside initialize.
 */
public final class DaggerMapComponent implements MapComponent {
  /**
   * Every provider field below is set once in initialize and then only read by the map-building
   * methods, the inject helpers and the two config accessors.
   */
  private Provider<BookmarkLayerViewModel> bookmarkLayerViewModelProvider;

  private Provider<DropPinViewModel> dropPinViewModelProvider;

  private Provider<ForwardingDirectionRepository> forwardingDirectionRepositoryProvider;

  private Provider<GeoFenceLayerViewModel> geoFenceLayerViewModelProvider;

  private Provider<GoogleDirectionRepository> googleDirectionRepositoryProvider;

  private Provider<JourneyMapDataRepository> journeyMapDataRepositoryProvider;

  private Provider<MapPreferencesRepository> mapPreferencesRepositoryProvider;

  private Provider<MyLocationViewModel> myLocationViewModelProvider;

  /**
   * Built from the core preferences, map preferences and preferences repositories; it is not
   * wrapped in DoubleCheck, so this component keeps no cached NowMapViewModel.
   */
  private Provider<NowMapViewModel> nowMapViewModelProvider;

  private Provider<POIRepository> pOIRepositoryProvider;

  private Provider<PreviewJourneyViewModel> previewJourneyViewModelProvider;

  /**
   * The only provider placed in all three maps handed to FeatureModuleViewModelFactory: the full
   * map and both single-entry maps.
   */
  private Provider<PrivateTransitJourneyViewModel> privateTransitJourneyViewModelProvider;

  private Provider<ReplacementJourneyLayerViewModel> replacementJourneyLayerViewModelProvider;

  private Provider<RokasDirectionRepository> rokasDirectionRepositoryProvider;

  private Provider<RouteRepository> routeRepositoryProvider;

  private Provider<SearchAvailableServicePointUseCase> searchAvailableServicePointUseCaseProvider;

  private Provider<StopLayersViewModel> stopLayersViewModelProvider;

  private Provider<TransitRouteLayerViewModel> transitRouteLayerViewModelProvider;

  /**
   * Application context adapter read by MapPreferencesRepository and by the MapConfig,
   * HereNowMapConfig and MobilityServicePointConfig module factories.
   */
  private Provider<Context> provideApplicationContextProvider;

  private Provider<AssistanceClient> provideAssistanceClientProvider;

  private Provider<CommonMapConfig> provideCommonMapConfig$map_switzerlandReleaseProvider;

  private Provider<CompassLiveData> provideCompassLiveDataProvider;

  private Provider<CorePreferencesRepository> provideCorePreferencesRepositoryProvider;

  private Provider<DropPinConfig> provideDropPinConfigProvider;

  private Provider<GoogleClient> provideGoogleClientProvider;

  private Provider<HereNowMapConfig> provideHereNowMapConfig$map_switzerlandReleaseProvider;

  private Provider<LocationLiveData> provideLocationLiveDataProvider;

  private Provider<MapConfig> provideMapConfigProvider;

  private Provider<MappingPublicStationConfigUseCase> provideMappingPublicStationConfigUseCase$map_switzerlandReleaseProvider;

  private Provider<MixedPublicStationUseCase> provideMixedPublicStationUseCase$map_switzerlandReleaseProvider;

  private Provider<MobilityServicePointConfig> provideMobilityServicePointConfigProvider;

  private Provider<PreferencesRepository> providePreferencesRepositoryProvider;

  private Provider<RokasApi> provideRokasApi$rokas_service_switzerlandReleaseProvider;

  /**
   * DoubleCheck around rokasClientImplProvider, so within this component every RokasClient
   * request, whose only consumer is the RokasDirectionRepository factory, gets the same
   * RokasClientImpl.
   */
  private Provider<RokasClient> provideRokasClientProvider;

  private Provider<RouteClient> provideRouteClientProvider;

  private Provider<SojoHereNowMapConfig> provideSojoHereAndNowMapConfig$map_switzerlandReleaseProvider;

  private Provider<SojoRoutingClient> provideSojoRoutingClientProvider;

  private Provider<StopClient> provideStopClientProvider;

  private Provider<TransitClient> provideTransitClientProvider;

  /**
   * Produces RokasClientImpl objects from the shared RokasServiceRepo, but is read only through
   * provideRokasClientProvider, which keeps the first result.
   */
  private Provider<RokasClientImpl> rokasClientImplProvider;

  private Provider<RokasServiceRepo> rokasServiceRepoProvider;

  /**
   * All wiring happens in initialize; the module parameters are not stored in fields and survive
   * only inside the factories created there.
   */
  private DaggerMapComponent(MapLayerModule mapLayerModuleParam,
      MapConfigModule mapConfigModuleParam, ApiModule apiModuleParam,
      AssistanceModule assistanceModuleParam, CoreComponent coreComponentParam) {

    initialize(mapLayerModuleParam, mapConfigModuleParam, apiModuleParam, assistanceModuleParam, coreComponentParam);

  }

  /**
   * Callers must pass a CoreComponent to the returned builder before build(), which fails
   * otherwise.
   */
  public static MapComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new FeatureModuleViewModelFactory on each call: the ten-entry map goes first, then
   * the two single-entry PrivateTransitJourneyViewModel maps. Each injection therefore gets its
   * own factory object, while the providers inside it are the shared fields.
   */
  private FeatureModuleViewModelFactory getFeatureModuleViewModelFactory(
      ) {
    
    return new FeatureModuleViewModelFactory(this.getMapOfClassOfAndProviderOfViewModel(), this.getNamedMapOfClassOfAndProviderOfViewModel(), this.getNamedMapOfClassOfAndProviderOfViewModel2());
  }

  /**
   * Keys each of the ten map-layer view model classes to its provider field; the map is rebuilt on
   * every call, but the provider objects put into it are the same each time.
   */
  private java.util.Map<java.lang.Class<? extends androidx.lifecycle.ViewModel>, javax.inject.Provider<androidx.lifecycle.ViewModel>>getMapOfClassOfAndProviderOfViewModel(
      ) {
    // The 10 equals the number of entries chained below. Keep them in step when a view model is
    // added or removed. Each provider is cast to the raw type because a Provider of a ViewModel
    // subclass is not an Provider<ViewModel> under Java's invariant generics.
    return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(10)
        .put(NowMapViewModel.class, (Provider) nowMapViewModelProvider)
        .put(TransitRouteLayerViewModel.class, (Provider) transitRouteLayerViewModelProvider)
        .put(StopLayersViewModel.class, (Provider) stopLayersViewModelProvider)
        .put(BookmarkLayerViewModel.class, (Provider) bookmarkLayerViewModelProvider)
        .put(PreviewJourneyViewModel.class, (Provider) previewJourneyViewModelProvider)
        .put(MyLocationViewModel.class, (Provider) myLocationViewModelProvider)
        .put(DropPinViewModel.class, (Provider) dropPinViewModelProvider)
        .put(PrivateTransitJourneyViewModel.class, (Provider) privateTransitJourneyViewModelProvider)
        .put(ReplacementJourneyLayerViewModel.class, (Provider) replacementJourneyLayerViewModelProvider)
        .put(GeoFenceLayerViewModel.class, (Provider) geoFenceLayerViewModelProvider)
        .build();
  }

  /**
   * One-entry map from Collections.singletonMap, which cannot be modified; it holds the same
   * provider object as the full map, so PrivateTransitJourneyViewModel comes from the same factory
   * whichever map it is taken from.
   */
  private java.util.Map<java.lang.Class<? extends androidx.lifecycle.ViewModel>, javax.inject.Provider<androidx.lifecycle.ViewModel>>getNamedMapOfClassOfAndProviderOfViewModel(
      ) {
    return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(PrivateTransitJourneyViewModel.class, (Provider) privateTransitJourneyViewModelProvider);
  }

  /**
   * Same single entry as the previous method but a separate map object; it fills
   * FeatureModuleViewModelFactory's third argument.
   */
  private java.util.Map<java.lang.Class<? extends androidx.lifecycle.ViewModel>, javax.inject.Provider<androidx.lifecycle.ViewModel>>getNamedMapOfClassOfAndProviderOfViewModel2(
      ) {
    return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(PrivateTransitJourneyViewModel.class, (Provider) privateTransitJourneyViewModelProvider);
  }

  /**
   * Each create call captures the provider fields passed to it, so any field used as an argument
   * must be assigned above its use or the factory would hold null. Only providers are wired here;
   * no dependency is built until some get() runs.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final MapLayerModule mapLayerModuleParam,
      final MapConfigModule mapConfigModuleParam, final ApiModule apiModuleParam,
      final AssistanceModule assistanceModuleParam, final CoreComponent coreComponentParam) {
    // Core-owned dependencies go through the adapter classes at the end of this class, which call
    // CoreComponent on every get() and reject null results.
    this.provideCorePreferencesRepositoryProvider = new com_cyletec_core_dagger_CoreComponent_provideCorePreferencesRepository(coreComponentParam);
    this.provideApplicationContextProvider = new com_cyletec_core_dagger_CoreComponent_provideApplicationContext(coreComponentParam);
    // MapPreferencesRepository needs only the application context, so that adapter must be
    // assigned first; it gets no DoubleCheck wrapper.
    this.mapPreferencesRepositoryProvider = MapPreferencesRepository_Factory.create(provideApplicationContextProvider);
    this.providePreferencesRepositoryProvider = new com_cyletec_core_dagger_CoreComponent_providePreferencesRepository(coreComponentParam);
    this.nowMapViewModelProvider = NowMapViewModel_Factory.create(provideCorePreferencesRepositoryProvider, mapPreferencesRepositoryProvider, providePreferencesRepositoryProvider);
    this.provideRouteClientProvider = new com_cyletec_core_dagger_CoreComponent_provideRouteClient(coreComponentParam);
    this.provideStopClientProvider = new com_cyletec_core_dagger_CoreComponent_provideStopClient(coreComponentParam);
    // RouteRepository combines the route and stop clients; the same provider is reused by
    // JourneyMapDataRepository further down, so it must exist before that line.
    this.routeRepositoryProvider = RouteRepository_Factory.create(provideRouteClientProvider, provideStopClientProvider);
    this.transitRouteLayerViewModelProvider = TransitRouteLayerViewModel_Factory.create(routeRepositoryProvider);
    this.provideSojoRoutingClientProvider = new com_cyletec_core_dagger_CoreComponent_provideSojoRoutingClient(coreComponentParam);
    // CommonMapConfig is built from the MapConfig provider, so MapConfig has to be assigned before
    // the next line. Both take the wrapped provider from DoubleCheck.provider rather than the bare factory.
    this.provideMapConfigProvider = DoubleCheck.provider(MapConfigModule_ProvideMapConfigFactory.create(mapConfigModuleParam, provideApplicationContextProvider));
    this.provideCommonMapConfig$map_switzerlandReleaseProvider = DoubleCheck.provider(MapConfigModule_ProvideCommonMapConfig$map_switzerlandReleaseFactory.create(mapConfigModuleParam, provideMapConfigProvider));
    this.provideHereNowMapConfig$map_switzerlandReleaseProvider = DoubleCheck.provider(MapConfigModule_ProvideHereNowMapConfig$map_switzerlandReleaseFactory.create(mapConfigModuleParam, provideApplicationContextProvider));
    // SojoHereNowMapConfig is derived from HereNowMapConfig, mirroring the MapConfig to
    // CommonMapConfig pair above, and both are cached once per component.
    this.provideSojoHereAndNowMapConfig$map_switzerlandReleaseProvider = DoubleCheck.provider(MapConfigModule_ProvideSojoHereAndNowMapConfig$map_switzerlandReleaseFactory.create(mapConfigModuleParam, provideHereNowMapConfig$map_switzerlandReleaseProvider));
    // POIRepository takes the routing client plus the cached CommonMapConfig and
    // SojoHereNowMapConfig; it is not wrapped in DoubleCheck itself.
    this.pOIRepositoryProvider = POIRepository_Factory.create(provideSojoRoutingClientProvider, provideCommonMapConfig$map_switzerlandReleaseProvider, provideSojoHereAndNowMapConfig$map_switzerlandReleaseProvider);
    this.provideMappingPublicStationConfigUseCase$map_switzerlandReleaseProvider = DoubleCheck.provider(MapLayerModule_ProvideMappingPublicStationConfigUseCase$map_switzerlandReleaseFactory.create(mapLayerModuleParam, provideSojoHereAndNowMapConfig$map_switzerlandReleaseProvider));
    // The three MapLayerModule products are each cached; MixedPublicStationUseCase needs nothing
    // beyond the module object.
    this.provideMixedPublicStationUseCase$map_switzerlandReleaseProvider = DoubleCheck.provider(MapLayerModule_ProvideMixedPublicStationUseCase$map_switzerlandReleaseFactory.create(mapLayerModuleParam));
    this.provideMobilityServicePointConfigProvider = DoubleCheck.provider(MapLayerModule_ProvideMobilityServicePointConfigFactory.create(mapLayerModuleParam, provideApplicationContextProvider));
    // StopLayersViewModel has the most inputs here, six providers, and every one of them must be
    // assigned above this line.
    this.stopLayersViewModelProvider = StopLayersViewModel_Factory.create(pOIRepositoryProvider, provideMappingPublicStationConfigUseCase$map_switzerlandReleaseProvider, provideMixedPublicStationUseCase$map_switzerlandReleaseProvider, provideCommonMapConfig$map_switzerlandReleaseProvider, provideMobilityServicePointConfigProvider, providePreferencesRepositoryProvider);
    this.provideGoogleClientProvider = new com_cyletec_core_dagger_CoreComponent_provideGoogleClient(coreComponentParam);
    this.googleDirectionRepositoryProvider = GoogleDirectionRepository_Factory.create(provideGoogleClientProvider);
    // The Rokas chain runs API, service repo, client implementation, cached RokasClient, direction
    // repository; the API and repo are cached, so all client objects share one repo and one API.
    this.provideRokasApi$rokas_service_switzerlandReleaseProvider = DoubleCheck.provider(ApiModule_ProvideRokasApi$rokas_service_switzerlandReleaseFactory.create(apiModuleParam));
    this.rokasServiceRepoProvider = DoubleCheck.provider(RokasServiceRepo_Factory.create(provideRokasApi$rokas_service_switzerlandReleaseProvider));
    this.rokasClientImplProvider = RokasClientImpl_Factory.create(rokasServiceRepoProvider);
    // The raw Provider cast lets a Provider of RokasClientImpl serve where a Provider of
    // RokasClient is needed; without the DoubleCheck each RokasDirectionRepository built here
    // would get its own client object.
    this.provideRokasClientProvider = DoubleCheck.provider((Provider) rokasClientImplProvider);
    this.rokasDirectionRepositoryProvider = RokasDirectionRepository_Factory.create(provideRokasClientProvider);
    // Takes both the Google and the Rokas direction repositories along with
    // CorePreferencesRepository, and feeds JourneyMapDataRepository, BookmarkLayerViewModel,
    // MyLocationViewModel and PrivateTransitJourneyViewModel, so it must precede all of them.
    this.forwardingDirectionRepositoryProvider = ForwardingDirectionRepository_Factory.create(googleDirectionRepositoryProvider, rokasDirectionRepositoryProvider, provideCorePreferencesRepositoryProvider);
    // Reuses the RouteRepository and forwarding direction providers; bookmark, preview and
    // replacement journey view models all draw from it.
    this.journeyMapDataRepositoryProvider = JourneyMapDataRepository_Factory.create(routeRepositoryProvider, forwardingDirectionRepositoryProvider);
    // AssistanceClient comes from AssistanceModule rather than CoreComponent and is cached, so
    // every BookmarkLayerViewModel built here shares one client.
    this.provideAssistanceClientProvider = DoubleCheck.provider(AssistanceModule_ProvideAssistanceClientFactory.create(assistanceModuleParam));
    this.provideLocationLiveDataProvider = new com_cyletec_core_dagger_CoreComponent_provideLocationLiveData(coreComponentParam);
    this.bookmarkLayerViewModelProvider = BookmarkLayerViewModel_Factory.create(journeyMapDataRepositoryProvider, forwardingDirectionRepositoryProvider, provideAssistanceClientProvider, provideLocationLiveDataProvider, providePreferencesRepositoryProvider);
    // Needs only the routing client; its sole consumer in this component is
    // PreviewJourneyViewModel.
    this.searchAvailableServicePointUseCaseProvider = SearchAvailableServicePointUseCase_Factory.create(provideSojoRoutingClientProvider);
    this.previewJourneyViewModelProvider = PreviewJourneyViewModel_Factory.create(journeyMapDataRepositoryProvider, searchAvailableServicePointUseCaseProvider);
    this.provideCompassLiveDataProvider = new com_cyletec_core_dagger_CoreComponent_provideCompassLiveData(coreComponentParam);
    this.myLocationViewModelProvider = MyLocationViewModel_Factory.create(forwardingDirectionRepositoryProvider, provideLocationLiveDataProvider, provideCompassLiveDataProvider, provideCommonMapConfig$map_switzerlandReleaseProvider);
    this.provideDropPinConfigProvider = new com_cyletec_core_dagger_CoreComponent_provideDropPinConfig(coreComponentParam);
    this.dropPinViewModelProvider = DropPinViewModel_Factory.create(provideDropPinConfigProvider);
    // Reuses the routing client, forwarding direction repository, cached CommonMapConfig and core
    // preferences; this is the provider placed in all three view model maps.
    this.privateTransitJourneyViewModelProvider = PrivateTransitJourneyViewModel_Factory.create(provideSojoRoutingClientProvider, forwardingDirectionRepositoryProvider, provideCommonMapConfig$map_switzerlandReleaseProvider, provideCorePreferencesRepositoryProvider);
    this.replacementJourneyLayerViewModelProvider = ReplacementJourneyLayerViewModel_Factory.create(journeyMapDataRepositoryProvider);
    this.provideTransitClientProvider = new com_cyletec_core_dagger_CoreComponent_provideTransitClient(coreComponentParam);
    // GeoFenceLayerViewModel depends only on the transit client adapter set just above, and
    // nothing else in initialize reads it.
    this.geoFenceLayerViewModelProvider = GeoFenceLayerViewModel_Factory.create(provideTransitClientProvider);
  }

  /**
   * Returns the cached CommonMapConfig; the first get() builds it, and MapConfig with it, and
   * later calls return the same object.
   */
  @Override
  public CommonMapConfig provideCommonMapConfig() {
    return provideCommonMapConfig$map_switzerlandReleaseProvider.get();
  }

  /**
   * Returns the cached SojoHereNowMapConfig; its first get() also builds and caches
   * HereNowMapConfig.
   */
  @Override
  public SojoHereNowMapConfig provideSojoHereAndNowMapConfig() {
    return provideSojoHereAndNowMapConfig$map_switzerlandReleaseProvider.get();
  }

  /**
   * Both inject overloads delegate to private helpers whose returned fragment is ignored here.
   */
  @Override
  public void inject(NowMapFragment fragment) {
    injectNowMapFragment(fragment);
  }

  /**
   * Hands the fragment a new factory object through BaseMapFragment_MembersInjector, so injecting
   * the same fragment twice gives it two different factories backed by the same providers.
   */
  private NowMapFragment injectNowMapFragment(NowMapFragment instance) {
    BaseMapFragment_MembersInjector.injectFactory(instance, getFeatureModuleViewModelFactory());
    return instance;
  }

  @Override
  public void inject(RidingMapFragment fragment) {
    injectRidingMapFragment(fragment);
  }

  /**
   * Same wiring as the NowMapFragment helper: both fragment types get a factory over the same ten
   * view model providers.
   */
  private RidingMapFragment injectRidingMapFragment(RidingMapFragment instance) {
    BaseMapFragment_MembersInjector.injectFactory(instance, getFeatureModuleViewModelFactory());
    return instance;
  }

  /**
   * Collects the single required CoreComponent; the four modules cannot be set and are created
   * with their no-argument constructors in build().
   */
  private static final class Builder implements MapComponent.Builder {
    private CoreComponent coreComponent;

    @Override
    public MapComponent build() {
      // Throws if coreComponent() was never called, so no component exists without its core
      // dependency.
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      // Each build() creates new modules and a new component, so two built components share none
      // of their DoubleCheck-cached objects.
      return new DaggerMapComponent(new MapLayerModule(), new MapConfigModule(), new ApiModule(), new AssistanceModule(), coreComponent);
    }

    @Override
    public Builder coreComponent(CoreComponent coreComponent) {
      // The argument goes through Preconditions.checkNotNull before it is stored, so the null case is handled at the
      // setter rather than in build().
      Preconditions.checkNotNull(coreComponent);
      this.coreComponent = coreComponent;
      return this;
    }
  }

  /**
   * Turns CoreComponent.provideApplicationContext into a Provider; like every adapter below it
   * keeps only the component and caches nothing.
   */
  private static class com_cyletec_core_dagger_CoreComponent_provideApplicationContext implements Provider<Context> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideApplicationContext(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public Context get() {
      Context context = coreComponent.provideApplicationContext();
      // The result goes through Preconditions.checkNotNull with the non-@Nullable message before it is returned.
      // Consumers are built assuming a null context never reaches them.
      Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable component method");
      return context;
    }
  }

  /**
   * Feeds only MyLocationViewModel; a null from CoreComponent fails when that view model is built,
   * not when this component is constructed.
   */
  private static class com_cyletec_core_dagger_CoreComponent_provideCompassLiveData implements Provider<CompassLiveData> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideCompassLiveData(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public CompassLiveData get() {
      CompassLiveData compassLiveData = coreComponent.provideCompassLiveData();
      // Preconditions.checkNotNull throws a NullPointerException carrying this message when
      // CoreComponent returns null.
      Preconditions.checkNotNull(compassLiveData, "Cannot return null from a non-@Nullable component method");
      return compassLiveData;
    }
  }

  /**
   * Supplies CorePreferencesRepository to NowMapViewModel, ForwardingDirectionRepository and
   * PrivateTransitJourneyViewModel, calling CoreComponent again on each get().
   */
  private static class com_cyletec_core_dagger_CoreComponent_provideCorePreferencesRepository implements Provider<CorePreferencesRepository> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideCorePreferencesRepository(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public CorePreferencesRepository get() {
      CorePreferencesRepository corePreferencesRepository = coreComponent.provideCorePreferencesRepository();
      Preconditions.checkNotNull(corePreferencesRepository, "Cannot return null from a non-@Nullable component method");
      return corePreferencesRepository;
    }
  }

  /**
   * DropPinConfig comes from CoreComponent rather than from the map modules, and DropPinViewModel
   * is its only consumer.
   */
  private static class com_cyletec_core_dagger_CoreComponent_provideDropPinConfig implements Provider<DropPinConfig> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideDropPinConfig(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public DropPinConfig get() {
      DropPinConfig dropPinConfig = coreComponent.provideDropPinConfig();
      Preconditions.checkNotNull(dropPinConfig, "Cannot return null from a non-@Nullable component method");
      return dropPinConfig;
    }
  }

  /**
   * Used only by GoogleDirectionRepository, which in turn feeds ForwardingDirectionRepository.
   */
  private static class com_cyletec_core_dagger_CoreComponent_provideGoogleClient implements Provider<GoogleClient> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideGoogleClient(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public GoogleClient get() {
      GoogleClient googleClient = coreComponent.provideGoogleClient();
      Preconditions.checkNotNull(googleClient, "Cannot return null from a non-@Nullable component method");
      return googleClient;
    }
  }

  /**
   * LocationLiveData reaches BookmarkLayerViewModel and MyLocationViewModel through this adapter;
   * whether they see one shared instance depends on what CoreComponent returns.
   */
  private static class com_cyletec_core_dagger_CoreComponent_provideLocationLiveData implements Provider<LocationLiveData> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideLocationLiveData(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public LocationLiveData get() {
      LocationLiveData locationLiveData = coreComponent.provideLocationLiveData();
      Preconditions.checkNotNull(locationLiveData, "Cannot return null from a non-@Nullable component method");
      return locationLiveData;
    }
  }

  /**
   * PreferencesRepository, separate from CorePreferencesRepository, reaches NowMapViewModel,
   * StopLayersViewModel and BookmarkLayerViewModel.
   */
  private static class com_cyletec_core_dagger_CoreComponent_providePreferencesRepository implements Provider<PreferencesRepository> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_providePreferencesRepository(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public PreferencesRepository get() {
      PreferencesRepository preferencesRepository = coreComponent.providePreferencesRepository();
      Preconditions.checkNotNull(preferencesRepository, "Cannot return null from a non-@Nullable component method");
      return preferencesRepository;
    }
  }

  /**
   * RouteClient feeds only RouteRepository.
   */
  private static class com_cyletec_core_dagger_CoreComponent_provideRouteClient implements Provider<RouteClient> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideRouteClient(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public RouteClient get() {
      RouteClient routeClient = coreComponent.provideRouteClient();
      Preconditions.checkNotNull(routeClient, "Cannot return null from a non-@Nullable component method");
      return routeClient;
    }
  }

  /**
   * The routing client is read by POIRepository, SearchAvailableServicePointUseCase and
   * PrivateTransitJourneyViewModel.
   */
  private static class com_cyletec_core_dagger_CoreComponent_provideSojoRoutingClient implements Provider<SojoRoutingClient> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideSojoRoutingClient(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public SojoRoutingClient get() {
      SojoRoutingClient sojoRoutingClient = coreComponent.provideSojoRoutingClient();
      Preconditions.checkNotNull(sojoRoutingClient, "Cannot return null from a non-@Nullable component method");
      return sojoRoutingClient;
    }
  }

  /**
   * StopClient is paired with RouteClient inside RouteRepository.
   */
  private static class com_cyletec_core_dagger_CoreComponent_provideStopClient implements Provider<StopClient> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideStopClient(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public StopClient get() {
      StopClient stopClient = coreComponent.provideStopClient();
      Preconditions.checkNotNull(stopClient, "Cannot return null from a non-@Nullable component method");
      return stopClient;
    }
  }

  /**
   * TransitClient serves GeoFenceLayerViewModel alone.
   */
  private static class com_cyletec_core_dagger_CoreComponent_provideTransitClient implements Provider<TransitClient> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideTransitClient(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public TransitClient get() {
      TransitClient transitClient = coreComponent.provideTransitClient();
      Preconditions.checkNotNull(transitClient, "Cannot return null from a non-@Nullable component method");
      return transitClient;
    }
  }
}
