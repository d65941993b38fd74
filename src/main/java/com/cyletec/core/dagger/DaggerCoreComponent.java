/*
 * Builds and holds the object graph for the core library using Dagger. The builder supplies four
 * instances (context, SDK config, preference name, app delegate), and the constructor passes them
 * with fresh module objects into initialize. initialize wires every provider field once, in
 * dependency order, before any provision method can run. Providers wrapped in DoubleCheck yield
 * one shared instance per component, while unwrapped ones build a new object on each get(). The
 * public provide methods either read those fields or construct objects directly from the stored
 * context, and view-model and use-case maps built here are handed to CoreViewModelFactory and
 * UseCaseFactory.
 */
package com.cyletec.core.dagger;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import ch.sbb.auth.SwissPassLoginClient;
import ch.sbb.auth.SwissPassMobileClient;

import com.cyletec.core.AppDelegate;
import com.cyletec.core.Core;
import com.cyletec.core.Core_Factory;
import com.cyletec.core.FlavorModule;
import com.cyletec.core.FlavorModule_ProvideSwissPassLoginClientFactory;
import com.cyletec.core.FlavorModule_ProvideSwissPassMobileClientFactory;
import com.cyletec.core.achitecture.base.BaseAuthenticatedBasicModeViewModel;
import com.cyletec.core.achitecture.base.BaseAuthenticatedBasicModeViewModel_Factory;
import com.cyletec.core.achitecture.base.BaseAuthenticatedViewModel;
import com.cyletec.core.achitecture.base.BaseAuthenticatedViewModel_Factory;
import com.cyletec.core.achitecture.base.BaseUseCase;
import com.cyletec.core.achitecture.permission.requirement.RequirementListViewModel;
import com.cyletec.core.achitecture.permission.requirement.RequirementListViewModel_Factory;
import com.cyletec.core.achitecture.resource.ResourceProvider;
import com.cyletec.core.common.SDKConfig;
import com.cyletec.core.dagger.factory.CoreViewModelFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory;
import com.cyletec.core.dagger.factory.UseCaseFactory_Factory;
import com.cyletec.core.dagger.module.ApiModule;
import com.cyletec.core.dagger.module.ApiModule_ProvideAgentApi$core_switzerlandReleaseFactory;
import com.cyletec.core.dagger.module.ApiModule_ProvideGoogleServiceApi$core_switzerlandReleaseFactory;
import com.cyletec.core.dagger.module.ApiModule_ProvideProfileApi$core_switzerlandReleaseFactory;
import com.cyletec.core.dagger.module.ApiModule_ProvideRouteApi$core_switzerlandReleaseFactory;
import com.cyletec.core.dagger.module.ApiModule_ProvideRoutingApi$core_switzerlandReleaseFactory;
import com.cyletec.core.dagger.module.ApiModule_ProvideSensingApi$core_switzerlandReleaseFactory;
import com.cyletec.core.dagger.module.ApiModule_ProvideSensorsimApi$core_switzerlandReleaseFactory;
import com.cyletec.core.dagger.module.ApiModule_ProvideStopApi$core_switzerlandReleaseFactory;
import com.cyletec.core.dagger.module.ApiModule_ProvideTransitApi$core_switzerlandReleaseFactory;
import com.cyletec.core.dagger.module.RepoModule;
import com.cyletec.core.dagger.module.RepoModule_ProvideAppDatabase$core_switzerlandReleaseFactory;
import com.cyletec.core.dagger.module.RepoModule_ProvideFirebaseDao$core_switzerlandReleaseFactory;
import com.cyletec.core.dagger.module.RepoModule_ProvideGoogleServiceRepo$core_switzerlandReleaseFactory;
import com.cyletec.core.dagger.module.VibeModule;
import com.cyletec.core.dagger.module.VibeModule_ProvideAuthFactory;
import com.cyletec.core.dagger.module.VibeModule_ProvideBookmarksFactory;
import com.cyletec.core.dagger.module.VibeModule_ProvideDisruptionsFactory;
import com.cyletec.core.dagger.module.VibeModule_ProvideFeedFactory;
import com.cyletec.core.dagger.module.VibeModule_ProvideProfileFactory;
import com.cyletec.core.dagger.module.VibeModule_ProvidePushNotificationFactory;
import com.cyletec.core.dagger.module.VibeModule_ProvideRoutingFactory;
import com.cyletec.core.dagger.module.VibeModule_ProvideSidekickFactory;
import com.cyletec.core.dagger.module.VibeModule_ProvideVibeContextFactory;
import com.cyletec.core.dagger.module.VibeModule_ProvideVibeSdkFactory;
import com.cyletec.core.data.config.DropPinConfig;
import com.cyletec.core.data.livedata.CompassLiveData;
import com.cyletec.core.data.livedata.NetworkStateLiveData;
import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.core.data.livedata.location.LocationStore;
import com.cyletec.core.data.livedata.location.LocationStore_Factory;
import com.cyletec.core.data.persistence.AppDatabase;
import com.cyletec.core.data.persistence.dao.FirebaseDao;
import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.core.data.repo.BookingPreferenceRepository_Factory;
import com.cyletec.core.data.repo.CorePreferencesRepository;
import com.cyletec.core.data.repo.CorePreferencesRepository_Factory;
import com.cyletec.core.data.repo.FirebaseRepository;
import com.cyletec.core.data.repo.FirebaseRepository_Factory;
import com.cyletec.core.data.repo.ImageRepository;
import com.cyletec.core.data.repo.ImageRepository_Factory;
import com.cyletec.core.data.repo.JourneyBookmarkRepository;
import com.cyletec.core.data.repo.JourneyBookmarkRepository_Factory;
import com.cyletec.core.data.repo.LoggingRepository;
import com.cyletec.core.data.repo.LoggingRepository_Factory;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.repo.PreferencesRepository_Factory;
import com.cyletec.core.data.repo.RoutingRepository;
import com.cyletec.core.data.repo.SjmRepository_Factory;
import com.cyletec.core.data.repo.SmoochRepository_Factory;
import com.cyletec.core.data.repo.SwissPassRepository;
import com.cyletec.core.data.repo.SwissPassRepository_Factory;
import com.cyletec.core.data.repo.TermRepository;
import com.cyletec.core.data.repo.TermRepository_Factory;
import com.cyletec.core.data.repo.UserRepository;
import com.cyletec.core.data.repo.UserRepository_Factory;
import com.cyletec.core.data.usecase.AuthenticationBasicUseCaseImpl;
import com.cyletec.core.data.usecase.AuthenticationBasicUseCaseImpl_Factory;
import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.core.data.usecase.AuthenticationUseCaseImpl;
import com.cyletec.core.data.usecase.AuthenticationUseCaseImpl_Factory;
import com.cyletec.core.data.usecase.BookmarkUseCase;
import com.cyletec.core.data.usecase.BookmarkUseCase_Factory;
import com.cyletec.core.data.usecase.IncognitoSwitchUseCase;
import com.cyletec.core.data.usecase.IncognitoSwitchUseCaseImpl;
import com.cyletec.core.data.usecase.IncognitoSwitchUseCaseImpl_Factory;
import com.cyletec.core.data.viewmodel.IncognitoViewModel;
import com.cyletec.core.data.viewmodel.IncognitoViewModel_Factory;
import com.cyletec.core.vibeclient.agent.AgentClient;
import com.cyletec.core.vibeclient.agent.AgentClientImpl;
import com.cyletec.core.vibeclient.agent.AgentClientImpl_Factory;
import com.cyletec.core.vibeclient.agent.api.AgentApi;
import com.cyletec.core.vibeclient.agent.repo.AgentRepo;
import com.cyletec.core.vibeclient.agent.repo.AgentRepo_Factory;
import com.cyletec.core.vibeclient.profile.ProfileClient;
import com.cyletec.core.vibeclient.profile.ProfileClientImpl;
import com.cyletec.core.vibeclient.profile.ProfileClientImpl_Factory;
import com.cyletec.core.vibeclient.profile.api.ProfileApi;
import com.cyletec.core.vibeclient.profile.repo.ProfileRepo;
import com.cyletec.core.vibeclient.profile.repo.ProfileRepo_Factory;
import com.cyletec.core.vibeclient.route.RouteClient;
import com.cyletec.core.vibeclient.route.RouteClientImpl;
import com.cyletec.core.vibeclient.route.RouteClientImpl_Factory;
import com.cyletec.core.vibeclient.route.api.RouteApi;
import com.cyletec.core.vibeclient.route.repo.RouteRepo;
import com.cyletec.core.vibeclient.route.repo.RouteRepo_Factory;
import com.cyletec.core.vibeclient.sensing.SensingClient;
import com.cyletec.core.vibeclient.sensing.SensingClientImpl;
import com.cyletec.core.vibeclient.sensing.SensingClientImpl_Factory;
import com.cyletec.core.vibeclient.sensing.api.SensingApi;
import com.cyletec.core.vibeclient.sensing.api.SensorsimApi;
import com.cyletec.core.vibeclient.sensing.repo.SensingRepo;
import com.cyletec.core.vibeclient.sensing.repo.SensingRepo_Factory;
import com.cyletec.core.vibeclient.sojorouting.JourneyFrequencyService;
import com.cyletec.core.vibeclient.sojorouting.JourneyFrequencyService_Factory;
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClient;
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClientImpl;
import com.cyletec.core.vibeclient.sojorouting.SojoRoutingClientImpl_Factory;
import com.cyletec.core.vibeclient.sojorouting.api.RoutingApi;
import com.cyletec.core.vibeclient.sojorouting.repo.JourneysForLegVectorRepo;
import com.cyletec.core.vibeclient.sojorouting.repo.JourneysForLegVectorRepo_Factory;
import com.cyletec.core.vibeclient.sojorouting.repo.SojoRoutingRepo;
import com.cyletec.core.vibeclient.sojorouting.repo.SojoRoutingRepo_Factory;
import com.cyletec.core.vibeclient.stop.StopClient;
import com.cyletec.core.vibeclient.stop.StopClientImpl;
import com.cyletec.core.vibeclient.stop.StopClientImpl_Factory;
import com.cyletec.core.vibeclient.stop.api.StopApi;
import com.cyletec.core.vibeclient.stop.repo.StopRepo;
import com.cyletec.core.vibeclient.stop.repo.StopRepo_Factory;
import com.cyletec.core.vibeclient.transit.TransitClient;
import com.cyletec.core.vibeclient.transit.TransitClientImpl;
import com.cyletec.core.vibeclient.transit.TransitClientImpl_Factory;
import com.cyletec.core.vibeclient.transit.api.TransitApi;
import com.cyletec.core.vibeclient.transit.repo.TransitServiceRepository;
import com.cyletec.core.vibeclient.transit.repo.TransitServiceRepository_Factory;
import com.cyletec.googledirection.GoogleClient;
import com.cyletec.googledirection.GoogleClientImpl;
import com.cyletec.googledirection.GoogleClientImpl_Factory;
import com.cyletec.googledirection.api.GoogleServiceApi;
import com.cyletec.googledirection.repo.GoogleServiceRepo;
import com.cyletec.upstream.UpstreamClient;
import com.cyletec.upstream.UpstreamClientImpl;
import com.cyletec.upstream.UpstreamClientImpl_Factory;
import com.cyletec.upstream.api.MobilityApi;
import com.cyletec.upstream.api.UpstreamApi;
import com.cyletec.upstream.applifecycle.AppLifeCycleController_Factory;
import com.cyletec.upstream.dagger.module.ApiModule_ProvideHttpClient$upstream_releaseFactory;
import com.cyletec.upstream.dagger.module.ApiModule_ProvideMobilityApi$upstream_releaseFactory;
import com.cyletec.upstream.dagger.module.ApiModule_ProvideUpstreamApi$upstream_releaseFactory;
import com.cyletec.upstream.machine.EventTaskManager;
import com.cyletec.upstream.machine.EventTaskManager_Factory;
import com.cyletec.upstream.machine.UpstreamOrderStateMachine;
import com.cyletec.upstream.machine.UpstreamOrderStateMachineImpl;
import com.cyletec.upstream.machine.UpstreamOrderStateMachineImpl_Factory;
import com.cyletec.upstream.repo.LocalDataProvider;
import com.cyletec.upstream.repo.LocalDataProvider_Factory;
import com.cyletec.upstream.repo.MobilityRepo;
import com.cyletec.upstream.repo.MobilityRepo_Factory;
import com.cyletec.upstream.repo.UpstreamPersistenceStore;
import com.cyletec.upstream.repo.UpstreamPersistenceStore_Factory;
import com.cyletec.upstream.repo.UpstreamRepo;
import com.cyletec.upstream.repo.UpstreamRepo_Factory;
import com.cyletec.vibe.Auth;
import com.cyletec.vibe.Bookmarks;
import com.cyletec.vibe.Disruptions;
import com.cyletec.vibe.Feed;
import com.cyletec.vibe.Profile;
import com.cyletec.vibe.PushNotification;
import com.cyletec.vibe.Routing;
import com.cyletec.vibe.Sidekick;
import com.cyletec.vibe.VibeSdk;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.MapFactory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.util.Collections;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Implements CoreComponent, and instances come only from builder(). Scoped instances live in this
 * object's DoubleCheck fields, so a component from a second build() call caches its own separate
 * copies.
 */
