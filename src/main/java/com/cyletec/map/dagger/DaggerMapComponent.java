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

import f.d.c_2;
import f.d.f_2;
import f.d.h_2;

import h.a.a_2;

import java.util.Collections;

/**
 * Graph for the map feature. It hands out view-model providers to map fragments and exposes two
 * map configs. Every dependency from outside this feature comes from the CoreComponent passed to
 * the builder; the other modules are created inside build().
 */
public final class DaggerMapComponent implements MapComponent {
  private a_2<BookmarkLayerViewModel> bookmarkLayerViewModelProvider;

  private a_2<DropPinViewModel> dropPinViewModelProvider;

  private a_2<ForwardingDirectionRepository> forwardingDirectionRepositoryProvider;

  private a_2<GeoFenceLayerViewModel> geoFenceLayerViewModelProvider;

  private a_2<GoogleDirectionRepository> googleDirectionRepositoryProvider;

  private a_2<JourneyMapDataRepository> journeyMapDataRepositoryProvider;

  private a_2<MapPreferencesRepository> mapPreferencesRepositoryProvider;

  private a_2<MyLocationViewModel> myLocationViewModelProvider;

  private a_2<NowMapViewModel> nowMapViewModelProvider;

  private a_2<POIRepository> pOIRepositoryProvider;

  private a_2<PreviewJourneyViewModel> previewJourneyViewModelProvider;

  private a_2<PrivateTransitJourneyViewModel> privateTransitJourneyViewModelProvider;

  private a_2<ReplacementJourneyLayerViewModel> replacementJourneyLayerViewModelProvider;

  private a_2<RokasDirectionRepository> rokasDirectionRepositoryProvider;

  private a_2<RouteRepository> routeRepositoryProvider;

  private a_2<SearchAvailableServicePointUseCase> searchAvailableServicePointUseCaseProvider;

  private a_2<StopLayersViewModel> stopLayersViewModelProvider;

  private a_2<TransitRouteLayerViewModel> transitRouteLayerViewModelProvider;

  private a_2<Context> provideApplicationContextProvider;

  private a_2<AssistanceClient> provideAssistanceClientProvider;

  private a_2<CommonMapConfig> provideCommonMapConfig$map_switzerlandReleaseProvider;

  private a_2<CompassLiveData> provideCompassLiveDataProvider;

  private a_2<CorePreferencesRepository> provideCorePreferencesRepositoryProvider;

  private a_2<DropPinConfig> provideDropPinConfigProvider;

  private a_2<GoogleClient> provideGoogleClientProvider;

  private a_2<HereNowMapConfig> provideHereNowMapConfig$map_switzerlandReleaseProvider;

  private a_2<LocationLiveData> provideLocationLiveDataProvider;

  private a_2<MapConfig> provideMapConfigProvider;

  private a_2<MappingPublicStationConfigUseCase> provideMappingPublicStationConfigUseCase$map_switzerlandReleaseProvider;

  private a_2<MixedPublicStationUseCase> provideMixedPublicStationUseCase$map_switzerlandReleaseProvider;

  private a_2<MobilityServicePointConfig> provideMobilityServicePointConfigProvider;

  private a_2<PreferencesRepository> providePreferencesRepositoryProvider;

  private a_2<RokasApi> provideRokasApi$rokas_service_switzerlandReleaseProvider;

  private a_2<RokasClient> provideRokasClientProvider;

  private a_2<RouteClient> provideRouteClientProvider;

  private a_2<SojoHereNowMapConfig> provideSojoHereAndNowMapConfig$map_switzerlandReleaseProvider;

  private a_2<SojoRoutingClient> provideSojoRoutingClientProvider;

  private a_2<StopClient> provideStopClientProvider;

  private a_2<TransitClient> provideTransitClientProvider;

  private a_2<RokasClientImpl> rokasClientImplProvider;

  private a_2<RokasServiceRepo> rokasServiceRepoProvider;

