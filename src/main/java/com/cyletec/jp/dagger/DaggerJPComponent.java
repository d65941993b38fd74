/*
 * Wires the journey-planner screens to their dependencies with Dagger. The builder collects a core
 * component, region and flavor strings and map bounds, and the constructor runs initialize once to
 * build a chain of providers. Providers wrapped in DoubleCheck hand out one shared instance for
 * the life of this component, while the unwrapped ones add no caching of their own. Values owned
 * by the core component enter the graph only through small adapter providers that query it again
 * on every get() and reject null. Every inject method gives its fragment a newly built view-model
 * factory backed by three class-to-provider maps, and one fragment also receives objects set
 * directly.
 */
package com.cyletec.jp.dagger;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.cyletec.core.achitecture.base.BaseDialogFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.core.data.repo.CorePreferencesRepository;
import com.cyletec.core.data.usecase.BannerItemUseCase;
import com.cyletec.core.data.usecase.GetJourneyUseCase;
import com.cyletec.core.data.usecase.GetJourneyUseCase_Factory;
import com.cyletec.core.data.usecase.GetPrivateTransitJourneyUseCase;
import com.cyletec.core.data.usecase.GetPrivateTransitJourneyUseCase_Factory;
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;
import com.cyletec.googledirection.GoogleClient;
import com.cyletec.jp.dagger.module.CommonModule;
import com.cyletec.jp.dagger.module.CommonModule_ProvideJPWapperFactory;
import com.cyletec.jp.dagger.module.CommonModule_ProvidePermissionUsecaseFactory;
import com.cyletec.jp.dagger.module.CommonModule_ProvidePlaceClientFactory;
import com.cyletec.jp.data.repository.GoogleGeocodingRepository;
import com.cyletec.jp.data.repository.GoogleGeocodingRepository_Factory;
import com.cyletec.jp.data.repository.GooglePlacesRepository;
import com.cyletec.jp.data.repository.GooglePlacesRepository_Factory;
import com.cyletec.jp.data.repository.PlacesSearchRepository;
import com.cyletec.jp.data.repository.PlacesSearchRepository_Factory;
import com.cyletec.jp.data.repository.PreferenceRepository;
import com.cyletec.jp.data.repository.PreferenceRepository_Factory;
import com.cyletec.jp.data.repository.StationRepository;
import com.cyletec.jp.data.repository.StationRepository_Factory;
import com.cyletec.jp.data.repository.UserRepository;
import com.cyletec.jp.data.repository.UserRepository_Factory;
import com.cyletec.jp.data.usecase.CheckInterModalRuleUseCase;
import com.cyletec.jp.ui.home.HomeScreenFragment;
import com.cyletec.jp.ui.home.HomeScreenViewModel;
import com.cyletec.jp.ui.home.HomeScreenViewModel_Factory;
import com.cyletec.jp.ui.nudgemodal.mobility.MobilityModalFragment;
import com.cyletec.jp.ui.nudgemodal.mobility.MobilityModalViewModel;
import com.cyletec.jp.ui.nudgemodal.mobility.MobilityModalViewModel_Factory;
import com.cyletec.jp.ui.nudgemodal.occupancy.OccupancyModalFragment;
import com.cyletec.jp.ui.nudgemodal.occupancy.OccupancyModalViewModel;
import com.cyletec.jp.ui.nudgemodal.occupancy.OccupancyModalViewModel_Factory;
import com.cyletec.jp.ui.results.JourneyResultsFragment;
import com.cyletec.jp.ui.results.JourneyResultsFragment_MembersInjector;
import com.cyletec.jp.ui.results.JourneyResultsViewModel;
import com.cyletec.jp.ui.results.journeys.recalculate.RecalculatingRouteDialogFragment;
import com.cyletec.jp.ui.results.journeys.recalculate.RecalculatingRouteViewModel;
import com.cyletec.jp.ui.results.journeys.recalculate.RecalculatingRouteViewModel_Factory;
import com.cyletec.jp.ui.results.journeys.search.PlacesSearchAuthenticatedModeViewModel;
import com.cyletec.jp.ui.results.journeys.search.PlacesSearchAuthenticatedModeViewModel_Factory;
import com.cyletec.jp.ui.results.journeys.search.PlacesSearchFragment;
import com.cyletec.jp.ui.results.journeys.search.PlacesSearchViewModel;
import com.cyletec.jp.ui.results.journeys.search.PlacesSearchViewModel_Factory;
import com.cyletec.jp.ui.results.journeys.timefilter.TimeFilterDialogFragment;
import com.cyletec.jp.ui.results.journeys.timefilter.TimeFilterDialogFragment_MembersInjector;
import com.cyletec.jp.ui.results.journeys.timefilter.TimeFilterDialogViewModel;
import com.cyletec.jp.ui.results.journeys.timefilter.TimeFilterDialogViewModel_Factory;
import com.cyletec.jp.utils.wrapper.JourneyPlannerWrapper;
import com.cyletec.vibe.Profile;
import com.cyletec.vibe.Sidekick;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.libraries.places.api.net.PlacesClient;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.Collections;
import java.util.Map;