@SuppressWarnings("unchecked")
public final class DaggerCoreComponent implements CoreComponent {
  /**
   * Unscoped, so each get() builds a new GoogleClientImpl; callers reach a single shared client
   * through the interface field below, not through this one.
   */
  private Provider<GoogleClientImpl> googleClientImplProvider;

  /**
   * DoubleCheck wrapper over googleClientImplProvider: the first get() creates the client and
   * every later get(), including provideGoogleClient, returns that same object.
   */
  private Provider<GoogleClient> provideGoogleClient$core_switzerlandReleaseProvider;

  private Provider<GoogleServiceRepo> provideGoogleServiceRepo$core_switzerlandReleaseProvider;

  private Provider<GoogleServiceApi> provideGoogleServiceApi$core_switzerlandReleaseProvider;

  /**
   * Fixed instance from the builder; the Google API factory, the Google repo factory and the Core
   * factory read it.
   */
  private Provider<SDKConfig> sdkConfigProvider;

  private Provider<SensingClientImpl> sensingClientImplProvider;

  private Provider<SensingClient> provideSensingClient$core_switzerlandReleaseProvider;

  private Provider<SensingRepo> sensingRepoProvider;

  private Provider<SensingApi> provideSensingApi$core_switzerlandReleaseProvider;

  private Provider<SensorsimApi> provideSensorsimApi$core_switzerlandReleaseProvider;