  /**
   * Private, so builder() is the only way in. Each built component gets its own set of provider
   * fields, so two components never share what those providers hold.
   */
  private DaggerMapComponent(MapLayerModule mapLayerModuleParam,
      MapConfigModule mapConfigModuleParam, ApiModule apiModuleParam,
      AssistanceModule assistanceModuleParam, CoreComponent coreComponentParam) {

    // All wiring happens once, here. After construction the provider fields are only read, never
    // reassigned.
    initialize(mapLayerModuleParam, mapConfigModuleParam, apiModuleParam, assistanceModuleParam, coreComponentParam);

  }

  /**
   * The caller must supply a CoreComponent before calling build(). No other builder setter exists.
   */
  public static MapComponent.Builder builder() {
    return new Builder();
  }

  /**
   * A new factory and new maps are built on every call, so each injected fragment gets its own
   * factory. The providers inside the maps are the shared fields, though, so what those providers
   * return is decided by them, not by the factory.
   */
  private FeatureModuleViewModelFactory getFeatureModuleViewModelFactory(
      ) {
    
    return new FeatureModuleViewModelFactory(this.getMapOfClassOfAndProviderOfViewModel(), this.getNamedMapOfClassOfAndProviderOfViewModel(), this.getNamedMapOfClassOfAndProviderOfViewModel2());
  }

  private java.util.Map<java.lang.Class<? extends androidx.lifecycle.ViewModel>, h.a.a_2<androidx.lifecycle.ViewModel>>getMapOfClassOfAndProviderOfViewModel(
      ) {
    // The 10 equals the number of entries chained below. Keep them in step when a view model is
    // added or removed. Each provider is cast to the raw type because an a_2 of a ViewModel
    // subclass is not an a_2<ViewModel> under Java's invariant generics.
    return f_2.<Class<? extends ViewModel>, a_2<ViewModel>>a(10)
        .a(NowMapViewModel.class, (a_2) nowMapViewModelProvider)
        .a(TransitRouteLayerViewModel.class, (a_2) transitRouteLayerViewModelProvider)
        .a(StopLayersViewModel.class, (a_2) stopLayersViewModelProvider)
        .a(BookmarkLayerViewModel.class, (a_2) bookmarkLayerViewModelProvider)
        .a(PreviewJourneyViewModel.class, (a_2) previewJourneyViewModelProvider)
        .a(MyLocationViewModel.class, (a_2) myLocationViewModelProvider)
        .a(DropPinViewModel.class, (a_2) dropPinViewModelProvider)
        .a(PrivateTransitJourneyViewModel.class, (a_2) privateTransitJourneyViewModelProvider)
        .a(ReplacementJourneyLayerViewModel.class, (a_2) replacementJourneyLayerViewModelProvider)
        .a(GeoFenceLayerViewModel.class, (a_2) geoFenceLayerViewModelProvider)
        .a();
  }

  /**
   * Holds a single key, PrivateTransitJourneyViewModel, mapped to the same provider field used in
   * the main map. Collections.singletonMap returns an immutable map, so the factory cannot add to
   * it.
   */
  private java.util.Map<java.lang.Class<? extends androidx.lifecycle.ViewModel>, h.a.a_2<androidx.lifecycle.ViewModel>>getNamedMapOfClassOfAndProviderOfViewModel(
      ) {
    return Collections.<Class<? extends ViewModel>, a_2<ViewModel>>singletonMap(PrivateTransitJourneyViewModel.class, (a_2) privateTransitJourneyViewModelProvider);
  }

  /**
   * Same content as the map above: one PrivateTransitJourneyViewModel entry backed by the same
   * provider field.
   */
  private java.util.Map<java.lang.Class<? extends androidx.lifecycle.ViewModel>, h.a.a_2<androidx.lifecycle.ViewModel>>getNamedMapOfClassOfAndProviderOfViewModel2(
      ) {
    return Collections.<Class<? extends ViewModel>, a_2<ViewModel>>singletonMap(PrivateTransitJourneyViewModel.class, (a_2) privateTransitJourneyViewModelProvider);
  }