public final class DaggerJPComponent implements JPComponent {
  /**
   * Scoped through DoubleCheck in initialize, so RecalculatingRouteViewModel and every
   * JourneyResultsViewModel built by this component share one GetJourneyUseCase.
   */
  private Provider<GetJourneyUseCase> getJourneyUseCaseProvider;

  private Provider<GetPrivateTransitJourneyUseCase> getPrivateTransitJourneyUseCaseProvider;

  private Provider<GoogleGeocodingRepository> googleGeocodingRepositoryProvider;

  private Provider<GooglePlacesRepository> googlePlacesRepositoryProvider;

  private Provider<HomeScreenViewModel> homeScreenViewModelProvider;

  private Provider<MobilityModalViewModel> mobilityModalViewModelProvider;

  private Provider<PlacesSearchAuthenticatedModeViewModel> placesSearchAuthenticatedModeViewModelProvider;

  private Provider<PlacesSearchRepository> placesSearchRepositoryProvider;

  private Provider<PlacesSearchViewModel> placesSearchViewModelProvider;

  /**
   * Scoped, so the repositories, the view models and providePrefPro all receive the same
   * PreferenceRepository instance.
   */
  private Provider<PreferenceRepository> preferenceRepositoryProvider;

  private Provider<Context> provideApplicationContextProvider;

  private Provider<CorePreferencesRepository> provideCorePreferencesRepositoryProvider;

  private Provider<GoogleClient> provideGoogleClientProvider;

  private Provider<JourneyPlannerWrapper> provideJPWapperProvider;

  private Provider<LocationLiveData> provideLocationLiveDataProvider;

  private Provider<BannerItemUseCase> providePermissionUsecaseProvider;

  private Provider<PlacesClient> providePlaceClientProvider;

  private Provider<Profile> provideProfileProvider;

  private Provider<Sidekick> provideSidekickProvider;

  private Provider<SojoRoutingClient> provideSojoRoutingClientProvider;

  private Provider<RecalculatingRouteViewModel> recalculatingRouteViewModelProvider;

  /**
   * Holds the bounds passed to the builder through InstanceFactory, so every get() returns that
   * same object.
   */
  private Provider<LatLngBounds> regionLatLngBoundsProvider;

  /**
   * Holds the region string from the builder through InstanceFactory; it is read by the
   * CommonModule wrapper factory and nowhere else.
   */
  private Provider<String> regionProvider;

  private Provider<StationRepository> stationRepositoryProvider;

  private Provider<UserRepository> userRepositoryProvider;

  /**
   * Kept as a field because the inject methods and getJourneyResultsViewModel call the core
   * component directly at injection time, not only through the adapter providers built in
   * initialize.
   */
  private final CoreComponent coreComponent;

  /**
   * Construction resolves no dependency: initialize only stores provider objects, so the core
   * component is first queried when some provider's get() runs.
   */
  private DaggerJPComponent(CommonModule commonModuleParam, CoreComponent coreComponentParam,
      String regionParam, String flavorParam, LatLngBounds regionLatLngBoundsParam) {
    this.coreComponent = coreComponentParam;
    initialize(commonModuleParam, coreComponentParam, regionParam, flavorParam, regionLatLngBoundsParam);
  }

  /**
   * Entry point for callers; all four builder values must be set before build() or construction
   * fails.
   */
  public static JPComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new factory and three new maps on each call, so two fragments injected one after the
   * other never share a factory object, though scoped providers inside the maps still share their
   * instances.
   */
  private FeatureModuleViewModelFactory getFeatureModuleViewModelFactory(
      ) {
    return new FeatureModuleViewModelFactory(getMapOfClassOfAndProviderOfViewModel(), getNamedMapOfClassOfAndProviderOfViewModel(), getNamedMapOfClassOfAndProviderOfViewModel2());
  }