  private Provider<SojoRoutingClientImpl> sojoRoutingClientImplProvider;

  private Provider<SojoRoutingClient> provideSojoRoutingClient$core_switzerlandReleaseProvider;

  private Provider<SojoRoutingRepo> sojoRoutingRepoProvider;

  private Provider<com.cyletec.vibe.Routing> provideRoutingProvider;

  private Provider<VibeSdk.Instance> provideVibeSdkProvider;

  private Provider<RoutingApi> provideRoutingApi$core_switzerlandReleaseProvider;

  private Provider<JourneyFrequencyService> journeyFrequencyServiceProvider;

  private Provider<JourneysForLegVectorRepo> journeysForLegVectorRepoProvider;

  private Provider<TransitClientImpl> transitClientImplProvider;

  private Provider<TransitClient> provideTransitClient$core_switzerlandReleaseProvider;

  private Provider<TransitServiceRepository> transitServiceRepositoryProvider;

  private Provider<TransitApi> provideTransitApi$core_switzerlandReleaseProvider;

  private Provider<RouteClientImpl> routeClientImplProvider;

  private Provider<RouteClient> provideRouteClient$core_switzerlandReleaseProvider;

  private Provider<RouteRepo> routeRepoProvider;

  private Provider<RouteApi> provideRouteApi$core_switzerlandReleaseProvider;

  private Provider<StopClientImpl> stopClientImplProvider;

  private Provider<StopClient> provideStopClient$core_switzerlandReleaseProvider;

  private Provider<StopRepo> stopRepoProvider;

  private Provider<StopApi> provideStopApi$core_switzerlandReleaseProvider;

  private Provider<ProfileClientImpl> profileClientImplProvider;

  private Provider<ProfileClient> provideProfileClient$core_switzerlandReleaseProvider;

  private Provider<ProfileRepo> profileRepoProvider;

  private Provider<ProfileApi> provideProfileApi$core_switzerlandReleaseProvider;

  private Provider<AgentClientImpl> agentClientImplProvider;

  private Provider<AgentClient> provideAgentClient$core_switzerlandReleaseProvider;

  private Provider<AgentRepo> agentRepoProvider;

  private Provider<AgentApi> provideAgentApi$core_switzerlandReleaseProvider;

  private Provider<UpstreamClientImpl> upstreamClientImplProvider;

  private Provider<UpstreamRepo> upstreamRepoProvider;

  /**
   * Unscoped, so every UpstreamRepo built through upstreamRepoProvider is handed a
   * LocalDataProvider from a fresh get().
   */
  private Provider<LocalDataProvider> localDataProvider;

  /**
   * Wraps the builder's Context so factories can take it as a provider; many repositories and the
   * upstream state machine depend on it.
   */
  private Provider<Context> applicationProvider;

  private Provider<UpstreamApi> provideUpstreamApi$upstream_releaseProvider;

  /**
   * One scoped OkHttpClient that both the upstream API and the mobility API are built on.
   */
  private Provider<OkHttpClient> provideHttpClient$upstream_releaseProvider;

  private Provider<UpstreamPersistenceStore> upstreamPersistenceStoreProvider;

  private Provider<SwissPassLoginClient> provideSwissPassLoginClientProvider;

  private Provider<MobilityRepo> mobilityRepoProvider;

  private Provider<MobilityApi> provideMobilityApi$upstream_releaseProvider;

  private Provider<EventTaskManager> eventTaskManagerProvider;

  private Provider<UpstreamOrderStateMachineImpl> upstreamOrderStateMachineImplProvider;

  /**
   * Scoped binding of the state machine interface, so the upstream client and any later reader
   * work with the same machine.
   */
  private Provider<UpstreamOrderStateMachine> bindUpstreamOrderStateMonitoringMachine$upstream_releaseProvider;

  private Provider<UpstreamClient> bindUpstreamClient$upstream_releaseProvider;

  /**
   * Holds the builder's preference name; only PreferencesRepository consumes it.
   */
  private Provider<String> preferenceNameProvider;

  private Provider<PreferencesRepository> preferencesRepositoryProvider;

  private Provider<AppDelegate> appDelegateProvider;

  private Provider<Core> coreProvider;

  private Provider<Sidekick> provideSidekickProvider;

  private Provider<Feed> provideFeedProvider;

  private Provider<Bookmarks> provideBookmarksProvider;

  private Provider<com.cyletec.vibe.Context> provideVibeContextProvider;

  private Provider<Profile> provideProfileProvider;

  private Provider<PushNotification> providePushNotificationProvider;

  private Provider<Auth> provideAuthProvider;

  private Provider<Disruptions> provideDisruptionsProvider;

  private Provider<ImageRepository> imageRepositoryProvider;

  private Provider<UserRepository> userRepositoryProvider;

  private Provider<SwissPassMobileClient> provideSwissPassMobileClientProvider;

  private Provider<SwissPassRepository> swissPassRepositoryProvider;

  private Provider<BookingPreferenceRepository> bookingPreferenceRepositoryProvider;

  private Provider<CorePreferencesRepository> corePreferencesRepositoryProvider;

  private Provider<LoggingRepository> loggingRepositoryProvider;

  private Provider<FirebaseRepository> firebaseRepositoryProvider;

  private Provider<AuthenticationUseCaseImpl> authenticationUseCaseImplProvider;

  /**
   * Scoped binding used by provideAuthenticationUseCase and the view models; the use-case maps
   * further down use the unscoped impl provider instead, so those entries are not this shared
   * instance.
   */
  private Provider<AuthenticationUseCase> bindAuthenticationUserCaseProvider;

  private Provider<LocationStore> locationStoreProvider;

  private Provider<IncognitoSwitchUseCaseImpl> incognitoSwitchUseCaseImplProvider;

  private Provider<IncognitoSwitchUseCase> bindIncognitoSwitchUseCaseProvider;

  private Provider<JourneyBookmarkRepository> journeyBookmarkRepositoryProvider;

  private Provider<IncognitoViewModel> incognitoViewModelProvider;

  private Provider<BookmarkUseCase> bookmarkUseCaseProvider;

  private Provider<BaseAuthenticatedViewModel> baseAuthenticatedViewModelProvider;

  private Provider<RequirementListViewModel> requirementListViewModelProvider;

  private Provider<BaseAuthenticatedBasicModeViewModel> baseAuthenticatedBasicModeViewModelProvider;

  private Provider<AppDatabase> provideAppDatabase$core_switzerlandReleaseProvider;

  private Provider<FirebaseDao> provideFirebaseDao$core_switzerlandReleaseProvider;

  private Provider<TermRepository> termRepositoryProvider;