  /**
   * Order matters. Every provider field is read at the moment it is passed to a later factory. If
   * an assignment moved below its first use, the later factory would capture null, and the failure
   * would only appear when that provider is first asked for a value.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final MapLayerModule mapLayerModuleParam,
      final MapConfigModule mapConfigModuleParam, final ApiModule apiModuleParam,
      final AssistanceModule assistanceModuleParam, final CoreComponent coreComponentParam) {
    // The CoreComponent wrappers are created before anything that consumes them. They read nothing
    // at this point; the core component is only called when get() runs.
    this.provideCorePreferencesRepositoryProvider = new com_cyletec_core_dagger_CoreComponent_provideCorePreferencesRepository(coreComponentParam);
    this.provideApplicationContextProvider = new com_cyletec_core_dagger_CoreComponent_provideApplicationContext(coreComponentParam);
    // MapPreferencesRepository depends only on the application context, so that wrapper must be
    // assigned first.
    this.mapPreferencesRepositoryProvider = MapPreferencesRepository_Factory.create(provideApplicationContextProvider);
    this.providePreferencesRepositoryProvider = new com_cyletec_core_dagger_CoreComponent_providePreferencesRepository(coreComponentParam);
    this.nowMapViewModelProvider = NowMapViewModel_Factory.create(provideCorePreferencesRepositoryProvider, mapPreferencesRepositoryProvider, providePreferencesRepositoryProvider);
    this.provideRouteClientProvider = new com_cyletec_core_dagger_CoreComponent_provideRouteClient(coreComponentParam);
    this.provideStopClientProvider = new com_cyletec_core_dagger_CoreComponent_provideStopClient(coreComponentParam);
    this.routeRepositoryProvider = RouteRepository_Factory.create(provideRouteClientProvider, provideStopClientProvider);
    this.transitRouteLayerViewModelProvider = TransitRouteLayerViewModel_Factory.create(routeRepositoryProvider);
    this.provideSojoRoutingClientProvider = new com_cyletec_core_dagger_CoreComponent_provideSojoRoutingClient(coreComponentParam);
    // CommonMapConfig is built from the MapConfig provider, so MapConfig has to be assigned before
    // the next line. Both take the wrapped provider from c_2.b rather than the bare factory.
    this.provideMapConfigProvider = c_2.b(MapConfigModule_ProvideMapConfigFactory.create(mapConfigModuleParam, provideApplicationContextProvider));
    this.provideCommonMapConfig$map_switzerlandReleaseProvider = c_2.b(MapConfigModule_ProvideCommonMapConfig$map_switzerlandReleaseFactory.create(mapConfigModuleParam, provideMapConfigProvider));
    this.provideHereNowMapConfig$map_switzerlandReleaseProvider = c_2.b(MapConfigModule_ProvideHereNowMapConfig$map_switzerlandReleaseFactory.create(mapConfigModuleParam, provideApplicationContextProvider));
    // The Sojo config takes the HereNow config provider, not the context, so the line above must
    // stay first.
    this.provideSojoHereAndNowMapConfig$map_switzerlandReleaseProvider = c_2.b(MapConfigModule_ProvideSojoHereAndNowMapConfig$map_switzerlandReleaseFactory.create(mapConfigModuleParam, provideHereNowMapConfig$map_switzerlandReleaseProvider));
    this.pOIRepositoryProvider = POIRepository_Factory.create(provideSojoRoutingClientProvider, provideCommonMapConfig$map_switzerlandReleaseProvider, provideSojoHereAndNowMapConfig$map_switzerlandReleaseProvider);
    // The station-mapping use case reads the Sojo config, which is why it comes after line 228.
    this.provideMappingPublicStationConfigUseCase$map_switzerlandReleaseProvider = c_2.b(MapLayerModule_ProvideMappingPublicStationConfigUseCase$map_switzerlandReleaseFactory.create(mapLayerModuleParam, provideSojoHereAndNowMapConfig$map_switzerlandReleaseProvider));
    this.provideMixedPublicStationUseCase$map_switzerlandReleaseProvider = c_2.b(MapLayerModule_ProvideMixedPublicStationUseCase$map_switzerlandReleaseFactory.create(mapLayerModuleParam));
    this.provideMobilityServicePointConfigProvider = c_2.b(MapLayerModule_ProvideMobilityServicePointConfigFactory.create(mapLayerModuleParam, provideApplicationContextProvider));
    // Six inputs. The POI repository, both station use cases, the common config and the
    // service-point config must all be assigned above this line.
    this.stopLayersViewModelProvider = StopLayersViewModel_Factory.create(pOIRepositoryProvider, provideMappingPublicStationConfigUseCase$map_switzerlandReleaseProvider, provideMixedPublicStationUseCase$map_switzerlandReleaseProvider, provideCommonMapConfig$map_switzerlandReleaseProvider, provideMobilityServicePointConfigProvider, providePreferencesRepositoryProvider);
    this.provideGoogleClientProvider = new com_cyletec_core_dagger_CoreComponent_provideGoogleClient(coreComponentParam);
    this.googleDirectionRepositoryProvider = GoogleDirectionRepository_Factory.create(provideGoogleClientProvider);
    // The Rokas chain runs API, then service repo, then client implementation, then client. Each
    // step takes the provider assigned just before it.
    this.provideRokasApi$rokas_service_switzerlandReleaseProvider = c_2.b(ApiModule_ProvideRokasApi$rokas_service_switzerlandReleaseFactory.create(apiModuleParam));
    this.rokasServiceRepoProvider = c_2.b(RokasServiceRepo_Factory.create(provideRokasApi$rokas_service_switzerlandReleaseProvider));
    this.rokasClientImplProvider = RokasClientImpl_Factory.create(rokasServiceRepoProvider);
    // The implementation provider is cast to the raw type so it can stand as the RokasClient
    // binding. Asking for a RokasClient therefore yields a RokasClientImpl built from
    // rokasServiceRepoProvider.
    this.provideRokasClientProvider = c_2.b((a_2) rokasClientImplProvider);
    this.rokasDirectionRepositoryProvider = RokasDirectionRepository_Factory.create(provideRokasClientProvider);
    // Receives both the Google and the Rokas direction repositories plus the core preferences.
    // Both repositories must already be assigned.
    this.forwardingDirectionRepositoryProvider = ForwardingDirectionRepository_Factory.create(googleDirectionRepositoryProvider, rokasDirectionRepositoryProvider, provideCorePreferencesRepositoryProvider);
    // This one provider field is shared by the bookmark, preview and replacement view models. A
    // change to its wiring reaches all three.
    this.journeyMapDataRepositoryProvider = JourneyMapDataRepository_Factory.create(routeRepositoryProvider, forwardingDirectionRepositoryProvider);
    // The assistance client comes from AssistanceModule, not from the core component. The builder
    // creates that module with its no-argument constructor.
    this.provideAssistanceClientProvider = c_2.b(AssistanceModule_ProvideAssistanceClientFactory.create(assistanceModuleParam));
    this.provideLocationLiveDataProvider = new com_cyletec_core_dagger_CoreComponent_provideLocationLiveData(coreComponentParam);
    this.bookmarkLayerViewModelProvider = BookmarkLayerViewModel_Factory.create(journeyMapDataRepositoryProvider, forwardingDirectionRepositoryProvider, provideAssistanceClientProvider, provideLocationLiveDataProvider, providePreferencesRepositoryProvider);
    this.searchAvailableServicePointUseCaseProvider = SearchAvailableServicePointUseCase_Factory.create(provideSojoRoutingClientProvider);
    this.previewJourneyViewModelProvider = PreviewJourneyViewModel_Factory.create(journeyMapDataRepositoryProvider, searchAvailableServicePointUseCaseProvider);
    this.provideCompassLiveDataProvider = new com_cyletec_core_dagger_CoreComponent_provideCompassLiveData(coreComponentParam);
    // Like the bookmark and private-transit view models, this receives the forwarding direction
    // repository, so it sees the same Google and Rokas wiring.
    this.myLocationViewModelProvider = MyLocationViewModel_Factory.create(forwardingDirectionRepositoryProvider, provideLocationLiveDataProvider, provideCompassLiveDataProvider, provideCommonMapConfig$map_switzerlandReleaseProvider);
    this.provideDropPinConfigProvider = new com_cyletec_core_dagger_CoreComponent_provideDropPinConfig(coreComponentParam);
    this.dropPinViewModelProvider = DropPinViewModel_Factory.create(provideDropPinConfigProvider);
    this.privateTransitJourneyViewModelProvider = PrivateTransitJourneyViewModel_Factory.create(provideSojoRoutingClientProvider, forwardingDirectionRepositoryProvider, provideCommonMapConfig$map_switzerlandReleaseProvider, provideCorePreferencesRepositoryProvider);
    this.replacementJourneyLayerViewModelProvider = ReplacementJourneyLayerViewModel_Factory.create(journeyMapDataRepositoryProvider);
    this.provideTransitClientProvider = new com_cyletec_core_dagger_CoreComponent_provideTransitClient(coreComponentParam);
    this.geoFenceLayerViewModelProvider = GeoFenceLayerViewModel_Factory.create(provideTransitClientProvider);
  }

  /**
   * Returns whatever the provider assigned on line 226 yields. That is the same provider the
   * stop-layer, my-location and private-transit view models receive.
   */
  @Override
  public CommonMapConfig provideCommonMapConfig() {
    return provideCommonMapConfig$map_switzerlandReleaseProvider.get();
  }