  /**
   * Built directly rather than through the view-model maps, so each call creates a new view model.
   * The core preferences repositories are fetched right away, while DoubleCheck.lazy defers the
   * routing client until the view model first asks for it and then reuses that client for this
   * Lazy.
   */
  private JourneyResultsViewModel getJourneyResultsViewModel() {
    return new JourneyResultsViewModel(getJourneyUseCaseProvider.get(), Preconditions.checkNotNull(coreComponent.provideCorePreferencesRepository(), "Cannot return null from a non-@Nullable component method"), Preconditions.checkNotNull(coreComponent.providePreferencesRepository(), "Cannot return null from a non-@Nullable component method"), DoubleCheck.lazy(provideSojoRoutingClientProvider), new CheckInterModalRuleUseCase());
  }

  /**
   * The capacity 6 matches the six put calls. The raw Provider casts let each typed provider be
   * stored as Provider<ViewModel>.
   */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel(
      ) {
    return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(6).put(MobilityModalViewModel.class, ((Provider) mobilityModalViewModelProvider)).put(OccupancyModalViewModel.class, ((Provider) OccupancyModalViewModel_Factory.create())).put(HomeScreenViewModel.class, ((Provider) homeScreenViewModelProvider)).put(PlacesSearchViewModel.class, ((Provider) placesSearchViewModelProvider)).put(TimeFilterDialogViewModel.class, ((Provider) TimeFilterDialogViewModel_Factory.create())).put(RecalculatingRouteViewModel.class, ((Provider) recalculatingRouteViewModelProvider)).build();
  }

  /**
   * A single-entry immutable map holding only the time-filter view model's factory.
   */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getNamedMapOfClassOfAndProviderOfViewModel(
      ) {
    return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(TimeFilterDialogViewModel.class, ((Provider) TimeFilterDialogViewModel_Factory.create()));
  }

  /**
   * Under the PlacesSearchViewModel key this map stores the authenticated-mode provider, not
   * placesSearchViewModelProvider. Any lookup of that class in this map gets the
   * authenticated-mode view model's provider.
   */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getNamedMapOfClassOfAndProviderOfViewModel2(
      ) {
    return
      MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(2).put(PlacesSearchViewModel.class, ((Provider) placesSearchAuthenticatedModeViewModelProvider)).put(TimeFilterDialogViewModel.class, ((Provider) TimeFilterDialogViewModel_Factory.create())).build();
  }