  private Provider<ResourceProvider> provideResourceProvider;

  private Provider<DropPinConfig> provideDropPinConfigProvider;

  /**
   * Default use-case map, keyed by AuthenticationUseCase.class, backed by the full implementation.
   */
  private Provider<Map<Class<?>, BaseUseCase>> mapOfClassOfAndBaseUseCaseProvider;

  private Provider<AuthenticationBasicUseCaseImpl> authenticationBasicUseCaseImplProvider;

  /**
   * Named variant whose single AuthenticationUseCase.class entry is backed by
   * AuthenticationBasicUseCaseImpl.
   */
  private Provider<Map<Class<?>, BaseUseCase>> namedMapOfClassOfAndBaseUseCaseProvider;

  /**
   * Second named variant that maps the same key back to the full implementation, like the default
   * map.
   */
  private Provider<Map<Class<?>, BaseUseCase>> namedMapOfClassOfAndBaseUseCaseProvider2;

  private Provider<UseCaseFactory> useCaseFactoryProvider;

  /**
   * Kept as a field because the two SwissPass provision methods call the module's static provide
   * methods with it on every call, bypassing the provider fields.
   */
  private final FlavorModule flavorModule;

  /**
   * Kept as a field for provision methods that construct objects themselves, such as the live-data
   * getters and the preference and bookmark repositories.
   */
  private final Context application;

  /**
   * Receives one instance of each module plus the four builder values; only build() calls it, so
   * every argument has already passed the builder's null checks.
   */
  private DaggerCoreComponent(ApiModule apiModuleParam, VibeModule vibeModuleParam,
      RepoModule repoModuleParam, FlavorModule flavorModuleParam,
      com.cyletec.upstream.dagger.module.ApiModule apiModule2Param, CoreModule coreModuleParam,
      Context applicationParam, SDKConfig sdkConfigParam, String preferenceNameParam,
      AppDelegate appDelegateParam) {
    // Assigned before initialize so the provision methods that read these two fields directly
    // never see null.
    this.application = applicationParam;
    this.flavorModule = flavorModuleParam;
    // Every provider field stays null until this returns, so no provision method may be called
    // from inside the constructor path.
    initialize(apiModuleParam, vibeModuleParam, repoModuleParam, flavorModuleParam, apiModule2Param, coreModuleParam, applicationParam, sdkConfigParam, preferenceNameParam, appDelegateParam);
  }

  /**
   * Sole public entry point; all four setters on the returned builder must be called before
   * build(), or build() throws.
   */
  public static CoreComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Rebuilt on each provideCoreViewModelProvider call; the capacity 3 matches the three puts. The
   * raw casts let providers of concrete view-model types sit under Provider<ViewModel>, since Java
   * generics are invariant.
   */
  @SuppressWarnings("rawtypes")
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel() {
    // All three view-model providers are unscoped, so each get() through this map constructs a new
    // view model with its current dependencies.
    return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(3).put(IncognitoViewModel.class, (Provider) incognitoViewModelProvider).put(BaseAuthenticatedViewModel.class, (Provider) baseAuthenticatedViewModelProvider).put(RequirementListViewModel.class, (Provider) requirementListViewModelProvider).build();
  }

  // Basic-mode view model bound under the BaseAuthenticatedViewModel key
  @SuppressWarnings("rawtypes")
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getNamedMapOfClassOfAndProviderOfViewModel() {
    // A get() through this entry builds a BaseAuthenticatedBasicModeViewModel even though the key
    // is BaseAuthenticatedViewModel.class; the raw cast is what lets the subtype's provider sit
    // under that key.
    return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(BaseAuthenticatedViewModel.class, (Provider) baseAuthenticatedBasicModeViewModelProvider);
  }

  /**
   * Maps the same key back to the regular BaseAuthenticatedViewModel provider, so for that key
   * this map and the default map give the same kind of object.
   */
  @SuppressWarnings("rawtypes")
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getNamedMapOfClassOfAndProviderOfViewModel2() {
    return Collections.<Class<? extends ViewModel>, Provider<ViewModel>>singletonMap(BaseAuthenticatedViewModel.class, (Provider) baseAuthenticatedViewModelProvider);
  }