  /**
   * Backed by the provider assigned on line 228, which the POI repository and the station-mapping
   * use case also use.
   */
  @Override
  public SojoHereNowMapConfig provideSojoHereAndNowMapConfig() {
    return provideSojoHereAndNowMapConfig$map_switzerlandReleaseProvider.get();
  }

  @Override
  public void inject(NowMapFragment fragment) {
    injectNowMapFragment(fragment);
  }

  /**
   * The only member set is the view-model factory, through the base map fragment's injector. The
   * riding fragment below is treated the same way. The returned instance is not used by inject().
   */
  private NowMapFragment injectNowMapFragment(NowMapFragment instance) {
    BaseMapFragment_MembersInjector.injectFactory(instance, getFeatureModuleViewModelFactory());
    return instance;
  }

  @Override
  public void inject(RidingMapFragment fragment) {
    injectRidingMapFragment(fragment);
  }

  private RidingMapFragment injectRidingMapFragment(RidingMapFragment instance) {
    BaseMapFragment_MembersInjector.injectFactory(instance, getFeatureModuleViewModelFactory());
    return instance;
  }

  /**
   * Only the CoreComponent can be supplied from outside. The four modules are always created fresh
   * in build().
   */
  private static final class Builder implements MapComponent.Builder {
    private CoreComponent coreComponent;