  /**
   * Order matters: each factory receives the current value of the provider fields it depends on.
   * Moving a line above the assignment of a field it reads would pass null into that factory,
   * which then fails when the dependency is resolved. For example, stationRepositoryProvider needs
   * preferenceRepositoryProvider and provideJPWapperProvider, so both are assigned first.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final CommonModule commonModuleParam,
      final CoreComponent coreComponentParam, final String regionParam,
      final String flavorParam, final LatLngBounds regionLatLngBoundsParam) {
    // The location and routing adapters come first because most of the later factories take them.
    this.provideLocationLiveDataProvider = new LocationLiveDataProvider(coreComponentParam);
    this.provideSojoRoutingClientProvider = new SojoRoutingClientProvider(coreComponentParam);
    this.mobilityModalViewModelProvider = MobilityModalViewModel_Factory.create(provideLocationLiveDataProvider, provideSojoRoutingClientProvider);
    this.provideApplicationContextProvider = new ApplicationContextProvider(coreComponentParam);
    // Wrapped in DoubleCheck, so the first get() builds the repository from the application
    // context and every later get() returns that instance.
    this.preferenceRepositoryProvider = DoubleCheck.provider(PreferenceRepository_Factory.create(provideApplicationContextProvider));
    this.provideSidekickProvider = new SidekickProvider(coreComponentParam);
    // The region string and bounds must be wrapped before the JourneyPlannerWrapper factory on the
    // next lines can take them.
    this.regionProvider = InstanceFactory.create(regionParam);
    this.regionLatLngBoundsProvider = InstanceFactory.create(regionLatLngBoundsParam);
    // Scoped wrapper built by CommonModule from the region and its bounds; the station, places and
    // search view-model providers below all reuse it.
    this.provideJPWapperProvider = DoubleCheck.provider(CommonModule_ProvideJPWapperFactory.create(commonModuleParam, regionProvider, regionLatLngBoundsProvider));
    // Scoped repository with six dependencies, each assigned above; it is later shared by the home
    // screen view model and the places search repository.
    this.stationRepositoryProvider = DoubleCheck.provider(StationRepository_Factory.create(provideApplicationContextProvider, provideLocationLiveDataProvider, preferenceRepositoryProvider, provideSidekickProvider, provideSojoRoutingClientProvider, provideJPWapperProvider));
    this.provideGoogleClientProvider = new GoogleClientProvider(coreComponentParam);
    // Unscoped, so each get() asks the factory again; the scoped UserRepository below captures
    // only the one instance it receives when it is built.
    this.googleGeocodingRepositoryProvider = GoogleGeocodingRepository_Factory.create(provideGoogleClientProvider, preferenceRepositoryProvider);
    this.provideProfileProvider = new ProfileProvider(coreComponentParam);
    this.userRepositoryProvider = DoubleCheck.provider(UserRepository_Factory.create(googleGeocodingRepositoryProvider, provideProfileProvider));
    this.homeScreenViewModelProvider = HomeScreenViewModel_Factory.create(stationRepositoryProvider, preferenceRepositoryProvider, userRepositoryProvider, provideLocationLiveDataProvider);
    // The places client is scoped, so one client built from the application context serves every
    // GooglePlacesRepository created here.
    this.providePlaceClientProvider = DoubleCheck.provider(CommonModule_ProvidePlaceClientFactory.create(commonModuleParam, provideApplicationContextProvider));
    this.googlePlacesRepositoryProvider = GooglePlacesRepository_Factory.create(providePlaceClientProvider, provideJPWapperProvider, googleGeocodingRepositoryProvider);
    // Scoped search repository; both the plain and the authenticated-mode places search view
    // models take this same instance.
    this.placesSearchRepositoryProvider = DoubleCheck.provider(PlacesSearchRepository_Factory.create(preferenceRepositoryProvider, googlePlacesRepositoryProvider, provideSojoRoutingClientProvider, stationRepositoryProvider));
    this.placesSearchViewModelProvider = PlacesSearchViewModel_Factory.create(placesSearchRepositoryProvider, userRepositoryProvider, preferenceRepositoryProvider, provideLocationLiveDataProvider, provideJPWapperProvider);
    this.getPrivateTransitJourneyUseCaseProvider = GetPrivateTransitJourneyUseCase_Factory.create(provideSojoRoutingClientProvider);
    // The private-transit use case provider is unscoped, but it is wrapped inside the scoped
    // GetJourneyUseCase, so in practice it is resolved once per component.
    this.getJourneyUseCaseProvider = DoubleCheck.provider(GetJourneyUseCase_Factory.create(getPrivateTransitJourneyUseCaseProvider, provideSojoRoutingClientProvider));
    this.recalculatingRouteViewModelProvider = RecalculatingRouteViewModel_Factory.create(provideLocationLiveDataProvider, getJourneyUseCaseProvider);
    // Takes the same five dependencies, in the same order, as placesSearchViewModelProvider; only
    // the view-model class differs.
    this.placesSearchAuthenticatedModeViewModelProvider = PlacesSearchAuthenticatedModeViewModel_Factory.create(placesSearchRepositoryProvider, userRepositoryProvider, preferenceRepositoryProvider, provideLocationLiveDataProvider, provideJPWapperProvider);
    this.provideCorePreferencesRepositoryProvider = new CorePreferencesRepositoryProvider(coreComponentParam);
    // Scoped banner use case built from the core preferences repository; only
    // JourneyResultsFragment receives it.
    this.providePermissionUsecaseProvider = DoubleCheck.provider(CommonModule_ProvidePermissionUsecaseFactory.create(commonModuleParam, provideCorePreferencesRepositoryProvider));
  }

  /**
   * Sets the feature factory and then the core view-model factory; a null from the core component
   * throws NullPointerException with the given message.
   */
  private HomeScreenFragment injectHomeScreenFragment(HomeScreenFragment instance) {
    BaseFragment_MembersInjector.injectFactory(instance, getFeatureModuleViewModelFactory());
    BaseFragment_MembersInjector.injectCoreFactory(instance, Preconditions.checkNotNull(coreComponent.provideCoreViewModelProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The only injector that also sets fields beyond the two factories: a new
   * JourneyResultsViewModel and the shared banner use case.
   */
  private JourneyResultsFragment injectJourneyResultsFragment(
      JourneyResultsFragment instance) {
    BaseFragment_MembersInjector.injectFactory(instance, getFeatureModuleViewModelFactory());
    BaseFragment_MembersInjector.injectCoreFactory(instance, Preconditions.checkNotNull(coreComponent.provideCoreViewModelProvider(), "Cannot return null from a non-@Nullable component method"));
    // Not taken from the view-model maps, so each injection of this fragment creates a separate
    // view model, with its own Lazy routing client and a new CheckInterModalRuleUseCase.
    JourneyResultsFragment_MembersInjector.injectViewModel(instance, getJourneyResultsViewModel());
    // Scoped provider, so every JourneyResultsFragment injected by this component gets the same
    // BannerItemUseCase.
    JourneyResultsFragment_MembersInjector.injectBannerItemUseCase(instance, providePermissionUsecaseProvider.get());
    return instance;
  }

  /**
   * Same two-factory injection as the home screen; nothing else is set on this fragment.
   */
  private MobilityModalFragment injectMobilityModalFragment(MobilityModalFragment instance) {
    BaseFragment_MembersInjector.injectFactory(instance, getFeatureModuleViewModelFactory());
    BaseFragment_MembersInjector.injectCoreFactory(instance, Preconditions.checkNotNull(coreComponent.provideCoreViewModelProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Sets only the two base-fragment factories.
   */
  private OccupancyModalFragment injectOccupancyModalFragment(OccupancyModalFragment instance) {
    BaseFragment_MembersInjector.injectFactory(instance, getFeatureModuleViewModelFactory());
    BaseFragment_MembersInjector.injectCoreFactory(instance, Preconditions.checkNotNull(coreComponent.provideCoreViewModelProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Sets only the two base-fragment factories; which places search view model the fragment
   * receives is decided by the factory's maps.
   */
  private PlacesSearchFragment injectPlacesSearchFragment(PlacesSearchFragment instance) {
    BaseFragment_MembersInjector.injectFactory(instance, getFeatureModuleViewModelFactory());
    BaseFragment_MembersInjector.injectCoreFactory(instance, Preconditions.checkNotNull(coreComponent.provideCoreViewModelProvider(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * Dialog fragments go through the dialog base injector, which sets only the feature factory and
   * no core factory.
   */
  private RecalculatingRouteDialogFragment injectRecalculatingRouteDialogFragment(
      RecalculatingRouteDialogFragment instance) {
    BaseDialogFragment_MembersInjector.injectFactory(instance, getFeatureModuleViewModelFactory());
    return instance;
  }

  /**
   * Uses the fragment's own members injector rather than a base-class one, again setting only the
   * feature factory.
   */
  private TimeFilterDialogFragment injectTimeFilterDialogFragment(
      TimeFilterDialogFragment instance) {
    TimeFilterDialogFragment_MembersInjector.injectFactory(instance, getFeatureModuleViewModelFactory());
    return instance;
  }

  /**
   * Each public inject method delegates to its private injector and discards the returned
   * instance, because the fields are set on the object passed in.
   */
  @Override
  public void inject(HomeScreenFragment fragment) {
    injectHomeScreenFragment(fragment);
  }

  /**
   * Delegates to the mobility injector; the view model itself comes later from the map, built from
   * location and routing providers.
   */
  @Override
  public void inject(MobilityModalFragment fragment) {
    injectMobilityModalFragment(fragment);
  }

  /**
   * Delegates to the occupancy injector, whose map entry uses a factory that takes no
   * dependencies.
   */
  @Override
  public void inject(OccupancyModalFragment fragment) {
    injectOccupancyModalFragment(fragment);
  }

  /**
   * Delegates to the results injector, which also builds and sets the view model directly.
   */
  @Override
  public void inject(JourneyResultsFragment fragment) {
    injectJourneyResultsFragment(fragment);
  }

  /**
   * Delegates to the dialog injector; only the feature factory is set.
   */
  @Override
  public void inject(RecalculatingRouteDialogFragment fragment) {
    injectRecalculatingRouteDialogFragment(fragment);
  }

  /**
   * Delegates to the places search injector.
   */
  @Override
  public void inject(PlacesSearchFragment fragment) {
    injectPlacesSearchFragment(fragment);
  }

  /**
   * Delegates to the time-filter injector.
   */
  @Override
  public void inject(TimeFilterDialogFragment fragment) {
    injectTimeFilterDialogFragment(fragment);
  }

  /**
   * Exposes the scoped repository, so callers get the same instance that the repositories and view
   * models inside this component use.
   */
  @Override
  public PreferenceRepository providePrefPro() {
    return preferenceRepositoryProvider.get();
  }

  /**
   * Collects the four required values; setting any value twice keeps the last one, and
   * CommonModule is never supplied by the caller.
   */
  private static final class Builder implements JPComponent.Builder {
    private CoreComponent coreComponent;

    private String flavor;

    private String region;

    private LatLngBounds regionLatLngBounds;

    private Builder() {
    }

    @Override
    public JPComponent build() {
      // Each check throws IllegalStateException naming the missing type if that value was never
      // set; for example, calling build() without region() fails on the first check.
      Preconditions.checkBuilderRequirement(region, String.class);
      Preconditions.checkBuilderRequirement(flavor, String.class);
      Preconditions.checkBuilderRequirement(regionLatLngBounds, LatLngBounds.class);
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      // A new CommonModule is created for each built component, so module-provided scoped objects
      // are never shared between components.
      return new DaggerJPComponent(new CommonModule(), coreComponent, region, flavor, regionLatLngBounds);
    }

    @Override
    public Builder coreComponent(CoreComponent coreComponent) {
      // Null is rejected here with a NullPointerException, so the checks in build() only catch
      // values that were never set.
      Preconditions.checkNotNull(coreComponent);
      this.coreComponent = (CoreComponent) coreComponent;
      return this;
    }

    @Override
    public Builder flavor(String flavor) {
      Preconditions.checkNotNull(flavor);
      this.flavor = (String) flavor;
      return this;
    }

    @Override
    public Builder region(String region) {
      Preconditions.checkNotNull(region);
      this.region = (String) region;
      return this;
    }

    @Override
    public Builder regionLatLngBounds(LatLngBounds regionLatLngBounds) {
      Preconditions.checkNotNull(regionLatLngBounds);
      this.regionLatLngBounds = (LatLngBounds) regionLatLngBounds;
      return this;
    }
  }

  /**
   * This and the adapters below forward to the core component on every get() without caching, so
   * whether callers share an instance depends on the core component; a null result throws
   * NullPointerException.
   */
  private static class ApplicationContextProvider implements Provider<Context> {
    private final CoreComponent coreComponent;

    ApplicationContextProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public Context get() {
      return Preconditions.checkNotNull(coreComponent.provideApplicationContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Feeds the banner use case factory; getJourneyResultsViewModel calls the core component
   * directly instead of going through this adapter.
   */
  private static class CorePreferencesRepositoryProvider implements Provider<CorePreferencesRepository> {
    private final CoreComponent coreComponent;

    CorePreferencesRepositoryProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public CorePreferencesRepository get() {
      return Preconditions.checkNotNull(coreComponent.provideCorePreferencesRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Read only by the unscoped geocoding repository factory.
   */
  private static class GoogleClientProvider implements Provider<GoogleClient> {
    private final CoreComponent coreComponent;

    GoogleClientProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public GoogleClient get() {
      return Preconditions.checkNotNull(coreComponent.provideGoogleClient(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Used by almost every view model and repository here, each get() asking the core component
   * again.
   */
  private static class LocationLiveDataProvider implements Provider<LocationLiveData> {
    private final CoreComponent coreComponent;

    LocationLiveDataProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public LocationLiveData get() {
      return Preconditions.checkNotNull(coreComponent.provideLocationLiveData(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the profile to the scoped UserRepository, so it is resolved once for that repository.
   */
  private static class ProfileProvider implements Provider<Profile> {
    private final CoreComponent coreComponent;

    ProfileProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public Profile get() {
      return Preconditions.checkNotNull(coreComponent.provideProfile(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the sidekick object only to the scoped station repository.
   */
  private static class SidekickProvider implements Provider<Sidekick> {
    private final CoreComponent coreComponent;

    SidekickProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public Sidekick get() {
      return Preconditions.checkNotNull(coreComponent.provideSidekick(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the routing client to the use cases, repositories and view models, and through
   * DoubleCheck.lazy to JourneyResultsViewModel.
   */
  private static class SojoRoutingClientProvider implements Provider<SojoRoutingClient> {
    private final CoreComponent coreComponent;

    SojoRoutingClientProvider(CoreComponent coreComponent) {
      this.coreComponent = coreComponent;
    }

    @Override
    public SojoRoutingClient get() {
      return Preconditions.checkNotNull(coreComponent.provideSojoRoutingClient(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