  // Providers are wired in dependency order; each one captures providers created before it.
  @SuppressWarnings({"unchecked", "rawtypes"})
  private void initialize(final ApiModule apiModuleParam, final VibeModule vibeModuleParam,
      final RepoModule repoModuleParam, final FlavorModule flavorModuleParam,
      final com.cyletec.upstream.dagger.module.ApiModule apiModule2Param,
      final CoreModule coreModuleParam, final Context applicationParam,
      final SDKConfig sdkConfigParam, final String preferenceNameParam,
      final AppDelegate appDelegateParam) {
    // InstanceFactory returns the same Context on every get(); it comes first because many later
    // factories capture it.
    this.applicationProvider = InstanceFactory.create(applicationParam);
    // Unscoped, like the persistence store on the next line: each get() makes a new object from
    // the context.
    this.localDataProvider = LocalDataProvider_Factory.create(applicationProvider);
    this.upstreamPersistenceStoreProvider = UpstreamPersistenceStore_Factory.create(applicationProvider);
    // Not wrapped in DoubleCheck, so each get() asks the flavor module again; the HTTP client and
    // SwissPassRepository below both depend on it.
    this.provideSwissPassLoginClientProvider = FlavorModule_ProvideSwissPassLoginClientFactory.create(flavorModuleParam);
    // Scoped: the first get() builds the single OkHttpClient from the persistence store and login
    // client, and both the upstream and mobility API providers reuse that client.
    this.provideHttpClient$upstream_releaseProvider = DoubleCheck.provider(ApiModule_ProvideHttpClient$upstream_releaseFactory.create(apiModule2Param, upstreamPersistenceStoreProvider, provideSwissPassLoginClientProvider));
    // Created before upstreamRepoProvider because each factory's create() captures the current
    // field value; assigning it later would leave the repo factory holding null.
    this.provideUpstreamApi$upstream_releaseProvider = DoubleCheck.provider(ApiModule_ProvideUpstreamApi$upstream_releaseFactory.create(apiModule2Param, provideHttpClient$upstream_releaseProvider));
    // Unscoped, so every get() makes a new UpstreamRepo; the event task manager, the state machine
    // and the upstream client each obtain theirs through this provider.
    this.upstreamRepoProvider = UpstreamRepo_Factory.create(localDataProvider, provideUpstreamApi$upstream_releaseProvider);
    this.provideMobilityApi$upstream_releaseProvider = DoubleCheck.provider(ApiModule_ProvideMobilityApi$upstream_releaseFactory.create(apiModule2Param, provideHttpClient$upstream_releaseProvider));
    this.mobilityRepoProvider = MobilityRepo_Factory.create(provideMobilityApi$upstream_releaseProvider);
    // Unscoped; a new EventTaskManager is made whenever the state machine factory asks for one.
    this.eventTaskManagerProvider = EventTaskManager_Factory.create(upstreamRepoProvider);
    // AppLifeCycleController gets an inline factory with no dependencies because no other field in
    // this graph needs it.
    this.upstreamOrderStateMachineImplProvider = UpstreamOrderStateMachineImpl_Factory.create(applicationProvider, AppLifeCycleController_Factory.create(), eventTaskManagerProvider, upstreamRepoProvider);
    // The raw cast binds the impl provider to the UpstreamOrderStateMachine interface; DoubleCheck
    // turns the unscoped impl into a single machine for this component.
    this.bindUpstreamOrderStateMonitoringMachine$upstream_releaseProvider = DoubleCheck.provider((Provider) upstreamOrderStateMachineImplProvider);
    this.upstreamClientImplProvider = UpstreamClientImpl_Factory.create(upstreamRepoProvider, mobilityRepoProvider, upstreamPersistenceStoreProvider, bindUpstreamOrderStateMonitoringMachine$upstream_releaseProvider);
    // Scoped upstream client, shared by provideUpstreamClient and both authentication use cases.
    this.bindUpstreamClient$upstream_releaseProvider = DoubleCheck.provider((Provider) upstreamClientImplProvider);
    // Scoped Vibe SDK instance; the Routing, Sidekick, Feed, Bookmarks, Context, Profile,
    // PushNotification, Auth and Disruptions providers below all derive their objects from it.
    this.provideVibeSdkProvider = DoubleCheck.provider(VibeModule_ProvideVibeSdkFactory.create(vibeModuleParam));
    // Profile, route, stop and transit each repeat the same chain: a scoped API from ApiModule, a
    // scoped repo over it, an unscoped impl, then a scoped interface binding over the impl.
    this.provideProfileApi$core_switzerlandReleaseProvider = DoubleCheck.provider(ApiModule_ProvideProfileApi$core_switzerlandReleaseFactory.create(apiModuleParam));
    this.profileRepoProvider = DoubleCheck.provider(ProfileRepo_Factory.create(provideProfileApi$core_switzerlandReleaseProvider));
    this.profileClientImplProvider = ProfileClientImpl_Factory.create(profileRepoProvider);
    // Without this DoubleCheck, each provideProfileClient call would build a new
    // ProfileClientImpl, though it would still share the scoped repo.
    this.provideProfileClient$core_switzerlandReleaseProvider = DoubleCheck.provider((Provider) profileClientImplProvider);
    this.provideRouteApi$core_switzerlandReleaseProvider = DoubleCheck.provider(ApiModule_ProvideRouteApi$core_switzerlandReleaseFactory.create(apiModuleParam));
    this.routeRepoProvider = DoubleCheck.provider(RouteRepo_Factory.create(provideRouteApi$core_switzerlandReleaseProvider));
    this.routeClientImplProvider = RouteClientImpl_Factory.create(routeRepoProvider);
    this.provideRouteClient$core_switzerlandReleaseProvider = DoubleCheck.provider((Provider) routeClientImplProvider);
    this.provideStopApi$core_switzerlandReleaseProvider = DoubleCheck.provider(ApiModule_ProvideStopApi$core_switzerlandReleaseFactory.create(apiModuleParam));
    this.stopRepoProvider = DoubleCheck.provider(StopRepo_Factory.create(provideStopApi$core_switzerlandReleaseProvider));
    this.stopClientImplProvider = StopClientImpl_Factory.create(stopRepoProvider);
    this.provideStopClient$core_switzerlandReleaseProvider = DoubleCheck.provider((Provider) stopClientImplProvider);
    this.provideTransitApi$core_switzerlandReleaseProvider = DoubleCheck.provider(ApiModule_ProvideTransitApi$core_switzerlandReleaseFactory.create(apiModuleParam));
    this.transitServiceRepositoryProvider = DoubleCheck.provider(TransitServiceRepository_Factory.create(provideTransitApi$core_switzerlandReleaseProvider));
    this.transitClientImplProvider = TransitClientImpl_Factory.create(transitServiceRepositoryProvider);
    this.provideTransitClient$core_switzerlandReleaseProvider = DoubleCheck.provider((Provider) transitClientImplProvider);
    // Sensing needs two APIs, so both are created before the repo that takes them.
    this.provideSensingApi$core_switzerlandReleaseProvider = DoubleCheck.provider(ApiModule_ProvideSensingApi$core_switzerlandReleaseFactory.create(apiModuleParam));
    this.provideSensorsimApi$core_switzerlandReleaseProvider = DoubleCheck.provider(ApiModule_ProvideSensorsimApi$core_switzerlandReleaseFactory.create(apiModuleParam));
    // SensingRepo is scoped and combines the sensing and sensorsim APIs in one instance.
    this.sensingRepoProvider = DoubleCheck.provider(SensingRepo_Factory.create(provideSensingApi$core_switzerlandReleaseProvider, provideSensorsimApi$core_switzerlandReleaseProvider));
    this.sensingClientImplProvider = SensingClientImpl_Factory.create(sensingRepoProvider);
    this.provideSensingClient$core_switzerlandReleaseProvider = DoubleCheck.provider((Provider) sensingClientImplProvider);
    // Routing is derived from the SDK, so the first get() here also triggers creation of the
    // scoped VibeSdk instance if nothing has done so yet.
    this.provideRoutingProvider = DoubleCheck.provider(VibeModule_ProvideRoutingFactory.create(vibeModuleParam, provideVibeSdkProvider));
    this.provideRoutingApi$core_switzerlandReleaseProvider = DoubleCheck.provider(ApiModule_ProvideRoutingApi$core_switzerlandReleaseFactory.create(apiModuleParam));
    // The scoped sojo routing repo combines the SDK's Routing object with the REST RoutingApi.
    this.sojoRoutingRepoProvider = DoubleCheck.provider(SojoRoutingRepo_Factory.create(provideRoutingProvider, provideRoutingApi$core_switzerlandReleaseProvider));
    // Unscoped chain: each SojoRoutingClientImpl construction gets a new JourneyFrequencyService
    // over a new JourneysForLegVectorRepo, both backed by the same scoped Routing.
    this.journeysForLegVectorRepoProvider = JourneysForLegVectorRepo_Factory.create(provideRoutingProvider);
    this.journeyFrequencyServiceProvider = JourneyFrequencyService_Factory.create(journeysForLegVectorRepoProvider);
    this.sojoRoutingClientImplProvider = SojoRoutingClientImpl_Factory.create(sojoRoutingRepoProvider, journeyFrequencyServiceProvider);
    // Scoped interface binding; Core, RoutingRepository and JourneyBookmarkRepository all receive
    // this one client.
    this.provideSojoRoutingClient$core_switzerlandReleaseProvider = DoubleCheck.provider((Provider) sojoRoutingClientImplProvider);
    this.provideAgentApi$core_switzerlandReleaseProvider = DoubleCheck.provider(ApiModule_ProvideAgentApi$core_switzerlandReleaseFactory.create(apiModuleParam));
    this.agentRepoProvider = DoubleCheck.provider(AgentRepo_Factory.create(provideAgentApi$core_switzerlandReleaseProvider));
    this.agentClientImplProvider = AgentClientImpl_Factory.create(agentRepoProvider);
    this.provideAgentClient$core_switzerlandReleaseProvider = DoubleCheck.provider((Provider) agentClientImplProvider);
    // Must be assigned before the Google API factory is created, because create() captures the
    // field's current value and a later assignment would not reach that factory.
    this.sdkConfigProvider = InstanceFactory.create(sdkConfigParam);
    this.provideGoogleServiceApi$core_switzerlandReleaseProvider = DoubleCheck.provider(ApiModule_ProvideGoogleServiceApi$core_switzerlandReleaseFactory.create(apiModuleParam, sdkConfigProvider));
    // The Google repo takes the SDK config directly as well as through the API it wraps.
    this.provideGoogleServiceRepo$core_switzerlandReleaseProvider = DoubleCheck.provider(RepoModule_ProvideGoogleServiceRepo$core_switzerlandReleaseFactory.create(repoModuleParam, provideGoogleServiceApi$core_switzerlandReleaseProvider, sdkConfigProvider));
    this.googleClientImplProvider = GoogleClientImpl_Factory.create(provideGoogleServiceRepo$core_switzerlandReleaseProvider);
    this.provideGoogleClient$core_switzerlandReleaseProvider = DoubleCheck.provider((Provider) googleClientImplProvider);
    // Wrapped so the preferences repository factory can take the builder's string as a provider.
    this.preferenceNameProvider = InstanceFactory.create(preferenceNameParam);
    // Scoped preferences repository built from context, SDK and preference name; Core, the user,
    // Firebase and bookmark repositories, and both use cases share it.
    this.preferencesRepositoryProvider = DoubleCheck.provider(PreferencesRepository_Factory.create(applicationProvider, provideVibeSdkProvider, preferenceNameProvider));
    this.appDelegateProvider = InstanceFactory.create(appDelegateParam);
    // Core is scoped and is built on first get() from the context, SDK config, sojo routing
    // client, preferences and app delegate.
    this.coreProvider = DoubleCheck.provider(Core_Factory.create(applicationProvider, sdkConfigProvider, provideSojoRoutingClient$core_switzerlandReleaseProvider, preferencesRepositoryProvider, appDelegateProvider));
    // Each of the eight SDK facets from here on is scoped, so each is fetched from the SDK at most
    // once per component.
    this.provideSidekickProvider = DoubleCheck.provider(VibeModule_ProvideSidekickFactory.create(vibeModuleParam, provideVibeSdkProvider));
    this.provideFeedProvider = DoubleCheck.provider(VibeModule_ProvideFeedFactory.create(vibeModuleParam, provideVibeSdkProvider));
    this.provideBookmarksProvider = DoubleCheck.provider(VibeModule_ProvideBookmarksFactory.create(vibeModuleParam, provideVibeSdkProvider));
    this.provideVibeContextProvider = DoubleCheck.provider(VibeModule_ProvideVibeContextFactory.create(vibeModuleParam, provideVibeSdkProvider));
    this.provideProfileProvider = DoubleCheck.provider(VibeModule_ProvideProfileFactory.create(vibeModuleParam, provideVibeSdkProvider));
    this.providePushNotificationProvider = DoubleCheck.provider(VibeModule_ProvidePushNotificationFactory.create(vibeModuleParam, provideVibeSdkProvider));
    this.provideAuthProvider = DoubleCheck.provider(VibeModule_ProvideAuthFactory.create(vibeModuleParam, provideVibeSdkProvider));
    this.provideDisruptionsProvider = DoubleCheck.provider(VibeModule_ProvideDisruptionsFactory.create(vibeModuleParam, provideVibeSdkProvider));
    // Database first, then the DAO derived from it; both scoped, so one database object backs
    // every FirebaseDao user.
    this.provideAppDatabase$core_switzerlandReleaseProvider = DoubleCheck.provider(RepoModule_ProvideAppDatabase$core_switzerlandReleaseFactory.create(repoModuleParam, applicationProvider));
    this.provideFirebaseDao$core_switzerlandReleaseProvider = DoubleCheck.provider(RepoModule_ProvideFirebaseDao$core_switzerlandReleaseFactory.create(repoModuleParam, provideAppDatabase$core_switzerlandReleaseProvider));
    // ImageRepository has no dependencies; its scoped instance is passed to UserRepository.
    this.imageRepositoryProvider = DoubleCheck.provider(ImageRepository_Factory.create());
    // Scoped UserRepository with eight dependencies, including four SDK facets and the scoped
    // route client.
    this.userRepositoryProvider = DoubleCheck.provider(UserRepository_Factory.create(applicationProvider, preferencesRepositoryProvider, imageRepositoryProvider, provideProfileProvider, provideAuthProvider, provideVibeSdkProvider, providePushNotificationProvider, provideRouteClient$core_switzerlandReleaseProvider));
    // Like the login client provider, unscoped; SwissPassRepository receives both SwissPass
    // clients from the flavor module.
    this.provideSwissPassMobileClientProvider = FlavorModule_ProvideSwissPassMobileClientFactory.create(flavorModuleParam);
    // Unscoped: each use-case instance built below gets its own SwissPassRepository.
    this.swissPassRepositoryProvider = SwissPassRepository_Factory.create(applicationProvider, provideSwissPassMobileClientProvider, provideSwissPassLoginClientProvider);
    this.bookingPreferenceRepositoryProvider = BookingPreferenceRepository_Factory.create(applicationProvider, provideVibeSdkProvider);
    // Unscoped and built from the context alone; provideCorePreferencesRepository mirrors this by
    // constructing one directly.
    this.corePreferencesRepositoryProvider = CorePreferencesRepository_Factory.create(applicationProvider);
    // Unscoped LoggingRepository over the scoped FirebaseDao.
    this.loggingRepositoryProvider = LoggingRepository_Factory.create(provideFirebaseDao$core_switzerlandReleaseProvider);
    this.firebaseRepositoryProvider = FirebaseRepository_Factory.create(providePushNotificationProvider, preferencesRepositoryProvider);
    // Eleven dependencies in the order the factory's create() expects; SmoochRepository and
    // SjmRepository get inline factories. Logging comes before Firebase here but after it in the
    // basic variant, so keep each argument list matched to its own factory.
    this.authenticationUseCaseImplProvider = AuthenticationUseCaseImpl_Factory.create(swissPassRepositoryProvider, userRepositoryProvider, SmoochRepository_Factory.create(), preferencesRepositoryProvider, SjmRepository_Factory.create(), bookingPreferenceRepositoryProvider, bindUpstreamClient$upstream_releaseProvider, corePreferencesRepositoryProvider, loggingRepositoryProvider, firebaseRepositoryProvider, upstreamPersistenceStoreProvider);
    // Scoped AuthenticationUseCase binding; the unscoped impl provider stays in use by the
    // use-case maps.
    this.bindAuthenticationUserCaseProvider = DoubleCheck.provider((Provider) authenticationUseCaseImplProvider);
    // Scoped so every LocationLiveData from provideLocationLiveData shares one LocationStore.
    this.locationStoreProvider = DoubleCheck.provider(LocationStore_Factory.create(applicationProvider));
    this.incognitoSwitchUseCaseImplProvider = IncognitoSwitchUseCaseImpl_Factory.create(corePreferencesRepositoryProvider);
    // Scoped binding over the unscoped impl; IncognitoViewModel receives this shared switch use
    // case.
    this.bindIncognitoSwitchUseCaseProvider = DoubleCheck.provider((Provider) incognitoSwitchUseCaseImplProvider);
    // Unscoped; each consumer that asks for one gets a new JourneyBookmarkRepository built over
    // the scoped SDK facets, routing client and preferences.
    this.journeyBookmarkRepositoryProvider = JourneyBookmarkRepository_Factory.create(applicationProvider, provideBookmarksProvider, provideSojoRoutingClient$core_switzerlandReleaseProvider, provideVibeContextProvider, preferencesRepositoryProvider);
    // View-model providers from here are unscoped, so the view-model maps produce a new instance
    // per get().
    this.incognitoViewModelProvider = IncognitoViewModel_Factory.create(corePreferencesRepositoryProvider, bindIncognitoSwitchUseCaseProvider, provideVibeContextProvider, journeyBookmarkRepositoryProvider);
    this.bookmarkUseCaseProvider = BookmarkUseCase_Factory.create(journeyBookmarkRepositoryProvider);
    // The regular and basic-mode view models take the same two dependencies, the scoped
    // authentication use case and an unscoped bookmark use case.
    this.baseAuthenticatedViewModelProvider = BaseAuthenticatedViewModel_Factory.create(bindAuthenticationUserCaseProvider, bookmarkUseCaseProvider);
    this.requirementListViewModelProvider = RequirementListViewModel_Factory.create(bindAuthenticationUserCaseProvider);
    this.baseAuthenticatedBasicModeViewModelProvider = BaseAuthenticatedBasicModeViewModel_Factory.create(bindAuthenticationUserCaseProvider, bookmarkUseCaseProvider);
    // Scoped TermRepository derived from the SDK's Profile facet.
    this.termRepositoryProvider = DoubleCheck.provider(TermRepository_Factory.create(provideProfileProvider));
    // CoreModule supplies both the resource provider and the drop-pin config from the context;
    // each is scoped.
    this.provideResourceProvider = DoubleCheck.provider(CoreModule_ProvideResourceProviderFactory.create(coreModuleParam, applicationProvider));
    this.provideDropPinConfigProvider = DoubleCheck.provider(CoreModule_ProvideDropPinConfigFactory.create(coreModuleParam, applicationProvider));
    // One-entry map whose value provider is the unscoped impl, so a get() through the map yields a
    // fresh AuthenticationUseCaseImpl rather than the bound singleton.
    this.mapOfClassOfAndBaseUseCaseProvider = MapFactory.<Class<?>, BaseUseCase>builder(1).put(AuthenticationUseCase.class, (Provider) authenticationUseCaseImplProvider).build();
    // Same repositories as the full implementation, passed in this factory's own parameter order.
    this.authenticationBasicUseCaseImplProvider = AuthenticationBasicUseCaseImpl_Factory.create(swissPassRepositoryProvider, userRepositoryProvider, SmoochRepository_Factory.create(), preferencesRepositoryProvider, SjmRepository_Factory.create(), bookingPreferenceRepositoryProvider, bindUpstreamClient$upstream_releaseProvider, corePreferencesRepositoryProvider, firebaseRepositoryProvider, loggingRepositoryProvider, upstreamPersistenceStoreProvider);
    // The basic implementation registered under the interface key, so whoever picks this named map
    // gets AuthenticationBasicUseCaseImpl for AuthenticationUseCase.class.
    this.namedMapOfClassOfAndBaseUseCaseProvider = MapFactory.<Class<?>, BaseUseCase>builder(1).put(AuthenticationUseCase.class, (Provider) authenticationBasicUseCaseImplProvider).build();
    this.namedMapOfClassOfAndBaseUseCaseProvider2 = MapFactory.<Class<?>, BaseUseCase>builder(1).put(AuthenticationUseCase.class, (Provider) authenticationUseCaseImplProvider).build();
    // UseCaseFactory is scoped and receives all three maps; they share the single key
    // AuthenticationUseCase.class and differ only in which implementation backs it.
    this.useCaseFactoryProvider = DoubleCheck.provider(UseCaseFactory_Factory.create(mapOfClassOfAndBaseUseCaseProvider, namedMapOfClassOfAndBaseUseCaseProvider, namedMapOfClassOfAndBaseUseCaseProvider2));
  }