    @Override
    public MapComponent build() {
      // If coreComponent() was never called, the field is still null when it reaches this check.
      h_2.a(coreComponent, CoreComponent.class);
      // Module instances are not kept by the builder, so calling build() twice yields two
      // independent components over the same CoreComponent.
      return new DaggerMapComponent(new MapLayerModule(), new MapConfigModule(), new ApiModule(), new AssistanceModule(), coreComponent);
    }

    @Override
    public Builder coreComponent(CoreComponent coreComponent) {
      // The argument goes through h_2.a before it is stored, so the null case is handled at the
      // setter rather than in build().
      h_2.a(coreComponent);
      this.coreComponent = coreComponent;
      return this;
    }
  }

  /**
   * Adapter that reads the application context from the CoreComponent on every get(). It keeps no
   * value of its own, so caching is up to the core component. The wrappers below follow the same
   * pattern for one core method each.
   */
  private static class com_cyletec_core_dagger_CoreComponent_provideApplicationContext implements a_2<Context> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideApplicationContext(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public Context get() {
      Context context = coreComponent.provideApplicationContext();
      // The result goes through h_2.a with the non-@Nullable message before it is returned.
      // Consumers are built assuming a null context never reaches them.
      h_2.a(context, "Cannot return null from a non-@Nullable component method");
      return context;
    }
  }