  /**
   * Returns the builder's context as stored, without going through applicationProvider.
   */
  @Override
  public Context provideApplicationContext() {
    return this.application;
  }

  /**
   * Scoped provider: every call returns the same GoogleClient instance. The sensing, routing,
   * transit, route, stop, profile and agent getters below work the same way.
   */
  @Override
  public GoogleClient provideGoogleClient() {
    return provideGoogleClient$core_switzerlandReleaseProvider.get();
  }

  @Override
  public SensingClient provideSensingClient() {
    return provideSensingClient$core_switzerlandReleaseProvider.get();
  }

  @Override
  public SojoRoutingClient provideSojoRoutingClient() {
    return provideSojoRoutingClient$core_switzerlandReleaseProvider.get();
  }

  /**
   * Calls the module's static provide method on each call instead of reading a cached instance, so
   * the result is whatever the flavor module returns for that call.
   */
  @Override
  public SwissPassLoginClient provideSwissPassLoginClient() {
    return FlavorModule_ProvideSwissPassLoginClientFactory.provideSwissPassLoginClient(flavorModule);
  }

  /**
   * Same pattern as the login client: goes straight to the flavor module each time.
   */
  @Override
  public SwissPassMobileClient provideSwissPassMobileClient() {
    return FlavorModule_ProvideSwissPassMobileClientFactory.provideSwissPassMobileClient(flavorModule);
  }

  @Override
  public com.cyletec.vibe.Routing provideRouting() {
    return provideRoutingProvider.get();
  }

  /**
   * A new RoutingRepository on every call; DoubleCheck.lazy defers the client lookup until first
   * use, and because that provider is scoped every repository ends up with the same client.
   */
  @Override
  public RoutingRepository provideRoutingRepository() {
    return new RoutingRepository(DoubleCheck.lazy(provideSojoRoutingClient$core_switzerlandReleaseProvider));
  }

  @Override
  public VibeSdk.Instance provideVibeSdk() {
    return provideVibeSdkProvider.get();
  }

  @Override
  public TransitClient provideTransitClient() {
    return provideTransitClient$core_switzerlandReleaseProvider.get();
  }

  @Override
  public RouteClient provideRouteClient() {
    return provideRouteClient$core_switzerlandReleaseProvider.get();
  }

  @Override
  public StopClient provideStopClient() {
    return provideStopClient$core_switzerlandReleaseProvider.get();
  }

  @Override
  public ProfileClient provideProfileClient() {
    return provideProfileClient$core_switzerlandReleaseProvider.get();
  }

  @Override
  public AgentClient provideAgentClient() {
    return provideAgentClient$core_switzerlandReleaseProvider.get();
  }

  /**
   * Scoped Core: the first call builds it, and with it the sojo routing client and preferences
   * repository if they do not exist yet.
   */
  @Override
  public Core provideCore() {
    return coreProvider.get();
  }