  private static class com_cyletec_core_dagger_CoreComponent_provideCompassLiveData implements a_2<CompassLiveData> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideCompassLiveData(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public CompassLiveData get() {
      CompassLiveData compassLiveData = coreComponent.provideCompassLiveData();
      h_2.a(compassLiveData, "Cannot return null from a non-@Nullable component method");
      return compassLiveData;
    }
  }

  private static class com_cyletec_core_dagger_CoreComponent_provideCorePreferencesRepository implements a_2<CorePreferencesRepository> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideCorePreferencesRepository(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public CorePreferencesRepository get() {
      CorePreferencesRepository corePreferencesRepository = coreComponent.provideCorePreferencesRepository();
      h_2.a(corePreferencesRepository, "Cannot return null from a non-@Nullable component method");
      return corePreferencesRepository;
    }
  }

  private static class com_cyletec_core_dagger_CoreComponent_provideDropPinConfig implements a_2<DropPinConfig> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideDropPinConfig(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public DropPinConfig get() {
      DropPinConfig dropPinConfig = coreComponent.provideDropPinConfig();
      h_2.a(dropPinConfig, "Cannot return null from a non-@Nullable component method");
      return dropPinConfig;
    }
  }

  private static class com_cyletec_core_dagger_CoreComponent_provideGoogleClient implements a_2<GoogleClient> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideGoogleClient(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public GoogleClient get() {
      GoogleClient googleClient = coreComponent.provideGoogleClient();
      h_2.a(googleClient, "Cannot return null from a non-@Nullable component method");
      return googleClient;
    }
  }

  private static class com_cyletec_core_dagger_CoreComponent_provideLocationLiveData implements a_2<LocationLiveData> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideLocationLiveData(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public LocationLiveData get() {
      LocationLiveData locationLiveData = coreComponent.provideLocationLiveData();
      h_2.a(locationLiveData, "Cannot return null from a non-@Nullable component method");
      return locationLiveData;
    }
  }

  private static class com_cyletec_core_dagger_CoreComponent_providePreferencesRepository implements a_2<PreferencesRepository> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_providePreferencesRepository(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public PreferencesRepository get() {
      PreferencesRepository preferencesRepository = coreComponent.providePreferencesRepository();
      h_2.a(preferencesRepository, "Cannot return null from a non-@Nullable component method");
      return preferencesRepository;
    }
  }

  private static class com_cyletec_core_dagger_CoreComponent_provideRouteClient implements a_2<RouteClient> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideRouteClient(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public RouteClient get() {
      RouteClient routeClient = coreComponent.provideRouteClient();
      h_2.a(routeClient, "Cannot return null from a non-@Nullable component method");
      return routeClient;
    }
  }

  private static class com_cyletec_core_dagger_CoreComponent_provideSojoRoutingClient implements a_2<SojoRoutingClient> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideSojoRoutingClient(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public SojoRoutingClient get() {
      SojoRoutingClient sojoRoutingClient = coreComponent.provideSojoRoutingClient();
      h_2.a(sojoRoutingClient, "Cannot return null from a non-@Nullable component method");
      return sojoRoutingClient;
    }
  }

  private static class com_cyletec_core_dagger_CoreComponent_provideStopClient implements a_2<StopClient> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideStopClient(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public StopClient get() {
      StopClient stopClient = coreComponent.provideStopClient();
      h_2.a(stopClient, "Cannot return null from a non-@Nullable component method");
      return stopClient;
    }
  }

  private static class com_cyletec_core_dagger_CoreComponent_provideTransitClient implements a_2<TransitClient> {
    private final CoreComponent coreComponent;

    com_cyletec_core_dagger_CoreComponent_provideTransitClient(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public TransitClient get() {
      TransitClient transitClient = coreComponent.provideTransitClient();
      h_2.a(transitClient, "Cannot return null from a non-@Nullable component method");
      return transitClient;
    }
  }
}