  @Override
  public PreferencesRepository providePreferencesRepository() {
    return preferencesRepositoryProvider.get();
  }

  @Override
  public Sidekick provideSidekick() {
    return provideSidekickProvider.get();
  }

  @Override
  public Feed provideFeed() {
    return provideFeedProvider.get();
  }

  @Override
  public Bookmarks provideBookmarks() {
    return provideBookmarksProvider.get();
  }

  @Override
  public com.cyletec.vibe.Context provideVibeContext() {
    return provideVibeContextProvider.get();
  }

  @Override
  public Profile provideProfile() {
    return provideProfileProvider.get();
  }

  @Override
  public PushNotification providePushNotification() {
    return providePushNotificationProvider.get();
  }

  @Override
  public Auth provideAuth() {
    return provideAuthProvider.get();
  }

  @Override
  public Disruptions provideDisruptions() {
    return provideDisruptionsProvider.get();
  }

  @Override
  public UserRepository provideUserRepository() {
    return userRepositoryProvider.get();
  }

  /**
   * A new NetworkStateLiveData per call from the stored context; separate callers hold separate
   * instances.
   */
  @Override
  public NetworkStateLiveData provideNetworkStateLiveData() {
    return new NetworkStateLiveData(application);
  }

  /**
   * A new LocationLiveData per call, but each one is handed the single scoped LocationStore.
   */
  @Override
  public LocationLiveData provideLocationLiveData() {
    return new LocationLiveData(application, locationStoreProvider.get());
  }

  /**
   * A new CompassLiveData per call, built from the context alone.
   */
  @Override
  public CompassLiveData provideCompassLiveData() {
    return new CompassLiveData(application);
  }

  /**
   * Scoped binding: every call returns the same AuthenticationUseCaseImpl, unlike the per-get
   * instances behind the use-case maps.
   */
  @Override
  public AuthenticationUseCase provideAuthenticationUseCase() {
    return bindAuthenticationUserCaseProvider.get();
  }

  /**
   * Builds a new factory each call with freshly assembled maps; the providers inside are the
   * component's fields, so scoped dependencies are still shared.
   */
  @Override
  public CoreViewModelFactory provideCoreViewModelProvider() {
    return new CoreViewModelFactory(getMapOfClassOfAndProviderOfViewModel(), getNamedMapOfClassOfAndProviderOfViewModel(), getNamedMapOfClassOfAndProviderOfViewModel2());
  }

  @Override
  public ResourceProvider provideResourceProvider() {
    return provideResourceProvider.get();
  }

  @Override
  public DropPinConfig provideDropPinConfig() {
    return provideDropPinConfigProvider.get();
  }

  /**
   * Constructs a new CorePreferencesRepository per call from the context.
   */
  @Override
  public CorePreferencesRepository provideCorePreferencesRepository() {
    return new CorePreferencesRepository(application);
  }

  @Override
  public IncognitoSwitchUseCase provideIncognitoSwitchUseCase() {
    return bindIncognitoSwitchUseCaseProvider.get();
  }

  /**
   * A new repository per call; the bookmarks, routing client and vibe context are passed as lazies
   * over scoped providers, while preferences are fetched eagerly.
   */
  @Override
  public JourneyBookmarkRepository provideJourneyBookmarkRepository() {
    return new JourneyBookmarkRepository(application, DoubleCheck.lazy(provideBookmarksProvider), DoubleCheck.lazy(provideSojoRoutingClient$core_switzerlandReleaseProvider), DoubleCheck.lazy(provideVibeContextProvider), preferencesRepositoryProvider.get());
  }

  /**
   * A new BookingPreferenceRepository per call, with the SDK passed lazily so it is only created
   * when the repository first needs it.
   */
  @Override
  public BookingPreferenceRepository provideBookingPreferenceRepository() {
    return new BookingPreferenceRepository(application, DoubleCheck.lazy(provideVibeSdkProvider));
  }

  @Override
  public TermRepository provideTermRepository() {
    return termRepositoryProvider.get();
  }

  @Override
  public UpstreamClient provideUpstreamClient() {
    return bindUpstreamClient$upstream_releaseProvider.get();
  }

  /**
   * A new FirebaseRepository per call; push notifications arrive lazily and preferences eagerly,
   * both from scoped providers.
   */
  @Override
  public FirebaseRepository provideFirebaseRepository() {
    return new FirebaseRepository(DoubleCheck.lazy(providePushNotificationProvider), preferencesRepositoryProvider.get());
  }

  /**
   * Scoped: every call returns the one UseCaseFactory built over the three use-case maps.
   */
  @Override
  public UseCaseFactory provideBaseUseCaseFactory() {
    return useCaseFactoryProvider.get();
  }

  /**
   * A new LoggingRepository per call, always over the same scoped FirebaseDao.
   */
  @Override
  public LoggingRepository provideLoggingRepository() {
    return new LoggingRepository(provideFirebaseDao$core_switzerlandReleaseProvider.get());
  }

  /**
   * Collects the four bound instances; build() creates the module objects itself, so callers
   * cannot supply or replace modules.
   */
  private static final class Builder implements CoreComponent.Builder {
    private Context application;

    private SDKConfig sdkConfig;

    private String preferenceName;

    private AppDelegate appDelegate;

    private Builder() {
    }

    @Override
    public Builder application(Context application) {
      // checkNotNull throws NullPointerException on null, so a null context fails at this setter
      // rather than in build(); the other three setters behave the same way.
      com.cyletec.core.dagger.DaggerCoreComponent.Builder.this.application = Preconditions.<Context>checkNotNull(application);
      return this;
    }

    @Override
    public Builder sdkConfig(SDKConfig sdkConfig) {
      com.cyletec.core.dagger.DaggerCoreComponent.Builder.this.sdkConfig = Preconditions.<SDKConfig>checkNotNull(sdkConfig);
      return this;
    }

    @Override
    public Builder preferenceName(String preferenceName) {
      com.cyletec.core.dagger.DaggerCoreComponent.Builder.this.preferenceName = Preconditions.<String>checkNotNull(preferenceName);
      return this;
    }

    @Override
    public Builder appDelegate(AppDelegate appDelegate) {
      com.cyletec.core.dagger.DaggerCoreComponent.Builder.this.appDelegate = Preconditions.<AppDelegate>checkNotNull(appDelegate);
      return this;
    }

    @Override
    public CoreComponent build() {
      // Each check throws IllegalStateException naming the missing type if its setter was never
      // called; they run in this order, so a builder missing several values reports Context first.
      Preconditions.checkBuilderRequirement(application, Context.class);
      Preconditions.checkBuilderRequirement(sdkConfig, SDKConfig.class);
      Preconditions.checkBuilderRequirement(preferenceName, String.class);
      Preconditions.checkBuilderRequirement(appDelegate, AppDelegate.class);
      // Fresh module instances on every build, so no module state is shared between components.
      return new DaggerCoreComponent(
          new ApiModule(),
          new VibeModule(),
          new RepoModule(),
          new FlavorModule(),
          new com.cyletec.upstream.dagger.module.ApiModule(),
          new CoreModule(),
          application,
          sdkConfig,
          preferenceName,
          appDelegate);
    }
  }
}
