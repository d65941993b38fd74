/*
 * Builds the app's object graph on top of a CoreComponent and injects the Android components with
 * it. MainApplication.applicationInjector creates it through the builder; build() runs the
 * constructor and so initialize, which links every provider field once. DaggerApplication then
 * calls inject(MainApplication), which gives the application its dispatching injectors. Each later
 * injection goes from a dispatcher's class lookup to one inject method here, which sets base-class
 * fields first, including a view-model factory over three newly built maps. Memoized providers
 * keep one instance for this component's life, so the component that resetDagger builds starts
 * them all anew.
 */
package com.cyletec.sojotravel.dagger;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.cyletec.assistance.AssistanceClient;

import com.cyletec.core.achitecture.AuthenticatedDaggerActivity;
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity_MembersInjector;
import com.cyletec.core.achitecture.base.BaseActivity;
import com.cyletec.core.achitecture.base.BaseActivity_MembersInjector;
import com.cyletec.core.achitecture.base.BaseDaggerActivity;
import com.cyletec.core.achitecture.base.BaseDaggerActivity_MembersInjector;
import com.cyletec.core.achitecture.base.BaseDaggerFragment;
import com.cyletec.core.achitecture.base.BaseDaggerFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseDialogFragment;
import com.cyletec.core.achitecture.base.BaseDialogFragment_MembersInjector;
import com.cyletec.core.achitecture.base.BaseFragment;
import com.cyletec.core.achitecture.base.BaseFragment_MembersInjector;
import com.cyletec.core.achitecture.base.DialogDaggerFragment;
import com.cyletec.core.achitecture.base.DialogDaggerFragment_MembersInjector;
import com.cyletec.core.dagger.CoreComponent;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.core.data.livedata.NetworkStateLiveData;
import com.cyletec.core.data.usecase.BannerItemUseCase;
import com.cyletec.core.data.usecase.BannerItemUseCaseImpl_Factory;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.sojotravel.ApplicationStateHandler;
import com.cyletec.sojotravel.FlavorApplication;
import com.cyletec.sojotravel.MainApplication;
import com.cyletec.sojotravel.MainApplication_MembersInjector;
import com.cyletec.sojotravel.base.lifecyle.ActivityLifeCycleCallbackImpl;
import com.cyletec.sojotravel.base.lifecyle.ActivityLifeCycleCallbackImpl_Factory;
import com.cyletec.sojotravel.dagger.module.AppModule;
import com.cyletec.sojotravel.dagger.module.AppModule_ProvideAssistanceClientFactory;
import com.cyletec.sojotravel.dagger.module.AppModule_ProvideGsonFactory;
import com.cyletec.sojotravel.data.usecases.accessibility.AccessibilityModeUseCase;
import com.cyletec.sojotravel.data.usecases.accessibility.AccessibilityModeUseCaseImpl_Factory;
import com.cyletec.sojotravel.data.usecases.firstintentjourneypattern.FirstIntentJourneyPatternUseCase;
import com.cyletec.sojotravel.data.usecases.firstintentjourneypattern.FirstIntentJourneyPatternUseCaseImpl_Factory;
import com.cyletec.sojotravel.feature.FlavorMainViewModel;
import com.cyletec.sojotravel.feature.FlavorMainViewModel_Factory;
import com.cyletec.upstream.repo.UpstreamPersistenceStore_Factory;
import com.google.gson.Gson;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

/**
 * The app's graph (AppComponent), written by hand in the form Dagger generates. It injects
 * MainApplication and, through the dispatching injectors it hands to DaggerApplication and to the
 * Dagger activities and fragments, every activity, fragment, service and receiver that a module
 * contributes. Everything from outside the app comes from the CoreComponent passed to the builder.
 * <p>
 * Entries are grouped by feature: provider fields, their initialisation, the contributed-injector
 * map, the three view-model maps (smart, basic, authenticated) and the inject methods. A
 * contributed injector is the subcomponent factory of the module's {@code *Module_Contribute*}
 * holder; its subcomponent injects the instance through this component's inject method for that
 * class.
 * The raw Provider casts are needed because a Provider of a concrete ViewModel is not a
 * Provider&lt;ViewModel&gt; in Java generics.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  /** Dagger's message for a component method that returned null. */
  private static final String CORE_NULL = "Cannot return null from a non-@Nullable component method";

  // Kept for the inject methods, which ask the core graph directly for objects they set once per
  // injection, each checked against null with CORE_NULL. injectMainActivity also wraps two of its
  // methods in fromCore.
  private final CoreComponent coreComponent;

  private final Application application;

  // Unscoped: each get() asks the core graph again, so whether two readers share one live data
  // depends on how the core graph scopes it. Read by the lifecycle callback's factory and by
  // NavigationHeaderFragment's injection.
  private Provider<NetworkStateLiveData> provideNetworkStateLiveDataProvider;

  // The most widely read input: the use cases, most view-model factories, several inject methods
  // and MainApplication.prefs all take it. Like every fromCore provider it holds no instance of
  // its own, so the core graph decides whether the repository is shared.
  private Provider<PreferencesRepository> providePreferencesRepositoryProvider;

  // Memoized per component, so MainApplication receives the one callback object that it registers
  // in onCreate. A component built anew hands out a new object.
  private Provider<ActivityLifeCycleCallbackImpl> activityLifeCycleCallbackImplProvider;

  // The application context from the core graph. Several factories below wrap
  // provideApplicationContext in fromCore again instead of taking this field. That behaves the
  // same, because fromCore keeps no state and only forwards each get().
  private Provider<Context> provideApplicationContextProvider;

  // AppModule (AppScope): the assistance client of the assistance graph (Assistance.init runs
  // before this component is built) and one Gson.
  private Provider<AssistanceClient> provideAssistanceClientProvider;

  // Memoized, so every reader of this component gets the one Gson that AppModule's provide method
  // made on the first get().
  private Provider<Gson> provideGsonProvider;

  // UseCaseModule: each use case bound to its Impl, AppScope.
  private Provider<BannerItemUseCase> bindBannerItemUseCaseProvider;

  // Memoized. The main, now, journey-detail fragment, transport-trip, here-and-now and
  // departure-list view models all hold this same use case, so any state it keeps is seen by all
  // of them in every mode.
  private Provider<AccessibilityModeUseCase> bindAccessibilityModeUseCaseProvider;

  // Memoized and shared by the now, here-and-now and disruption-dialog view models and by the push
  // service's injection, which all receive the instance made on the first get().
  private Provider<FirstIntentJourneyPatternUseCase> bindFirstIntentJourneyPatternUseCaseProvider;

  // start
  private Provider<FlavorMainViewModel> flavorMainViewModelProvider;
  private Provider<com.cyletec.sojotravel.data.usecases.news.AppVersionUpdateCheckingUseCase> appVersionUpdateCheckingUseCaseProvider;
  // The footer view model in three forms, bound under the one NavigationFooterViewModel key in the
  // smart, basic and authenticated maps. The basic and authenticated forms take the preferences
  // repository on top of the three inputs that all three share.
  private Provider<com.cyletec.sojotravel.feature.now.navigator.NavigationFooterViewModel> navigationFooterViewModelProvider;
  private Provider<com.cyletec.sojotravel.feature.now.navigator.NavigationFooterBasicViewModel> navigationFooterBasicViewModelProvider;
  private Provider<com.cyletec.sojotravel.feature.now.navigator.NavigationFooterAuthenticatedViewModel> navigationFooterAuthenticatedViewModelProvider;
  // The main view model in three forms with identical constructor inputs. MainViewModel is the key
  // in each of the three maps, each pointing at its own form.
  private Provider<com.cyletec.sojotravel.feature.MainViewModel> mainViewModelProvider;
  private Provider<com.cyletec.sojotravel.feature.MainBasicModeViewModel> mainBasicModeViewModelProvider;
  private Provider<com.cyletec.sojotravel.feature.MainAuthenticatedModeViewModel> mainAuthenticatedModeViewModelProvider;
  // The now view model in three forms, keyed as NowViewModel in all three maps. All are unscoped,
  // so each request builds a new one.
  private Provider<com.cyletec.sojotravel.feature.now.NowViewModel> nowViewModelProvider;
  private Provider<com.cyletec.sojotravel.feature.now.NowBasicModeViewModel> nowBasicModeViewModelProvider;
  private Provider<com.cyletec.sojotravel.feature.now.NowAuthenticatedModeViewModel> nowAuthenticatedModeViewModelProvider;
  // Has a basic-mode form below but no authenticated one: the authenticated map has no
  // NavHeaderProfileViewModel entry.
  private Provider<com.cyletec.sojotravel.feature.now.navigator.NavHeaderProfileViewModel> navHeaderProfileViewModelProvider;
  private Provider<com.cyletec.sojotravel.feature.now.navigator.NavHeaderProfileBasicModeViewModel> navHeaderProfileBasicModeViewModelProvider;
  // identity
  private Provider<com.cyletec.core.data.repo.SwissPassRepository> swissPassRepositoryProvider;
  // Each get() builds a FlavorData over a new UpstreamPersistenceStore made from the application
  // context.
  private Provider<com.cyletec.core.data.FlavorData> swissPassFlavorDataProvider;
  // Memoized, as is the basic form below, so smart mode and basic mode each keep their own card
  // view model for as long as the component lives.
  private Provider<com.cyletec.swisspass.viewmodel.SwissPassViewModel> swissPassViewModelProvider;
  private Provider<com.cyletec.swisspass.viewmodel.SwissPassBasicViewModel> swissPassBasicViewModelProvider;
  // Unscoped and bound only in the smart map. It takes the core graph's authentication and
  // incognito-switch use cases.
  private Provider<com.cyletec.sojotravel.feature.authenticated.requirement.AuthenticatedRequirementViewModel> authenticatedRequirementViewModelProvider;
  private Provider<com.cyletec.sojotravel.feature.account.reservations.ReservationsViewModel> reservationsViewModelProvider;
  private Provider<com.cyletec.sojotravel.feature.account.mobilitypartners.MobilityPartnersViewModel> mobilityPartnersViewModelProvider;
  // In no view-model map: only injectRequiredLoginActivity reads it. Because it is unscoped, each
  // injection makes a new strategy.
  private Provider<com.cyletec.sojotravel.feature.account.authentication.UserLoginStrategy> userLoginStrategyProvider;
  // journey planner
  private Provider<com.cyletec.intent.repository.IntentRepository> intentRepositoryProvider;
  private Provider<com.cyletec.intent.LoadPredictIntentJourneyUseCase> loadPredictIntentJourneyUseCaseProvider;
  private Provider<com.cyletec.intenthome.IntentHomeViewModel> intentHomeViewModelProvider;
  private Provider<com.cyletec.intenthome.IntentHomeAuthenticatedModeViewModel> intentHomeAuthenticatedModeViewModelProvider;
  private Provider<com.cyletec.intentsearch.IntentSearchViewModel> intentSearchViewModelProvider;
  // timeline, dashboard
  private Provider<com.cyletec.sojo.timeline.JourneyTimelineViewModel> journeyTimelineViewModelProvider;
  private Provider<com.cyletec.sojo.timeline.details.YourJourneyViewModel> yourJourneyViewModelProvider;
  // Built with no core-graph input: a new ApiModule feeds the dashboard API, the repository and
  // the view-model factories.
  private Provider<com.cyletec.dashboard.UserDashboardAuthViewModel> userDashboardAuthViewModelProvider;
  // app screens
  private Provider<com.cyletec.sojotravel.feature.journey.JourneyDetailViewModel> journeyDetailViewModelProvider;
  private Provider<com.cyletec.sojotravel.feature.disruptionalert.DisruptionExplanationDialogViewModel> disruptionExplanationDialogViewModelProvider;
  private Provider<com.cyletec.sojotravel.feature.bookmark.BookmarkViewModel> bookmarkViewModelProvider;
  // booking
  private Provider<com.cyletec.core.data.repo.SwissPassRepository> bookingSwissPassRepositoryProvider;
  // Unscoped. The payment menu, booking user info, mobility and shared-vehicle view models each
  // get their own payment repository, built on the core's upstream client and booking preferences.
  private Provider<com.cyletec.booking.data.repository.PaymentRepository> paymentRepositoryProvider;
  private Provider<com.cyletec.booking.data.repository.DrivingLicenseRepository> drivingLicenseRepositoryProvider;
  private Provider<com.cyletec.booking.feature.payment.PaymentMenuViewModel> paymentMenuViewModelProvider;
  private Provider<com.cyletec.booking.feature.booking.userinfo.BookingUserInfoViewModel> bookingUserInfoViewModelProvider;
  // Memoized. Unlike the mobility view model, it has no basic-mode form, so the booking key
  // returns this one instance in every mode.
  private Provider<com.cyletec.booking.feature.booking.BookingViewModel> bookingViewModelProvider;
  private Provider<com.cyletec.booking.feature.booking.reservation.MobilityViewModel> mobilityViewModelProvider;
  private Provider<com.cyletec.booking.feature.booking.reservation.MobilityBasicModeViewModel> mobilityBasicModeViewModelProvider;
  private Provider<com.cyletec.booking.feature.booking.riding.RidingViewModel> ridingViewModelProvider;
  // In no map. Its only reader is the lambda in injectMainActivity, so the memoized scheduler is
  // created on the first get() made during a MainActivity injection.
  private Provider<com.cyletec.booking.feature.booking.reservation.notification.MobilityLocalNotification> mobilityLocalNotificationProvider;
  // driving licence, affiliate, assistance
  private Provider<com.cyletec.affiliate.data.repository.AffiliateRepository> affiliateRepositoryProvider;
  private Provider<com.cyletec.affiliate.ui.brandsmain.BrandsMainViewModel> brandsMainViewModelProvider;
  private Provider<com.cyletec.affiliate.ui.branddetail.BrandDetailViewModel> brandDetailViewModelProvider;
  private Provider<com.cyletec.affiliate.ui.affiliatedetail.AffiliateDetailViewModel> affiliateDetailViewModelProvider;
  private Provider<com.cyletec.affiliate.ui.nudge.AffiliateNudgeViewModel> affiliateNudgeViewModelProvider;
  private Provider<com.cyletec.affiliate.ui.rewards.RewardViewModel> rewardViewModelProvider;
  // Memoized: the licence view model is one object for the component's life, with the
  // PxlApiService created on its first get() inside it.
  private Provider<com.cyletec.drivinglicence.viewmodel.DrivingLicenceViewModel> drivingLicenceViewModelProvider;
  // now screen
  private Provider<com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation.MobilityReservationViewModel> mobilityReservationViewModelProvider; // sm4
  private Provider<com.cyletec.sojotravel.feature.now.bottom.sharedmobility.MobilityStationViewModel> mobilityStationViewModelProvider; // sm4
  private Provider<com.cyletec.sojotravel.feature.now.bottom.sharedmobility.MobilityStationBasicViewModel> mobilityStationBasicViewModelProvider; // sm4
  private Provider<com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation.MobilityPreReservationViewModel> mobilityPreReservationViewModelProvider; // sm4
  private Provider<com.cyletec.sojotravel.feature.now.bottom.sharedmobility.reservation.detail.MobilityReservationDetailViewModel> mobilityReservationDetailViewModelProvider; // sm4
  private Provider<com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard.SharedVehicleViewModel> sharedVehicleViewModelProvider; // sm4
  private Provider<com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard.SharedVehicleBasicModeViewModel> sharedVehicleBasicModeViewModelProvider; // sm4
  private Provider<com.cyletec.sojotravel.feature.now.bottom.privatetransitplannerboard.PrivateTransitPlannerBoardViewModel> privateTransitPlannerBoardViewModelProvider; // sm4
  private Provider<com.cyletec.sojotravel.feature.now.bottom.journey.JourneyDetailFragmentViewModel> journeyDetailFragmentViewModelProvider; // n4
  private Provider<com.cyletec.sojotravel.feature.now.bottom.journey.JourneyDetailFragmentBasicModeViewModel> journeyDetailFragmentBasicModeViewModelProvider; // n4
  private Provider<com.cyletec.sojotravel.data.viewmodels.TransportTripViewModel> transportTripViewModelProvider; // n4
  private Provider<com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.InterModalJourneyDetailViewModel> interModalJourneyDetailViewModelProvider; // n4
  private Provider<com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.InterModalJourneyDetailBasicModeViewModel> interModalJourneyDetailBasicModeViewModelProvider; // n4
  private Provider<com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.departures.DepartureInterModalViewModel> departureInterModalViewModelProvider; // n4
  private Provider<com.cyletec.sojotravel.feature.now.bottom.hereandnow.HereAndNowViewModel> hereAndNowViewModelProvider; // n4
  private Provider<com.cyletec.sojotravel.feature.now.bottom.hereandnow.HereAndNowBasicModeViewModel> hereAndNowBasicModeViewModelProvider; // n4
  // Builds its own private-transit journey use case and disruption repository on each get(). The
  // use case inside the predicted-intent use case is a separate instance.
  private Provider<com.cyletec.intent.IntentViewModel> intentViewModelProvider; // n4
  private Provider<com.cyletec.sojotravel.feature.accessibility.AccessibilityViewModel> accessibilityViewModelProvider; // n4
  private Provider<com.cyletec.sojotravel.feature.now.bottom.droppedin.DroppedInLocationViewModel> droppedInLocationViewModelProvider; // n4
  private Provider<com.cyletec.sojotravel.feature.now.bottom.stationboard.list.DepartureListViewModel> departureListViewModelProvider; // n4
  // Factories with no inputs, such as this one and the departure inter-modal and pre-reservation
  // ones, build their view model with no constructor arguments.
  private Provider<com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange.ServiceChangeDialogViewModel> serviceChangeDialogViewModelProvider;
  private Provider<com.cyletec.sojotravel.feature.now.bottom.rhbooking.RHBookingPreviewViewModel> rhBookingPreviewViewModelProvider;
  // assistance cards, debug
  private Provider<com.cyletec.sojotravel.feature.debug.DebugViewModel> debugViewModelProvider;
  private Provider<com.cyletec.sojotravel.feature.assistance.card.cardpager.other.CardViewModel> cardViewModelProvider;
  private Provider<com.cyletec.sojotravel.feature.assistance.card.cardpager.last.LastCardViewModel> lastCardViewModelProvider;
  // Bound only in the smart map. Each get() builds a new RHBooking repository around it.
  private Provider<com.cyletec.sojotravel.feature.assistance.card.cardpager.privateleg.PrivateLegCardViewModel> privateLegCardViewModelProvider;
  private Provider<com.cyletec.sojotravel.feature.assistance.AssistanceViewModel> assistanceViewModelProvider;
  private Provider<com.cyletec.sojotravel.feature.assistance.nudge.JANudgeViewModel> jaNudgeViewModelProvider;
  private Provider<com.cyletec.sojotravel.feature.debug.firebaselog.FirebaseLogViewModel> firebaseLogViewModelProvider;
  private Provider<com.cyletec.sojotravel.feature.debug.sensing.SensingTestLocationViewModel> sensingTestLocationViewModelProvider;
  // account, settings
  private Provider<com.cyletec.sojotravel.feature.account.AccountViewModel> accountViewModelProvider;
  private Provider<com.cyletec.sojotravel.feature.account.AccountAuthenticatedViewModel> accountAuthenticatedViewModelProvider;
  private Provider<com.cyletec.sojotravel.feature.account.manage.ManageAccountViewModel> manageAccountViewModelProvider;
  private Provider<com.cyletec.sojotravel.feature.account.manage.ManageAccountAuthenticatedModeViewModel> manageAccountAuthenticatedModeViewModelProvider;
  private Provider<com.cyletec.sojotravel.feature.account.ticketntrips.PaymentsViewModel> paymentsViewModelProvider;
  // Takes the identity part's repository provider, not the booking one.
  private Provider<com.cyletec.sojotravel.feature.account.mobilitypartners.detail.ProviderViewModel> providerViewModelProvider;

  /**
   * Private, so builder() is the only way in.
   */
  private DaggerAppComponent(CoreComponent coreComponentParam, Application applicationParam) {
    this.coreComponent = coreComponentParam;
    this.application = applicationParam;
    // Wires every provider here. *_Factory.create and DoubleCheck.provider only link providers, so
    // no repository or view model exists until the first get().
    initialize(coreComponentParam, applicationParam);
  }

  // Each call starts a fresh Builder with nothing set.
  public static AppComponent.Builder builder() {
    return new Builder();
  }

  /**
   * A provider that asks the CoreComponent on every get(), as Dagger's generated
   * com_cyletec_core_dagger_CoreComponent_provideX classes do: {@code fromCore(coreComponentParam::provideTermRepository)}.
   */
  private static <T> Provider<T> fromCore(Provider<T> componentMethod) {
    // No caching: each get() calls the core graph's method anew. A null result throws a
    // NullPointerException carrying CORE_NULL at the moment of that get(). So a core method that
    // returns null breaks the first injection or view model that needs it, not the build of this
    // component.
    return () -> Preconditions.checkNotNull(componentMethod.get(), CORE_NULL);
  }

  /**
   * One entry of the contributed-injector map: the subcomponent factory of a Contribute* holder,
   * e.g. {@code contributed((ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Factory) a -> this::injectMainActivity)}.
   */
  private static <T> Provider<AndroidInjector.Factory<?>> contributed(AndroidInjector.Factory<T> factory) {
    // The factory lambdas in the map ignore their argument and return one of this component's
    // inject methods as the injector; the dispatcher then calls inject on the real instance. The
    // provider returns the same factory object on every get().
    return () -> factory;
  }

  /**
   * Every contributed injector factory keyed by the class it injects (activities, fragments,
   * services and receivers in one map, as dagger-android 2.22 has it); each
   * DispatchingAndroidInjector looks the injected object's class up here.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>> getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(
      ) {
    // Rebuilt on every call, so each dispatching injector gets its own map. Lookups use the exact
    // class of the object being injected. A subclass of a listed class has no entry of its own,
    // and its injection throws IllegalArgumentException. Many entries share one inject method,
    // such as injectBaseDaggerFragment, because those classes add no fields of their own.
    return MapBuilder.<Class<?>, Provider<AndroidInjector.Factory<?>>>newMapBuilder(160)
        // start
        .put(com.cyletec.sojotravel.feature.now.navigator.NavigationHeaderFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeNavigationHeaderFragment.NavigationHeaderFragmentSubcomponent.Factory) f -> this::injectNavigationHeaderFragment))
        .put(com.cyletec.sojotravel.feature.nudge.NudgeContainerFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeNudgeFragment.NudgeContainerFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment))
        .put(com.cyletec.sojotravel.feature.journey.JourneyDetailActivity.class, contributed((com.cyletec.sojotravel.dagger.module.ActivityModule_ContributeJourneyDetailsActivity.JourneyDetailActivitySubcomponent.Factory) a -> this::injectAuthenticatedDaggerActivity))
        .put(com.cyletec.sojotravel.feature.MainActivity.class, contributed((com.cyletec.sojotravel.dagger.module.ActivityModule_ContributeMainActivity.MainActivitySubcomponent.Factory) a -> this::injectMainActivity))
        .put(com.cyletec.sojotravel.feature.now.NowFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeNowFragment.NowFragmentSubcomponent.Factory) f -> this::injectNowFragment))
        .put(com.cyletec.sojotravel.feature.now.navigator.NavigationDrawerFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeNavigationDrawerFragment.NavigationDrawerFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment))
        .put(com.cyletec.sojotravel.feature.now.navigator.NavigationMenuFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeNavigatorMenuFragment.NavigationMenuFragmentSubcomponent.Factory) f -> this::injectNavigationMenuFragment))
        .put(com.cyletec.sojotravel.feature.now.navigator.NavigationFooterFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeNavigationFooterFragment.NavigationFooterFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment))
        .put(com.cyletec.sojotravel.fcm.SojoFcmService.class, contributed((com.cyletec.sojotravel.dagger.module.ServiceModule_ProvideSojoFirebaseMessagingService.SojoFcmServiceSubcomponent.Factory) s -> this::injectSojoFcmService))
        .put(com.cyletec.core.achitecture.permission.requirement.RequirementListFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeRequirementListFragment.RequirementListFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment))
        .put(com.cyletec.core.achitecture.permission.wall.WallDialogFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeWallDialogFragment.WallDialogFragmentSubcomponent.Factory) f -> this::injectDialogDaggerFragment))
        .put(com.cyletec.core.achitecture.permission.wall.PermissionPrimerDialogFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributePermissionPrimerWallFragment.PermissionPrimerDialogFragmentSubcomponent.Factory) f -> this::injectDialogDaggerFragment))
        .put(com.cyletec.sojotravel.feature.wall.RequiredPermissionWallFragment.class, contributed((com.cyletec.sojotravel.dagger.module.SwitzerlandFragmentModule_ContributeRequiredPermissionWallFragment.RequiredPermissionWallFragmentSubcomponent.Factory) f -> this::injectDialogDaggerFragment))
        // identity
        .put(com.cyletec.swisspass.SwissPassMobileViewActivity.class, contributed((com.cyletec.swisspass.dagger.module.ActivityModule_ContributeSwissPassMobileViewActivity.SwissPassMobileViewActivitySubcomponent.Factory) a -> this::injectSwissPassMobileViewActivity))
        .put(com.cyletec.sojotravel.feature.account.authentication.RequiredLoginActivity.class, contributed((com.cyletec.sojotravel.dagger.module.ActivityModule_ContributeRequiredLoginActivity.RequiredLoginActivitySubcomponent.Factory) a -> this::injectRequiredLoginActivity))
        .put(com.cyletec.sojotravel.feature.authenticated.AuthenticatedRequiredActivity.class, contributed((com.cyletec.sojotravel.dagger.module.ActivityModule_ContributeAuthenticatedRequiredActivity.AuthenticatedRequiredActivitySubcomponent.Factory) a -> this::injectBaseDaggerActivity))
        .put(com.cyletec.sojotravel.feature.authenticated.requirement.AuthenticatedRequirementByFlavorFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeAuthenticatedRequirementFragment.AuthenticatedRequirementByFlavorFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment))
        .put(com.cyletec.sojotravel.feature.account.mobilitypartners.MobilityPartnerWebViewActivity.class, contributed((com.cyletec.sojotravel.dagger.module.SwitzerlandActivityModule_ContributeMobilityPartnerWebView.MobilityPartnerWebViewActivitySubcomponent.Factory) a -> this::injectBaseActivity))
        .put(com.cyletec.sojotravel.feature.account.reservations.ReservationsActivity.class, contributed((com.cyletec.sojotravel.dagger.module.SwitzerlandActivityModule_ContributeReservationsActivity.ReservationsActivitySubcomponent.Factory) a -> this::injectAuthenticatedDaggerActivity))
        .put(com.cyletec.onboarding.PrivacyPolicyActivity.class, contributed((com.cyletec.sojotravel.dagger.module.ActivityModule_ContributePrivacyPolicyActivity.PrivacyPolicyActivitySubcomponent.Factory) a -> this::injectPrivacyPolicyActivity))
        .put(com.cyletec.onboarding.onboarding.permission.RequiredPermissionActivity.class, contributed((com.cyletec.sojotravel.dagger.module.SwitzerlandActivityModule_ContributeRequiredPermissionActivity.RequiredPermissionActivitySubcomponent.Factory) a -> this::injectBaseActivity))
        .put(com.cyletec.onboarding.onboarding.login.LoginSwissPassActivity.class, contributed((com.cyletec.sojotravel.dagger.module.SwitzerlandActivityModule_ContributeLoginSwissPassActivity.LoginSwissPassActivitySubcomponent.Factory) a -> this::injectBaseActivity))
        .put(com.cyletec.onboarding.onboarding.privacy.PrivacyReviewActivity.class, contributed((com.cyletec.sojotravel.dagger.module.SwitzerlandActivityModule_ContributePrivacyReviewActivity.PrivacyReviewActivitySubcomponent.Factory) a -> this::injectBaseActivity))
        // timeline, dashboard
        .put(com.cyletec.sojo.timeline.JourneyTimelineActivity.class, contributed((com.cyletec.sojo.timeline.dagger.ActivityModule_ContributeJourneyTimelineActivity.JourneyTimelineActivitySubcomponent.Factory) a -> this::injectJourneyTimelineActivity))
        .put(com.cyletec.sojo.timeline.details.YourJourneyActivity.class, contributed((com.cyletec.sojo.timeline.dagger.ActivityModule_ContributeYourJourneyActivity.YourJourneyActivitySubcomponent.Factory) a -> this::injectYourJourneyActivity))
        .put(com.cyletec.dashboard.UserDashboardAuthActivity.class, contributed((com.cyletec.dashboard.dagger.module.ActivityModule_ContributeUserDashboardAuthActivity.UserDashboardAuthActivitySubcomponent.Factory) a -> this::injectUserDashboardAuthActivity))
        .put(com.cyletec.dashboard.UserDashboardAuthFragment.class, contributed((com.cyletec.dashboard.dagger.module.FragmentModule_ContributeUserDashboardAuthFragment.UserDashboardAuthFragmentSubcomponent.Factory) f -> this::injectUserDashboardAuthFragment))
        // app screens
        .put(com.cyletec.sojotravel.feature.disruptionalert.DisruptionExplanationDialogFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeDisruptionDialogFragment.DisruptionExplanationDialogFragmentSubcomponent.Factory) f -> this::injectDialogDaggerFragment))
        .put(com.cyletec.sojotravel.feature.disruptionalert.settingdialog.DisruptionAlarmSettingDialogFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeDisruptionAlarmSettingDialogFragment.DisruptionAlarmSettingDialogFragmentSubcomponent.Factory) f -> this::injectDialogDaggerFragment))
        .put(com.cyletec.sojotravel.feature.license.OpenSourceLicenseActivity.class, contributed((com.cyletec.sojotravel.dagger.module.ActivityModule_ContributeOpenSourceLicensesActivity.OpenSourceLicenseActivitySubcomponent.Factory) a -> this::injectAuthenticatedDaggerActivity))
        .put(com.cyletec.sojotravel.feature.bookmark.BookmarkActivity.class, contributed((com.cyletec.sojotravel.dagger.module.ActivityModule_ContributeBookmarkActivity.BookmarkActivitySubcomponent.Factory) a -> this::injectAuthenticatedDaggerActivity))
        .put(com.cyletec.sojotravel.feature.help.HelpActivity.class, contributed((com.cyletec.sojotravel.dagger.module.ActivityModule_ContributeHelpActivity.HelpActivitySubcomponent.Factory) a -> this::injectAuthenticatedDaggerActivity))
        .put(com.cyletec.sojotravel.feature.now.FAQActivity.class, contributed((com.cyletec.sojotravel.dagger.module.SwitzerlandActivityModule_ContributeFAQActivity.FAQActivitySubcomponent.Factory) a -> this::injectBaseActivity))
        .put(com.cyletec.sojotravel.feature.liveticker.LivetickerActivity.class, contributed((com.cyletec.sojotravel.dagger.module.SwitzerlandActivityModule_ContributeLivetickerActivity.LivetickerActivitySubcomponent.Factory) a -> this::injectAuthenticatedDaggerActivity))
        // booking
        .put(com.cyletec.booking.feature.booking.endride.EndRideActivity.class, contributed((com.cyletec.booking.dagger.module.ActivityModule_ContributeEndRideActivity.EndRideActivitySubcomponent.Factory) a -> this::injectEndRideActivity))
        .put(com.cyletec.booking.feature.booking.receipt.ReceiptActivity.class, contributed((com.cyletec.booking.dagger.module.ActivityModule_ContributeReceiptActivity.ReceiptActivitySubcomponent.Factory) a -> this::injectReceiptActivity))
        .put(com.cyletec.booking.feature.payment.PaymentMenuActivity.class, contributed((com.cyletec.booking.dagger.module.ActivityModule_ContributePaymentMenuActivity.PaymentMenuActivitySubcomponent.Factory) a -> this::injectPaymentMenuActivity))
        .put(com.cyletec.booking.feature.booking.scanqr.ScanQRCodeActivity.class, contributed((com.cyletec.booking.dagger.module.ActivityModule_ContributeScanQrCodeActivity.ScanQRCodeActivitySubcomponent.Factory) a -> this::injectScanQRCodeActivity))
        .put(com.cyletec.booking.feature.booking.tutorial.TutorialActivity.class, contributed((com.cyletec.booking.dagger.module.ActivityModule_ContributeTutorialActivity.TutorialActivitySubcomponent.Factory) a -> this::injectTutorialActivity))
        .put(com.cyletec.booking.feature.booking.reservation.tutorial.ReservationTutorialActivity.class, contributed((com.cyletec.booking.dagger.module.ActivityModule_ContributeReservationTutorialActivity.ReservationTutorialActivitySubcomponent.Factory) a -> this::injectReservationTutorialActivity))
        .put(com.cyletec.booking.feature.booking.scanqr.ScanQRCodeFragment.class, contributed((com.cyletec.booking.dagger.module.FragmentModule_ContributeScanQRCodeFragment.ScanQRCodeFragmentSubcomponent.Factory) f -> this::injectScanQRCodeFragment))
        .put(com.cyletec.booking.feature.booking.scanqr.RequiringCameraPermissionFragment.class, contributed((com.cyletec.booking.dagger.module.FragmentModule_ContributeRequiredPermissionCameraFragment.RequiringCameraPermissionFragmentSubcomponent.Factory) f -> this::injectRequiringCameraPermissionFragment))
        .put(com.cyletec.booking.feature.booking.tc.BookingTCActivity.class, contributed((com.cyletec.booking.dagger.module.ActivityModule_ContributeBookingTCActivity.BookingTCActivitySubcomponent.Factory) a -> this::injectBaseDaggerActivity))
        .put(com.cyletec.booking.feature.booking.subscription.SubscriptionActivity.class, contributed((com.cyletec.booking.dagger.module.ActivityModule_ContributeSubscriptionActivity.SubscriptionActivitySubcomponent.Factory) a -> this::injectBaseDaggerActivity))
        .put(com.cyletec.booking.feature.booking.userinfo.BookingUserInfoActivity.class, contributed((com.cyletec.booking.dagger.module.ActivityModule_ContributeBookingUserInfoActivity.BookingUserInfoActivitySubcomponent.Factory) a -> this::injectBookingUserInfoActivity))
        .put(com.cyletec.booking.feature.booking.riding.RidingActivity.class, contributed((com.cyletec.booking.dagger.module.ActivityModule_ContributeRidingActivity.RidingActivitySubcomponent.Factory) a -> this::injectRidingActivity))
        // the riding map is the map graph's fragment: it is injected as that graph injects it
        .put(com.cyletec.map.feature.ridding.RidingMapFragment.class, contributed((com.cyletec.booking.dagger.module.FragmentModule_ContributeRidingMapFragment.RidingMapFragmentSubcomponent.Factory) f -> fragment -> com.cyletec.map.dagger.MapKt.getMapComponent().inject(fragment)))
        .put(com.cyletec.booking.receiver.MobilityEventsReceiver.class, contributed((com.cyletec.booking.dagger.module.ReceiverModule_ProviderMobilityEventsReceiver.MobilityEventsReceiverSubcomponent.Factory) r -> this::injectMobilityEventsReceiver))
        // driving licence, affiliate, assistance
        .put(com.cyletec.affiliate.ui.brandsmain.BrandsMainActivity.class, contributed((com.cyletec.affiliate.dagger.ActivityModule_ContributeBrandsMainActivity.BrandsMainActivitySubcomponent.Factory) a -> this::injectAuthenticatedDaggerActivity))
        .put(com.cyletec.affiliate.ui.branddetail.BrandDetailActivity.class, contributed((com.cyletec.affiliate.dagger.ActivityModule_ContributeBrandDetailActivity.BrandDetailActivitySubcomponent.Factory) a -> this::injectAuthenticatedDaggerActivity))
        .put(com.cyletec.affiliate.ui.affiliatedetail.AffiliateDetailActivity.class, contributed((com.cyletec.affiliate.dagger.ActivityModule_ContributeAffiliateNudgeActivity.AffiliateDetailActivitySubcomponent.Factory) a -> this::injectAuthenticatedDaggerActivity))
        .put(com.cyletec.affiliate.ui.rewards.RewardFragment.class, contributed((com.cyletec.affiliate.dagger.FragmentModule_ContributeRewardFragment.RewardFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment))
        .put(com.cyletec.drivinglicence.view.DrivingLicenceActivity.class, contributed((com.cyletec.drivinglicence.dagger.module.ActivityModule_ContributeDrivingLicenceActivity.DrivingLicenceActivitySubcomponent.Factory) a -> this::injectAuthenticatedDaggerActivity))
        .put(com.cyletec.drivinglicence.view.video.DrivingLicenceVideoCaptureFragment.class, contributed((com.cyletec.drivinglicence.dagger.module.FragmentModule_ContributeDrivingLicenceVideoCaptureFragment.DrivingLicenceVideoCaptureFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment))
        .put(com.cyletec.drivinglicence.view.overview.DrivingLicenceOverviewFragment.class, contributed((com.cyletec.drivinglicence.dagger.module.FragmentModule_ContributeDrivingLicenceOverviewFragment.DrivingLicenceOverviewFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment))
        .put(com.cyletec.drivinglicence.view.detail.DrivingLicenceDetailFragment.class, contributed((com.cyletec.drivinglicence.dagger.module.FragmentModule_ContributeDrivingLicenceDetailFragment.DrivingLicenceDetailFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment))
        .put(com.cyletec.drivinglicence.view.scanner.DrivingLicenceScannerFragment.class, contributed((com.cyletec.drivinglicence.dagger.module.FragmentModule_ContributeDrivingLicenceScannerFragment.DrivingLicenceScannerFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment))
        .put(com.cyletec.drivinglicence.view.scanner.DrivingLicenceScannerResultFragment.class, contributed((com.cyletec.drivinglicence.dagger.module.FragmentModule_ContributeDrivingLicenceScannerResultFragment.DrivingLicenceScannerResultFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment))
        .put(com.cyletec.drivinglicence.view.verification.DrivingLicenceVerificationFragment.class, contributed((com.cyletec.drivinglicence.dagger.module.FragmentModule_ContributeDrivingLicenceVerificationFragment.DrivingLicenceVerificationFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment))
        // now screen
        .put(com.cyletec.sojotravel.feature.now.bottom.sharedmobility.MobilityStationFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeMobilityStationFragment.MobilityStationFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment)) // sm4
        .put(com.cyletec.sojotravel.feature.now.bottom.sharedmobility.NextBikeStationFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeNextBikeStationFragment.NextBikeStationFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment)) // sm4
        .put(com.cyletec.sojotravel.feature.now.bottom.sharedmobility.PubliBikeStationFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributePubliBikeStationFragment.PubliBikeStationFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment)) // sm4
        .put(com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation.MobilityPreReservationFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeMobilityPreReservationFragment.MobilityPreReservationFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment)) // sm4
        .put(com.cyletec.sojotravel.feature.now.bottom.sharedmobility.reservation.detail.MobilityReservationDetailFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeMobilityReservationDetailFragment.MobilityReservationDetailFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment)) // sm4
        .put(com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard.SharedVehicleFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeSharedVehicleFragment.SharedVehicleFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment)) // sm4
        .put(com.cyletec.sojotravel.feature.now.bottom.privatetransitplannerboard.PrivateTransitPlannerBoardFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributePrivateTransitPlannerBoardFragment.PrivateTransitPlannerBoardFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment)) // sm4
        .put(com.cyletec.sojotravel.feature.now.bottom.journey.JourneyDetailFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeJourneyDetailFragment.JourneyDetailFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment)) // n4
        .put(com.cyletec.sojotravel.feature.now.bottom.stationboard.detail.DepartureDetailFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeDepartureDetailFragment.DepartureDetailFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment)) // n4
        .put(com.cyletec.sojotravel.feature.now.bottom.transporttrip.TransportTripFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeTransportTripFragment.TransportTripFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment)) // n4
        .put(com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.InterModalJourneyDetailFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeInterModalJourneyDetailFragment.InterModalJourneyDetailFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment)) // n4
        .put(com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.departures.DepartureInterModalFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeDepartureInterModalFragment.DepartureInterModalFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment)) // n4
        .put(com.cyletec.sojotravel.feature.now.bottom.hereandnow.HereAndNowFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeHereAndNowFragment.HereAndNowFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment)) // n4
        .put(com.cyletec.sojotravel.feature.now.bottom.droppedin.DroppedInLocationFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeDroppedInLocationFragment.DroppedInLocationFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment)) // n4
        .put(com.cyletec.sojotravel.feature.now.bottom.NowNavGraphBottomSheetFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeNowFacilityBottomSheetFragment.NowNavGraphBottomSheetFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment)) // n4
        .put(com.cyletec.sojotravel.feature.now.bottom.stationboard.list.DepartureListFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeDepartureListFragment.DepartureListFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment)) // n4
        .put(com.cyletec.sojotravel.feature.now.bottom.sharedmobility.CitiBikeStationFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeCitiBikeStationFragment.CitiBikeStationFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment))
        .put(com.cyletec.sojotravel.feature.now.bottom.sharedmobility.FallbackStationFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeFallbackStationFragment.FallbackStationFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment))
        .put(com.cyletec.sojotravel.feature.now.bottom.rhbooking.RHBookingPreviewFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeRHBookingPreviewFragment.RHBookingPreviewFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment))
        .put(com.cyletec.sojotravel.feature.now.dialog.onboarding.ProgressiveOnboardingDialogFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeProgressivOnboardingDialogFragment.ProgressiveOnboardingDialogFragmentSubcomponent.Factory) f -> this::injectDialogDaggerFragment))
        .put(com.cyletec.sojotravel.feature.now.dialog.news.NewsDialogFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeNewsDialogFragment.NewsDialogFragmentSubcomponent.Factory) f -> this::injectDialogDaggerFragment))
        .put(com.cyletec.sojotravel.feature.now.ticketing.SbbMobileTicketsDialogFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeSbbMobileTicketsDialogFragment.SbbMobileTicketsDialogFragmentSubcomponent.Factory) f -> this::injectDialogDaggerFragment))
        .put(com.cyletec.sojotravel.feature.accessibility.AccessibilityDialogFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeAccessibilityDialogFragment.AccessibilityDialogFragmentSubcomponent.Factory) f -> this::injectDialogDaggerFragment))
        .put(com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange.ServiceChangeDialogFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeServiceChangeDialogFragment.ServiceChangeDialogFragmentSubcomponent.Factory) f -> this::injectServiceChangeDialogFragment))
        // the now map is the map graph's fragment: it is injected as that graph injects it
        .put(com.cyletec.map.feature.nowmap.NowMapFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeNewNowMapFragment.NowMapFragmentSubcomponent.Factory) f -> fragment -> com.cyletec.map.dagger.MapKt.getMapComponent().inject(fragment)))
        // assistance cards, debug
        .put(com.cyletec.sojotravel.feature.debug.DebugActivity.class, contributed((com.cyletec.sojotravel.dagger.module.ActivityModule_ContributeDebugActivity.DebugActivitySubcomponent.Factory) a -> this::injectDebugActivity))
        .put(com.cyletec.assistance.debug.DebugAssistanceActivity.class, contributed((com.cyletec.sojotravel.dagger.module.ActivityModule_ContributeDebugAssistanceActivity.DebugAssistanceActivitySubcomponent.Factory) a -> this::injectDebugAssistanceActivity))
        .put(com.cyletec.sojotravel.feature.assistance.card.cardpager.CardHostFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeAssistanceDepartureFragment.CardHostFragmentSubcomponent.Factory) f -> this::injectCardHostFragment))
        .put(com.cyletec.sojotravel.feature.assistance.card.cardpager.other.CardFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeAssistanceDepartureItemFragment.CardFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment))
        .put(com.cyletec.sojotravel.feature.assistance.card.cardpager.last.LastCardFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeAssistanceLastCardItemFragment.LastCardFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment))
        .put(com.cyletec.sojotravel.feature.assistance.card.cardpager.privateleg.PrivateLegCardFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributePrivateLegCardFragment.PrivateLegCardFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment))
        .put(com.cyletec.sojotravel.feature.assistance.AssistanceFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeNewAssistanceFragment.AssistanceFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment))
        .put(com.cyletec.sojotravel.feature.assistance.card.AssistanceNavGraphBottomSheetFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeAssistanceNavGraphBottomSheetFragment.AssistanceNavGraphBottomSheetFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment))
        .put(com.cyletec.sojotravel.feature.assistance.card.details.AssistanceDetailFragment.class, contributed((com.cyletec.sojotravel.dagger.module.FragmentModule_ContributeAssistanceDetailFragment.AssistanceDetailFragmentSubcomponent.Factory) f -> this::injectBaseDaggerFragment))
        .put(com.cyletec.sojotravel.feature.debug.booking.BookingDebugActivity.class, contributed((com.cyletec.sojotravel.dagger.module.ActivityModule_ContributeBookingDebugActivity.BookingDebugActivitySubcomponent.Factory) a -> this::injectBookingDebugActivity))
        .put(com.cyletec.sojotravel.feature.debug.sensing.SensingTestMenuActivity.class, contributed((com.cyletec.sojotravel.dagger.module.ActivityModule_ContributeSensingTestMenuActivity.SensingTestMenuActivitySubcomponent.Factory) a -> this::injectAuthenticatedDaggerActivity))
        .put(com.cyletec.sojotravel.feature.debug.sensing.SensingTestLocationActivity.class, contributed((com.cyletec.sojotravel.dagger.module.ActivityModule_ContributeSensingTestLocationActivity.SensingTestLocationActivitySubcomponent.Factory) a -> this::injectAuthenticatedDaggerActivity))
        .put(com.cyletec.sojotravel.feature.debug.firebaselog.FirebaseLogActivity.class, contributed((com.cyletec.sojotravel.dagger.module.ActivityModule_ContributeNotificationLogActivity.FirebaseLogActivitySubcomponent.Factory) a -> this::injectAuthenticatedDaggerActivity))
        // account, settings
        .put(com.cyletec.sojotravel.feature.account.AccountActivity.class, contributed((com.cyletec.sojotravel.dagger.module.ActivityModule_ContributeAccountActivity.AccountActivitySubcomponent.Factory) a -> this::injectAuthenticatedDaggerActivity))
        .put(com.cyletec.sojotravel.feature.account.manage.ManageAccountActivity.class, contributed((com.cyletec.sojotravel.dagger.module.ActivityModule_ContributeManageAccountActivity.ManageAccountActivitySubcomponent.Factory) a -> this::injectAuthenticatedDaggerActivity))
        .put(com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity.class, contributed((com.cyletec.sojotravel.dagger.module.ActivityModule_ContributeOnBoardingSmartModeActivity.OnBoardingSmartModeActivitySubcomponent.Factory) a -> this::injectBaseDaggerActivity))
        .put(com.cyletec.sojotravel.feature.reward.RewardActivity.class, contributed((com.cyletec.sojotravel.dagger.module.ActivityModule_ContributeRewardActivity.RewardActivitySubcomponent.Factory) a -> this::injectAuthenticatedDaggerActivity))
        .put(com.cyletec.sojotravel.feature.account.mobilitypartners.MobilityPartnersActivity.class, contributed((com.cyletec.sojotravel.dagger.module.SwitzerlandActivityModule_ContributeThirdPartiesActivity.MobilityPartnersActivitySubcomponent.Factory) a -> this::injectAuthenticatedDaggerActivity))
        .put(com.cyletec.sojotravel.feature.account.mobilitypartners.detail.ProviderActivity.class, contributed((com.cyletec.sojotravel.dagger.module.SwitzerlandActivityModule_ContributeTierProviderActivity.ProviderActivitySubcomponent.Factory) a -> this::injectAuthenticatedDaggerActivity))
        .put(com.cyletec.sojotravel.feature.account.smartway.SmartWayActivity.class, contributed((com.cyletec.sojotravel.dagger.module.SwitzerlandActivityModule_ContributeSmartWayActivity.SmartWayActivitySubcomponent.Factory) a -> this::injectAuthenticatedDaggerActivity))
        .put(com.cyletec.sojotravel.feature.account.ticketntrips.TicketAndTripsActivity.class, contributed((com.cyletec.sojotravel.dagger.module.SwitzerlandActivityModule_ContributeTicketAndTripsActivity.TicketAndTripsActivitySubcomponent.Factory) a -> this::injectAuthenticatedDaggerActivity))
        .put(com.cyletec.sojotravel.feature.support.SupportMenuActivity.class, contributed((com.cyletec.sojotravel.dagger.module.SwitzerlandActivityModule_ContributeSupportMenuActivity.SupportMenuActivitySubcomponent.Factory) a -> this::injectAuthenticatedDaggerActivity))
        .put(com.cyletec.sojotravel.feature.setting.SettingActivity.class, contributed((com.cyletec.sojotravel.dagger.module.ActivityModule_ContributeSettingActivity.SettingActivitySubcomponent.Factory) a -> this::injectSettingActivity))
        .put(com.cyletec.sojotravel.feature.privacy.PrivacyAndLegalActivity.class, contributed((com.cyletec.sojotravel.dagger.module.ActivityModule_ContributePrivacyAndLegalActivity.PrivacyAndLegalActivitySubcomponent.Factory) a -> this::injectPrivacyAndLegalActivity))
        .build();
  }

  private DispatchingAndroidInjector<Activity> getDispatchingAndroidInjectorOfActivity() {
    // Each of the typed dispatchers takes the same class map, with every kind of entry in it, and
    // an empty string-keyed map. A dispatcher only ever looks up the class of the object it is
    // given, so entries of the other kinds are never matched by it.
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private DispatchingAndroidInjector<BroadcastReceiver> getDispatchingAndroidInjectorOfBroadcastReceiver(
      ) {
    // MobilityEventsReceiver is the receiver class keyed in the map and is injected by
    // injectMobilityEventsReceiver through this dispatcher.
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private DispatchingAndroidInjector<Fragment> getDispatchingAndroidInjectorOfFragment() {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  /**
   * The support (AndroidX) fragment injector that the Dagger activities and fragments hand to
   * their fragments (HasSupportFragmentInjector).
   */
  private DispatchingAndroidInjector<androidx.fragment.app.Fragment> getDispatchingAndroidInjectorOfFragment2(
      ) {
    // Each call makes a new dispatcher with its own copy of the map, so every injected activity
    // and fragment holds a separate one. The children it injects are still found by the same
    // exact-class lookup.
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private DispatchingAndroidInjector<Service> getDispatchingAndroidInjectorOfService() {
    // SojoFcmService reaches injectSojoFcmService through this dispatcher.
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  private DispatchingAndroidInjector<ContentProvider> getDispatchingAndroidInjectorOfContentProvider(
      ) {
    return DispatchingAndroidInjector_Factory.newInstance(getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(), Collections.<String, Provider<AndroidInjector.Factory<?>>>emptyMap());
  }

  /**
   * The smart-mode view models (ViewModelInjectionModule, SwitzerlandViewModelModule and the parts'
   * ViewModelModules bind a key here with its plain view model); the basic and authenticated
   * modes fall back to this map for a key they do not bind.
   */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getMapOfClassOfAndProviderOfViewModel(
      ) {
    // Rebuilt on every call, but its values are the provider fields themselves. A memoized field
    // therefore gives every factory the same view model, while an unscoped one makes a new view
    // model per request.
    return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(160)
        // start
        .put(FlavorMainViewModel.class, (Provider) flavorMainViewModelProvider)
        .put(com.cyletec.sojotravel.feature.now.navigator.NavigationFooterViewModel.class, (Provider) navigationFooterViewModelProvider)
        .put(com.cyletec.sojotravel.feature.MainViewModel.class, (Provider) mainViewModelProvider)
        .put(com.cyletec.sojotravel.feature.now.NowViewModel.class, (Provider) nowViewModelProvider)
        .put(com.cyletec.sojotravel.feature.now.navigator.NavHeaderProfileViewModel.class, (Provider) navHeaderProfileViewModelProvider)
        // identity
        .put(com.cyletec.swisspass.viewmodel.SwissPassViewModel.class, (Provider) swissPassViewModelProvider)
        .put(com.cyletec.sojotravel.feature.authenticated.requirement.AuthenticatedRequirementViewModel.class, (Provider) authenticatedRequirementViewModelProvider)
        .put(com.cyletec.sojotravel.feature.account.reservations.ReservationsViewModel.class, (Provider) reservationsViewModelProvider)
        .put(com.cyletec.sojotravel.feature.account.mobilitypartners.MobilityPartnersViewModel.class, (Provider) mobilityPartnersViewModelProvider)
        // journey planner
        .put(com.cyletec.intenthome.IntentHomeViewModel.class, (Provider) intentHomeViewModelProvider)
        .put(com.cyletec.intentsearch.IntentSearchViewModel.class, (Provider) intentSearchViewModelProvider)
        // timeline, dashboard
        .put(com.cyletec.sojo.timeline.JourneyTimelineViewModel.class, (Provider) journeyTimelineViewModelProvider)
        .put(com.cyletec.sojo.timeline.details.YourJourneyViewModel.class, (Provider) yourJourneyViewModelProvider)
        .put(com.cyletec.dashboard.UserDashboardAuthViewModel.class, (Provider) userDashboardAuthViewModelProvider)
        // app screens
        .put(com.cyletec.sojotravel.feature.journey.JourneyDetailViewModel.class, (Provider) journeyDetailViewModelProvider)
        .put(com.cyletec.sojotravel.feature.disruptionalert.DisruptionExplanationDialogViewModel.class, (Provider) disruptionExplanationDialogViewModelProvider)
        .put(com.cyletec.sojotravel.feature.bookmark.BookmarkViewModel.class, (Provider) bookmarkViewModelProvider)
        // booking
        .put(com.cyletec.booking.feature.payment.PaymentMenuViewModel.class, (Provider) paymentMenuViewModelProvider)
        .put(com.cyletec.booking.feature.booking.userinfo.BookingUserInfoViewModel.class, (Provider) bookingUserInfoViewModelProvider)
        .put(com.cyletec.booking.feature.booking.BookingViewModel.class, (Provider) bookingViewModelProvider)
        .put(com.cyletec.booking.feature.booking.reservation.MobilityViewModel.class, (Provider) mobilityViewModelProvider)
        .put(com.cyletec.booking.feature.booking.riding.RidingViewModel.class, (Provider) ridingViewModelProvider)
        // driving licence, affiliate, assistance
        .put(com.cyletec.affiliate.ui.brandsmain.BrandsMainViewModel.class, (Provider) brandsMainViewModelProvider)
        .put(com.cyletec.affiliate.ui.branddetail.BrandDetailViewModel.class, (Provider) brandDetailViewModelProvider)
        .put(com.cyletec.affiliate.ui.affiliatedetail.AffiliateDetailViewModel.class, (Provider) affiliateDetailViewModelProvider)
        .put(com.cyletec.affiliate.ui.nudge.AffiliateNudgeViewModel.class, (Provider) affiliateNudgeViewModelProvider)
        .put(com.cyletec.affiliate.ui.rewards.RewardViewModel.class, (Provider) rewardViewModelProvider)
        .put(com.cyletec.drivinglicence.viewmodel.DrivingLicenceViewModel.class, (Provider) drivingLicenceViewModelProvider)
        // now screen
        .put(com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation.MobilityReservationViewModel.class, (Provider) mobilityReservationViewModelProvider) // sm4
        .put(com.cyletec.sojotravel.feature.now.bottom.sharedmobility.MobilityStationViewModel.class, (Provider) mobilityStationViewModelProvider) // sm4
        .put(com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation.MobilityPreReservationViewModel.class, (Provider) mobilityPreReservationViewModelProvider) // sm4
        .put(com.cyletec.sojotravel.feature.now.bottom.sharedmobility.reservation.detail.MobilityReservationDetailViewModel.class, (Provider) mobilityReservationDetailViewModelProvider) // sm4
        .put(com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard.SharedVehicleViewModel.class, (Provider) sharedVehicleViewModelProvider) // sm4
        .put(com.cyletec.sojotravel.feature.now.bottom.privatetransitplannerboard.PrivateTransitPlannerBoardViewModel.class, (Provider) privateTransitPlannerBoardViewModelProvider) // sm4
        .put(com.cyletec.sojotravel.feature.now.bottom.journey.JourneyDetailFragmentViewModel.class, (Provider) journeyDetailFragmentViewModelProvider) // n4
        .put(com.cyletec.sojotravel.data.viewmodels.TransportTripViewModel.class, (Provider) transportTripViewModelProvider) // n4
        .put(com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.InterModalJourneyDetailViewModel.class, (Provider) interModalJourneyDetailViewModelProvider) // n4
        .put(com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.departures.DepartureInterModalViewModel.class, (Provider) departureInterModalViewModelProvider) // n4
        .put(com.cyletec.sojotravel.feature.now.bottom.hereandnow.HereAndNowViewModel.class, (Provider) hereAndNowViewModelProvider) // n4
        .put(com.cyletec.intent.IntentViewModel.class, (Provider) intentViewModelProvider) // n4
        .put(com.cyletec.sojotravel.feature.accessibility.AccessibilityViewModel.class, (Provider) accessibilityViewModelProvider) // n4
        .put(com.cyletec.sojotravel.feature.now.bottom.droppedin.DroppedInLocationViewModel.class, (Provider) droppedInLocationViewModelProvider) // n4
        .put(com.cyletec.sojotravel.feature.now.bottom.stationboard.list.DepartureListViewModel.class, (Provider) departureListViewModelProvider) // n4
        .put(com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange.ServiceChangeDialogViewModel.class, (Provider) serviceChangeDialogViewModelProvider)
        .put(com.cyletec.sojotravel.feature.now.bottom.rhbooking.RHBookingPreviewViewModel.class, (Provider) rhBookingPreviewViewModelProvider)
        // assistance cards, debug
        .put(com.cyletec.sojotravel.feature.debug.DebugViewModel.class, (Provider) debugViewModelProvider)
        .put(com.cyletec.sojotravel.feature.assistance.card.cardpager.other.CardViewModel.class, (Provider) cardViewModelProvider)
        .put(com.cyletec.sojotravel.feature.assistance.card.cardpager.last.LastCardViewModel.class, (Provider) lastCardViewModelProvider)
        .put(com.cyletec.sojotravel.feature.assistance.card.cardpager.privateleg.PrivateLegCardViewModel.class, (Provider) privateLegCardViewModelProvider)
        .put(com.cyletec.sojotravel.feature.assistance.AssistanceViewModel.class, (Provider) assistanceViewModelProvider)
        .put(com.cyletec.sojotravel.feature.assistance.nudge.JANudgeViewModel.class, (Provider) jaNudgeViewModelProvider)
        .put(com.cyletec.sojotravel.feature.debug.firebaselog.FirebaseLogViewModel.class, (Provider) firebaseLogViewModelProvider)
        .put(com.cyletec.sojotravel.feature.debug.sensing.SensingTestLocationViewModel.class, (Provider) sensingTestLocationViewModelProvider)
        // account, settings
        .put(com.cyletec.sojotravel.feature.account.AccountViewModel.class, (Provider) accountViewModelProvider)
        .put(com.cyletec.sojotravel.feature.account.manage.ManageAccountViewModel.class, (Provider) manageAccountViewModelProvider)
        .put(com.cyletec.sojotravel.feature.account.ticketntrips.PaymentsViewModel.class, (Provider) paymentsViewModelProvider)
        .put(com.cyletec.sojotravel.feature.account.mobilitypartners.detail.ProviderViewModel.class, (Provider) providerViewModelProvider)
        .build();
  }

  /**
   * The basic-mode view models: a key bound with its *BasicMode* view model.
   */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getNamedMapOfClassOfAndProviderOfViewModel(
      ) {
    // Example: asking in basic mode for MobilityViewModel returns the memoized
    // MobilityBasicModeViewModel. That is a different object from the memoized MobilityViewModel
    // that smart mode receives. A key absent here, such as IntentHomeViewModel, has no basic form.
    return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(32)
        // start
        .put(com.cyletec.sojotravel.feature.now.navigator.NavigationFooterViewModel.class, (Provider) navigationFooterBasicViewModelProvider)
        .put(com.cyletec.sojotravel.feature.MainViewModel.class, (Provider) mainBasicModeViewModelProvider)
        .put(com.cyletec.sojotravel.feature.now.NowViewModel.class, (Provider) nowBasicModeViewModelProvider)
        .put(com.cyletec.sojotravel.feature.now.navigator.NavHeaderProfileViewModel.class, (Provider) navHeaderProfileBasicModeViewModelProvider)
        // identity
        .put(com.cyletec.swisspass.viewmodel.SwissPassViewModel.class, (Provider) swissPassBasicViewModelProvider)
        // booking
        .put(com.cyletec.booking.feature.booking.reservation.MobilityViewModel.class, (Provider) mobilityBasicModeViewModelProvider)
        // now screen
        .put(com.cyletec.sojotravel.feature.now.bottom.sharedmobility.MobilityStationViewModel.class, (Provider) mobilityStationBasicViewModelProvider) // sm4
        .put(com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard.SharedVehicleViewModel.class, (Provider) sharedVehicleBasicModeViewModelProvider) // sm4
        .put(com.cyletec.sojotravel.feature.now.bottom.journey.JourneyDetailFragmentViewModel.class, (Provider) journeyDetailFragmentBasicModeViewModelProvider) // n4
        .put(com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.InterModalJourneyDetailViewModel.class, (Provider) interModalJourneyDetailBasicModeViewModelProvider) // n4
        .put(com.cyletec.sojotravel.feature.now.bottom.hereandnow.HereAndNowViewModel.class, (Provider) hereAndNowBasicModeViewModelProvider) // n4
        // account, settings
        // SwitzerlandViewModelModule / ViewModelInjectionModule bind the authenticated view models for basic mode too
        .put(com.cyletec.sojotravel.feature.account.AccountViewModel.class, (Provider) accountAuthenticatedViewModelProvider)
        .put(com.cyletec.sojotravel.feature.account.manage.ManageAccountViewModel.class, (Provider) manageAccountAuthenticatedModeViewModelProvider)
        .build();
  }

  /**
   * The authenticated-mode view models: a key bound with its *Authenticated* view model.
   */
  private Map<Class<? extends ViewModel>, Provider<ViewModel>> getNamedMapOfClassOfAndProviderOfViewModel2(
      ) {
    // Not every key here has an authenticated form. SharedVehicleViewModel points at the plain
    // provider, and the journey-detail fragment, here-and-now and inter-modal keys point at the
    // basic-mode providers, so authenticated mode builds those same classes.
    return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(32)
        // start
        .put(com.cyletec.sojotravel.feature.now.navigator.NavigationFooterViewModel.class, (Provider) navigationFooterAuthenticatedViewModelProvider)
        .put(com.cyletec.sojotravel.feature.MainViewModel.class, (Provider) mainAuthenticatedModeViewModelProvider)
        .put(com.cyletec.sojotravel.feature.now.NowViewModel.class, (Provider) nowAuthenticatedModeViewModelProvider)
        // journey planner
        .put(com.cyletec.intenthome.IntentHomeViewModel.class, (Provider) intentHomeAuthenticatedModeViewModelProvider)
        // now screen
        .put(com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard.SharedVehicleViewModel.class, (Provider) sharedVehicleViewModelProvider) // sm4
        .put(com.cyletec.sojotravel.feature.now.bottom.journey.JourneyDetailFragmentViewModel.class, (Provider) journeyDetailFragmentBasicModeViewModelProvider) // n4
        .put(com.cyletec.sojotravel.feature.now.bottom.hereandnow.HereAndNowViewModel.class, (Provider) hereAndNowBasicModeViewModelProvider) // n4
        .put(com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.InterModalJourneyDetailViewModel.class, (Provider) interModalJourneyDetailBasicModeViewModelProvider)
        // account, settings
        .put(com.cyletec.sojotravel.feature.account.AccountViewModel.class, (Provider) accountAuthenticatedViewModelProvider)
        .put(com.cyletec.sojotravel.feature.account.manage.ManageAccountViewModel.class, (Provider) manageAccountAuthenticatedModeViewModelProvider)
        .build();
  }

  /**
   * A new factory over new maps on every injection, as the feature graphs have it; the three
   * maps go in the smart, basic, authenticated order of the constructor.
   */
  private FeatureModuleViewModelFactory getFeatureModuleViewModelFactory() {
    // The maps hold providers only, so building a factory creates no view model. One is made only
    // when the factory is asked for it.
    return new FeatureModuleViewModelFactory(getMapOfClassOfAndProviderOfViewModel(), getNamedMapOfClassOfAndProviderOfViewModel(), getNamedMapOfClassOfAndProviderOfViewModel2());
  }

  /**
   * Order matters: a provider field must be assigned before a later factory takes it.
   */
  private void initialize(final CoreComponent coreComponentParam,
      final Application applicationParam) {
    // Core-backed providers come first because later factories take them as arguments; a factory
    // created while a field it takes was still null would keep that null. For example,
    // flavorMainViewModelProvider takes providePreferencesRepositoryProvider, so it must stay
    // after this block.
    this.provideNetworkStateLiveDataProvider = fromCore(coreComponentParam::provideNetworkStateLiveData);
    this.providePreferencesRepositoryProvider = fromCore(coreComponentParam::providePreferencesRepository);
    // AppScope: one callback object for the application, registered once in onCreate.
    this.activityLifeCycleCallbackImplProvider = DoubleCheck.provider(ActivityLifeCycleCallbackImpl_Factory.create(provideNetworkStateLiveDataProvider));
    // Assigned before the first factory that takes it, UpstreamPersistenceStore_Factory in the
    // flavour main view model.
    this.provideApplicationContextProvider = fromCore(coreComponentParam::provideApplicationContext);
    // One AppModule object serves both of its factories below.
    AppModule appModule = new AppModule();
    // Memoized. The main and now view models, NowFragment, CardHostFragment and the debug
    // assistance activity all receive this one client.
    this.provideAssistanceClientProvider = DoubleCheck.provider(AppModule_ProvideAssistanceClientFactory.create(appModule));
    this.provideGsonProvider = DoubleCheck.provider(AppModule_ProvideGsonFactory.create(appModule));
    // Takes the core graph's CorePreferencesRepository, a different core method from the
    // preferences repository that the other use cases use. The raw cast lets the memoized Impl
    // provider stand as Provider<BannerItemUseCase>.
    this.bindBannerItemUseCaseProvider = DoubleCheck.provider((Provider) BannerItemUseCaseImpl_Factory.create(fromCore(coreComponentParam::provideCorePreferencesRepository)));
    // Same pattern: the memoized Impl is handed out as the interface. Both this use case and the
    // next one read the app preferences repository.
    this.bindAccessibilityModeUseCaseProvider = DoubleCheck.provider((Provider) AccessibilityModeUseCaseImpl_Factory.create(providePreferencesRepositoryProvider));
    this.bindFirstIntentJourneyPatternUseCaseProvider = DoubleCheck.provider((Provider) FirstIntentJourneyPatternUseCaseImpl_Factory.create(providePreferencesRepositoryProvider));
    // start
    this.flavorMainViewModelProvider = FlavorMainViewModel_Factory.create(UpstreamPersistenceStore_Factory.create(provideApplicationContextProvider), providePreferencesRepositoryProvider, fromCore(coreComponentParam::provideAuthenticationUseCase), fromCore(coreComponentParam::provideTermRepository));
    // Unscoped, so each of the three now view models gets its own update-checking use case.
    this.appVersionUpdateCheckingUseCaseProvider = com.cyletec.sojotravel.data.usecases.news.AppVersionUpdateCheckingUseCase_Factory.create(providePreferencesRepositoryProvider);
    // Locals shared by the three footer factories. Because fromCore keeps no state, sharing one
    // wrapper behaves the same as making three, and each footer view model still asks the core
    // graph on its own.
    Provider<com.cyletec.core.data.usecase.IncognitoSwitchUseCase> incognitoSwitchUseCase = fromCore(coreComponentParam::provideIncognitoSwitchUseCase);
    Provider<com.cyletec.core.data.repo.JourneyBookmarkRepository> journeyBookmarkRepository = fromCore(coreComponentParam::provideJourneyBookmarkRepository);
    Provider<com.cyletec.vibe.Context> vibeContext = fromCore(coreComponentParam::provideVibeContext);
    this.navigationFooterViewModelProvider = com.cyletec.sojotravel.feature.now.navigator.NavigationFooterViewModel_Factory.create(incognitoSwitchUseCase, vibeContext, journeyBookmarkRepository);
    // The same three inputs plus preferences, in the same order as the authenticated form on the
    // next line.
    this.navigationFooterBasicViewModelProvider = com.cyletec.sojotravel.feature.now.navigator.NavigationFooterBasicViewModel_Factory.create(incognitoSwitchUseCase, vibeContext, journeyBookmarkRepository, providePreferencesRepositoryProvider);
    this.navigationFooterAuthenticatedViewModelProvider = com.cyletec.sojotravel.feature.now.navigator.NavigationFooterAuthenticatedViewModel_Factory.create(incognitoSwitchUseCase, vibeContext, journeyBookmarkRepository, providePreferencesRepositoryProvider);
    // The affiliate repository's provider is set later, so it is read on each get().
    Provider<com.cyletec.affiliate.data.repository.AffiliateRepository> affiliateRepository = () -> affiliateRepositoryProvider.get();
    // One wrapper for the three main view models' core repository.
    Provider<com.cyletec.core.data.repo.FirebaseRepository> firebaseRepository = fromCore(coreComponentParam::provideFirebaseRepository);
    // Unscoped: each main view model receives its own migration use case over the application
    // context and preferences.
    Provider<com.cyletec.core.data.migration.AppMigrationUseCase> appMigrationUseCase = com.cyletec.core.data.migration.AppMigrationUseCase_Factory.create(provideApplicationContextProvider, providePreferencesRepositoryProvider);
    // The three main factories take the same seven providers in the same order, including the
    // deferred affiliate lambda and the memoized assistance client. A constructor change in any
    // one form changes its factory's create(), and the matching call here must follow it.
    this.mainViewModelProvider = com.cyletec.sojotravel.feature.MainViewModel_Factory.create(providePreferencesRepositoryProvider, firebaseRepository, affiliateRepository, bindAccessibilityModeUseCaseProvider, appMigrationUseCase, provideApplicationContextProvider, provideAssistanceClientProvider);
    this.mainBasicModeViewModelProvider = com.cyletec.sojotravel.feature.MainBasicModeViewModel_Factory.create(providePreferencesRepositoryProvider, firebaseRepository, affiliateRepository, bindAccessibilityModeUseCaseProvider, appMigrationUseCase, provideApplicationContextProvider, provideAssistanceClientProvider);
    this.mainAuthenticatedModeViewModelProvider = com.cyletec.sojotravel.feature.MainAuthenticatedModeViewModel_Factory.create(providePreferencesRepositoryProvider, firebaseRepository, affiliateRepository, bindAccessibilityModeUseCaseProvider, appMigrationUseCase, provideApplicationContextProvider, provideAssistanceClientProvider);
    // A new repository for each now view model. departureListViewModelProvider builds a second
    // PersonalStationRepository factory with the same three inputs instead of reusing this local.
    Provider<com.cyletec.sojotravel.data.repository.PersonalStationRepository> personalStationRepository = com.cyletec.sojotravel.data.repository.PersonalStationRepository_Factory.create(providePreferencesRepositoryProvider, fromCore(coreComponentParam::provideSidekick), fromCore(coreComponentParam::provideRouting));
    // Unscoped, so each now view model observes its own AssistanceStateLiveData. The
    // journey-detail, journey-detail fragment and assistance view models each build yet another
    // factory of it.
    Provider<com.cyletec.core.data.livedata.AssistanceStateLiveData> assistanceStateLiveData = com.cyletec.core.data.livedata.AssistanceStateLiveData_Factory.create(provideApplicationContextProvider);
    Provider<com.cyletec.sojotravel.data.usecases.bookmark.BookmarkPublicTransitJourneyUseCase> bookmarkPublicTransitJourneyUseCase = com.cyletec.sojotravel.data.usecases.bookmark.BookmarkPublicTransitJourneyUseCase_Factory.create(journeyBookmarkRepository);
    Provider<com.cyletec.core.data.livedata.location.LocationLiveData> locationLiveData = fromCore(coreComponentParam::provideLocationLiveData);
    // Eleven inputs, passed unchanged to the basic and authenticated forms on the next two lines.
    this.nowViewModelProvider = com.cyletec.sojotravel.feature.now.NowViewModel_Factory.create(journeyBookmarkRepository, personalStationRepository, locationLiveData, assistanceStateLiveData, provideAssistanceClientProvider, providePreferencesRepositoryProvider, bindAccessibilityModeUseCaseProvider, bindFirstIntentJourneyPatternUseCaseProvider, bookmarkPublicTransitJourneyUseCase, affiliateRepository, appVersionUpdateCheckingUseCaseProvider);
    this.nowBasicModeViewModelProvider = com.cyletec.sojotravel.feature.now.NowBasicModeViewModel_Factory.create(journeyBookmarkRepository, personalStationRepository, locationLiveData, assistanceStateLiveData, provideAssistanceClientProvider, providePreferencesRepositoryProvider, bindAccessibilityModeUseCaseProvider, bindFirstIntentJourneyPatternUseCaseProvider, bookmarkPublicTransitJourneyUseCase, affiliateRepository, appVersionUpdateCheckingUseCaseProvider);
    this.nowAuthenticatedModeViewModelProvider = com.cyletec.sojotravel.feature.now.NowAuthenticatedModeViewModel_Factory.create(journeyBookmarkRepository, personalStationRepository, locationLiveData, assistanceStateLiveData, provideAssistanceClientProvider, providePreferencesRepositoryProvider, bindAccessibilityModeUseCaseProvider, bindFirstIntentJourneyPatternUseCaseProvider, bookmarkPublicTransitJourneyUseCase, affiliateRepository, appVersionUpdateCheckingUseCaseProvider);
    // Both profile header forms take preferences and the core user repository. Only the smart and
    // basic maps list them.
    this.navHeaderProfileViewModelProvider = com.cyletec.sojotravel.feature.now.navigator.NavHeaderProfileViewModel_Factory.create(providePreferencesRepositoryProvider, fromCore(coreComponentParam::provideUserRepository));
    this.navHeaderProfileBasicModeViewModelProvider = com.cyletec.sojotravel.feature.now.navigator.NavHeaderProfileBasicModeViewModel_Factory.create(providePreferencesRepositoryProvider, fromCore(coreComponentParam::provideUserRepository));
    // identity
    this.swissPassRepositoryProvider = com.cyletec.core.data.repo.SwissPassRepository_Factory.create(fromCore(coreComponentParam::provideApplicationContext), fromCore(coreComponentParam::provideSwissPassMobileClient), fromCore(coreComponentParam::provideSwissPassLoginClient));
    // A new FlavorData_Factory over a new UpstreamPersistenceStore_Factory. Both card view-model
    // forms share this provider but, being unscoped, each gets its own FlavorData.
    this.swissPassFlavorDataProvider = com.cyletec.core.data.FlavorData_Factory.create(com.cyletec.upstream.repo.UpstreamPersistenceStore_Factory.create(fromCore(coreComponentParam::provideApplicationContext)));
    // AppScope (swisspass ViewModelModule): one card view model of each mode for the app
    this.swissPassViewModelProvider = DoubleCheck.provider(com.cyletec.swisspass.viewmodel.SwissPassViewModel_Factory.create(swissPassRepositoryProvider, fromCore(coreComponentParam::provideAuthenticationUseCase), swissPassFlavorDataProvider));
    // Memoized separately from the smart form. Each form keeps the repository and flavour data it
    // got on its own first get().
    this.swissPassBasicViewModelProvider = DoubleCheck.provider(com.cyletec.swisspass.viewmodel.SwissPassBasicViewModel_Factory.create(swissPassRepositoryProvider, fromCore(coreComponentParam::provideAuthenticationUseCase), swissPassFlavorDataProvider));
    // Unscoped and built from the core authentication and incognito-switch use cases on each
    // request.
    this.authenticatedRequirementViewModelProvider = com.cyletec.sojotravel.feature.authenticated.requirement.AuthenticatedRequirementViewModel_Factory.create(fromCore(coreComponentParam::provideAuthenticationUseCase), fromCore(coreComponentParam::provideIncognitoSwitchUseCase));
    this.reservationsViewModelProvider = com.cyletec.sojotravel.feature.account.reservations.ReservationsViewModel_Factory.create(fromCore(coreComponentParam::provideUpstreamClient));
    // Upstream client plus booking preferences, new per request; the reservations view model above
    // takes the upstream client alone.
    this.mobilityPartnersViewModelProvider = com.cyletec.sojotravel.feature.account.mobilitypartners.MobilityPartnersViewModel_Factory.create(fromCore(coreComponentParam::provideUpstreamClient), fromCore(coreComponentParam::provideBookingPreferenceRepository));
    this.userLoginStrategyProvider = com.cyletec.sojotravel.feature.account.authentication.UserLoginStrategy_Factory.create(fromCore(coreComponentParam::provideAuthenticationUseCase));
    // journey planner
    this.intentRepositoryProvider = com.cyletec.intent.repository.IntentRepository_Factory.create(fromCore(coreComponentParam::provideSidekick), fromCore(coreComponentParam::provideSojoRoutingClient));
    // AppScope (UseCaseModule): one predicted-intent use case for the app
    this.loadPredictIntentJourneyUseCaseProvider = DoubleCheck.provider((Provider) com.cyletec.intent.LoadPredictIntentJourneyUseCaseImpl_Factory.create(intentRepositoryProvider, com.cyletec.core.data.usecase.GetPrivateTransitJourneyUseCase_Factory.create(fromCore(coreComponentParam::provideSojoRoutingClient))));
    // The three factories share the memoized predicted-intent use case, so whatever it holds is
    // common to intent home in both forms and to intent search. Each of them still gets a new
    // intent repository.
    this.intentHomeViewModelProvider = com.cyletec.intenthome.IntentHomeViewModel_Factory.create(intentRepositoryProvider, loadPredictIntentJourneyUseCaseProvider);
    this.intentHomeAuthenticatedModeViewModelProvider = com.cyletec.intenthome.IntentHomeAuthenticatedModeViewModel_Factory.create(intentRepositoryProvider, loadPredictIntentJourneyUseCaseProvider);
    this.intentSearchViewModelProvider = com.cyletec.intentsearch.IntentSearchViewModel_Factory.create(intentRepositoryProvider, loadPredictIntentJourneyUseCaseProvider);
    // timeline, dashboard
    this.journeyTimelineViewModelProvider = com.cyletec.sojo.timeline.JourneyTimelineViewModel_Factory.create(com.cyletec.sojo.timeline.adapter.TimelineAdapterImpl_Factory.create(), providePreferencesRepositoryProvider, fromCore(coreComponentParam::provideUserRepository), fromCore(coreComponentParam::provideApplicationContext));
    // Takes the user repository and application context directly from the core graph; a new view
    // model per request.
    this.yourJourneyViewModelProvider = com.cyletec.sojo.timeline.details.YourJourneyViewModel_Factory.create(fromCore(coreComponentParam::provideUserRepository), fromCore(coreComponentParam::provideApplicationContext));
    // Each get() asks the new ApiModule's provide method again and wraps the result in a new
    // repository and view model.
    this.userDashboardAuthViewModelProvider = com.cyletec.dashboard.UserDashboardAuthViewModel_Factory.create(com.cyletec.dashboard.data.DashboardAccessRepository_Factory.create(com.cyletec.dashboard.dagger.module.ApiModule_ProvideDashboardAccessApiFactory.create(new com.cyletec.dashboard.dagger.module.ApiModule())));
    // app screens
    this.journeyDetailViewModelProvider = com.cyletec.sojotravel.feature.journey.JourneyDetailViewModel_Factory.create(fromCore(coreComponentParam::provideVibeContext), com.cyletec.core.data.livedata.AssistanceStateLiveData_Factory.create(fromCore(coreComponentParam::provideApplicationContext)));
    // The disruption dialog reads the memoized first-intent pattern use case.
    this.disruptionExplanationDialogViewModelProvider = com.cyletec.sojotravel.feature.disruptionalert.DisruptionExplanationDialogViewModel_Factory.create(bindFirstIntentJourneyPatternUseCaseProvider);
    // Both inputs come straight from the core graph, the bookmark repository and the sensing
    // client.
    this.bookmarkViewModelProvider = com.cyletec.sojotravel.feature.bookmark.BookmarkViewModel_Factory.create(fromCore(coreComponentParam::provideJourneyBookmarkRepository), fromCore(coreComponentParam::provideSensingClient));
    // booking
    this.bookingSwissPassRepositoryProvider = com.cyletec.core.data.repo.SwissPassRepository_Factory.create(fromCore(coreComponentParam::provideApplicationContext), fromCore(coreComponentParam::provideSwissPassMobileClient), fromCore(coreComponentParam::provideSwissPassLoginClient));
    this.paymentRepositoryProvider = com.cyletec.booking.data.repository.PaymentRepository_Factory.create(fromCore(coreComponentParam::provideUpstreamClient), fromCore(coreComponentParam::provideBookingPreferenceRepository));
    // Unscoped licence repository over the upstream client. The memoized mobility view models keep
    // the one they got first.
    this.drivingLicenseRepositoryProvider = com.cyletec.booking.data.repository.DrivingLicenseRepository_Factory.create(fromCore(coreComponentParam::provideUpstreamClient));
    this.paymentMenuViewModelProvider = com.cyletec.booking.feature.payment.PaymentMenuViewModel_Factory.create(paymentRepositoryProvider);
    // Takes the booking repository provider and the unscoped payment repository. Unlike the
    // booking view model below, it is not memoized.
    this.bookingUserInfoViewModelProvider = com.cyletec.booking.feature.booking.userinfo.BookingUserInfoViewModel_Factory.create(bookingSwissPassRepositoryProvider, paymentRepositoryProvider, fromCore(coreComponentParam::provideBookingPreferenceRepository));
    // AppScope (booking ViewModelModule): the booking and reservation view models are shared by the booking screens
    this.bookingViewModelProvider = DoubleCheck.provider(com.cyletec.booking.feature.booking.BookingViewModel_Factory.create(fromCore(coreComponentParam::provideBookingPreferenceRepository), fromCore(coreComponentParam::provideLocationLiveData), fromCore(coreComponentParam::provideUpstreamClient), bookingSwissPassRepositoryProvider));
    // Memoized per mode, like the basic form on the next line. Each form keeps the payment,
    // licence and booking repositories it got on first use for the life of the component.
    this.mobilityViewModelProvider = DoubleCheck.provider(com.cyletec.booking.feature.booking.reservation.MobilityViewModel_Factory.create(paymentRepositoryProvider, drivingLicenseRepositoryProvider, bookingSwissPassRepositoryProvider, fromCore(coreComponentParam::provideBookingPreferenceRepository), fromCore(coreComponentParam::provideUpstreamClient)));
    this.mobilityBasicModeViewModelProvider = DoubleCheck.provider(com.cyletec.booking.feature.booking.reservation.MobilityBasicModeViewModel_Factory.create(paymentRepositoryProvider, drivingLicenseRepositoryProvider, bookingSwissPassRepositoryProvider, fromCore(coreComponentParam::provideBookingPreferenceRepository), fromCore(coreComponentParam::provideUpstreamClient)));
    // The riding view model is unscoped, so each request makes a new one.
    this.ridingViewModelProvider = com.cyletec.booking.feature.booking.riding.RidingViewModel_Factory.create(fromCore(coreComponentParam::provideUpstreamClient), fromCore(coreComponentParam::provideBookingPreferenceRepository));
    // AppScope (booking ServiceModule): the one scheduler of the reservation notifications
    this.mobilityLocalNotificationProvider = DoubleCheck.provider(com.cyletec.booking.dagger.module.ServiceModule_ProviderMobilityLocalNotificationFactory.create(new com.cyletec.booking.dagger.module.ServiceModule(), fromCore(coreComponentParam::provideApplicationContext), fromCore(coreComponentParam::provideUpstreamClient)));
    // driving licence, affiliate, assistance
    // AppScope: the push service's affiliate messages reach the main screen's observers through one repository
    this.affiliateRepositoryProvider = DoubleCheck.provider(com.cyletec.affiliate.data.repository.AffiliateRepository_Factory.create(fromCore(coreComponentParam::provideAgentClient)));
    // The affiliate view models below take the core user repository and, where listed,
    // preferences.
    this.brandsMainViewModelProvider = com.cyletec.affiliate.ui.brandsmain.BrandsMainViewModel_Factory.create(fromCore(coreComponentParam::provideUserRepository));
    this.brandDetailViewModelProvider = com.cyletec.affiliate.ui.branddetail.BrandDetailViewModel_Factory.create(providePreferencesRepositoryProvider, fromCore(coreComponentParam::provideUserRepository));
    this.affiliateDetailViewModelProvider = com.cyletec.affiliate.ui.affiliatedetail.AffiliateDetailViewModel_Factory.create(fromCore(coreComponentParam::provideUserRepository), providePreferencesRepositoryProvider);
    // By this point affiliateRepositoryProvider is assigned, so the nudge and reward factories
    // take the field itself instead of the deferred lambda.
    this.affiliateNudgeViewModelProvider = com.cyletec.affiliate.ui.nudge.AffiliateNudgeViewModel_Factory.create(fromCore(coreComponentParam::provideUserRepository), providePreferencesRepositoryProvider, affiliateRepositoryProvider);
    this.rewardViewModelProvider = com.cyletec.affiliate.ui.rewards.RewardViewModel_Factory.create(fromCore(coreComponentParam::provideUserRepository), providePreferencesRepositoryProvider, affiliateRepositoryProvider);
    // AppScope: the scanner, result, capture and verification screens share one licence in progress
    this.drivingLicenceViewModelProvider = DoubleCheck.provider(com.cyletec.drivinglicence.viewmodel.DrivingLicenceViewModel_Factory.create(fromCore(coreComponentParam::provideUpstreamClient), com.cyletec.drivinglicence.service.PxlApiService_Factory.create(), providePreferencesRepositoryProvider));
    // now screen
    this.mobilityReservationViewModelProvider = DoubleCheck.provider(com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation.MobilityReservationViewModel_Factory.create(fromCore(coreComponentParam::provideUpstreamClient))); // sm4
    // The station view model in smart and basic forms, both unscoped, both over booking
    // preferences and the upstream client.
    this.mobilityStationViewModelProvider = com.cyletec.sojotravel.feature.now.bottom.sharedmobility.MobilityStationViewModel_Factory.create(fromCore(coreComponentParam::provideBookingPreferenceRepository), fromCore(coreComponentParam::provideUpstreamClient)); // sm4
    this.mobilityStationBasicViewModelProvider = com.cyletec.sojotravel.feature.now.bottom.sharedmobility.MobilityStationBasicViewModel_Factory.create(fromCore(coreComponentParam::provideBookingPreferenceRepository), fromCore(coreComponentParam::provideUpstreamClient)); // sm4
    // AppScope (SwitzerlandViewModelModule): the station board and the pre-reservation board share one // sm4
    this.mobilityPreReservationViewModelProvider = DoubleCheck.provider(com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation.MobilityPreReservationViewModel_Factory.create()); // sm4
    // Memoized: the reservation detail keeps one view model for the component's life.
    this.mobilityReservationDetailViewModelProvider = DoubleCheck.provider(com.cyletec.sojotravel.feature.now.bottom.sharedmobility.reservation.detail.MobilityReservationDetailViewModel_Factory.create(fromCore(coreComponentParam::provideUpstreamClient))); // sm4
    // Both shared-vehicle forms take six inputs in the same order. The authenticated map points at
    // this smart form.
    this.sharedVehicleViewModelProvider = com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard.SharedVehicleViewModel_Factory.create(fromCore(coreComponentParam::provideBookingPreferenceRepository), paymentRepositoryProvider, bookingSwissPassRepositoryProvider, fromCore(coreComponentParam::provideLocationLiveData), fromCore(coreComponentParam::provideUpstreamClient), fromCore(coreComponentParam::provideJourneyBookmarkRepository)); // sm4
    this.sharedVehicleBasicModeViewModelProvider = com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard.SharedVehicleBasicModeViewModel_Factory.create(fromCore(coreComponentParam::provideBookingPreferenceRepository), paymentRepositoryProvider, bookingSwissPassRepositoryProvider, fromCore(coreComponentParam::provideLocationLiveData), fromCore(coreComponentParam::provideUpstreamClient), fromCore(coreComponentParam::provideJourneyBookmarkRepository)); // sm4
    // The map part's service-point search use case over the core routing client, new per view
    // model.
    this.privateTransitPlannerBoardViewModelProvider = com.cyletec.sojotravel.feature.now.bottom.privatetransitplannerboard.PrivateTransitPlannerBoardViewModel_Factory.create(com.cyletec.map.data.usecase.SearchAvailableServicePointUseCase_Factory.create(fromCore(coreComponentParam::provideSojoRoutingClient))); // sm4
    // Each get() makes a new AssistanceStateLiveData for the view model. The accessibility use
    // case is the shared memoized one.
    this.journeyDetailFragmentViewModelProvider = com.cyletec.sojotravel.feature.now.bottom.journey.JourneyDetailFragmentViewModel_Factory.create(fromCore(coreComponentParam::provideRoutingRepository), fromCore(coreComponentParam::provideVibeContext), com.cyletec.core.data.livedata.AssistanceStateLiveData_Factory.create(fromCore(coreComponentParam::provideApplicationContext)), bindAccessibilityModeUseCaseProvider); // n4
    this.journeyDetailFragmentBasicModeViewModelProvider = com.cyletec.sojotravel.feature.now.bottom.journey.JourneyDetailFragmentBasicModeViewModel_Factory.create(fromCore(coreComponentParam::provideRoutingRepository), fromCore(coreComponentParam::provideVibeContext), com.cyletec.core.data.livedata.AssistanceStateLiveData_Factory.create(fromCore(coreComponentParam::provideApplicationContext)), bindAccessibilityModeUseCaseProvider); // n4
    // A new TransportTripRepository over the core routing service for each view model.
    this.transportTripViewModelProvider = com.cyletec.sojotravel.data.viewmodels.TransportTripViewModel_Factory.create(com.cyletec.sojotravel.data.repository.TransportTripRepository_Factory.create(fromCore(coreComponentParam::provideRouting)), bindAccessibilityModeUseCaseProvider); // n4
    // Both inter-modal forms each build a new StationRepository, and
    // departureListViewModelProvider builds another.
    this.interModalJourneyDetailViewModelProvider = com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.InterModalJourneyDetailViewModel_Factory.create(com.cyletec.sojotravel.data.repository.StationRepository_Factory.create(fromCore(coreComponentParam::provideRouting))); // n4
    this.interModalJourneyDetailBasicModeViewModelProvider = com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.InterModalJourneyDetailBasicModeViewModel_Factory.create(com.cyletec.sojotravel.data.repository.StationRepository_Factory.create(fromCore(coreComponentParam::provideRouting))); // n4
    this.departureInterModalViewModelProvider = com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.departures.DepartureInterModalViewModel_Factory.create(); // n4
    // Both here-and-now forms take the memoized accessibility, first-intent and banner use cases,
    // so these three are common to every here-and-now view model in every mode.
    this.hereAndNowViewModelProvider = com.cyletec.sojotravel.feature.now.bottom.hereandnow.HereAndNowViewModel_Factory.create(bindAccessibilityModeUseCaseProvider, bindFirstIntentJourneyPatternUseCaseProvider, providePreferencesRepositoryProvider, fromCore(coreComponentParam::provideCorePreferencesRepository), bindBannerItemUseCaseProvider); // n4
    this.hereAndNowBasicModeViewModelProvider = com.cyletec.sojotravel.feature.now.bottom.hereandnow.HereAndNowBasicModeViewModel_Factory.create(bindAccessibilityModeUseCaseProvider, bindFirstIntentJourneyPatternUseCaseProvider, providePreferencesRepositoryProvider, fromCore(coreComponentParam::provideCorePreferencesRepository), bindBannerItemUseCaseProvider); // n4
    this.intentViewModelProvider = com.cyletec.intent.IntentViewModel_Factory.create(intentRepositoryProvider, com.cyletec.core.data.usecase.GetPrivateTransitJourneyUseCase_Factory.create(fromCore(coreComponentParam::provideSojoRoutingClient)), com.cyletec.intent.repository.DisruptionRepository_Factory.create(fromCore(coreComponentParam::provideDisruptions))); // n4
    // Memoized: the accessibility view model is one object for the component's life.
    this.accessibilityViewModelProvider = DoubleCheck.provider(com.cyletec.sojotravel.feature.accessibility.AccessibilityViewModel_Factory.create(providePreferencesRepositoryProvider)); // n4
    // The Google client, drop-pin config and location live data all come from the core graph on
    // each request.
    this.droppedInLocationViewModelProvider = com.cyletec.sojotravel.feature.now.bottom.droppedin.DroppedInLocationViewModel_Factory.create(fromCore(coreComponentParam::provideGoogleClient), fromCore(coreComponentParam::provideDropPinConfig), fromCore(coreComponentParam::provideLocationLiveData)); // n4
    // Builds its own StationRepository and PersonalStationRepository factories instead of reusing
    // the locals above. The accessibility and banner use cases are the memoized ones.
    this.departureListViewModelProvider = com.cyletec.sojotravel.feature.now.bottom.stationboard.list.DepartureListViewModel_Factory.create(com.cyletec.sojotravel.data.repository.StationRepository_Factory.create(fromCore(coreComponentParam::provideRouting)), com.cyletec.sojotravel.data.repository.PersonalStationRepository_Factory.create(providePreferencesRepositoryProvider, fromCore(coreComponentParam::provideSidekick), fromCore(coreComponentParam::provideRouting)), bindAccessibilityModeUseCaseProvider, fromCore(coreComponentParam::provideLocationLiveData), bindBannerItemUseCaseProvider); // n4
    this.serviceChangeDialogViewModelProvider = com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange.ServiceChangeDialogViewModel_Factory.create();
    // Booking preferences, the Google client and location come straight from the core graph; a new
    // view model per request.
    this.rhBookingPreviewViewModelProvider = com.cyletec.sojotravel.feature.now.bottom.rhbooking.RHBookingPreviewViewModel_Factory.create(fromCore(coreComponentParam::provideBookingPreferenceRepository), fromCore(coreComponentParam::provideGoogleClient), fromCore(coreComponentParam::provideLocationLiveData));
    // assistance cards, debug
    this.debugViewModelProvider = com.cyletec.sojotravel.feature.debug.DebugViewModel_Factory.create(providePreferencesRepositoryProvider, fromCore(coreComponentParam::provideCorePreferencesRepository));
    // Both card view models are unscoped. This one reads the core routing repository.
    this.cardViewModelProvider = com.cyletec.sojotravel.feature.assistance.card.cardpager.other.CardViewModel_Factory.create(fromCore(coreComponentParam::provideRoutingRepository));
    this.lastCardViewModelProvider = com.cyletec.sojotravel.feature.assistance.card.cardpager.last.LastCardViewModel_Factory.create(com.cyletec.core.data.usecase.BookmarkUseCase_Factory.create(fromCore(coreComponentParam::provideJourneyBookmarkRepository)));
    // The RHBooking API provider is memoized inline, so only this one repository factory shares
    // it. Every private-leg card view model gets a new repository, but they all reach the same API
    // object. Preferences and the Google client are passed both to the repository and to the view
    // model.
    this.privateLegCardViewModelProvider = com.cyletec.sojotravel.feature.assistance.card.cardpager.privateleg.PrivateLegCardViewModel_Factory.create(com.cyletec.rhbooking.data.repository.RHBookingRepository_Factory.create(DoubleCheck.provider(com.cyletec.rhbooking.dagger.module.ApiModule_ProvideRHBookingApiApi$rhbooking_switzerlandReleaseFactory.create(new com.cyletec.rhbooking.dagger.module.ApiModule())), fromCore(coreComponentParam::provideProfileClient), providePreferencesRepositoryProvider, fromCore(coreComponentParam::provideGoogleClient)), providePreferencesRepositoryProvider, fromCore(coreComponentParam::provideGoogleClient));
    // Another new AssistanceStateLiveData factory, separate from the now view models' factory.
    this.assistanceViewModelProvider = com.cyletec.sojotravel.feature.assistance.AssistanceViewModel_Factory.create(fromCore(coreComponentParam::provideVibeContext), com.cyletec.core.data.livedata.AssistanceStateLiveData_Factory.create(fromCore(coreComponentParam::provideApplicationContext)));
    this.jaNudgeViewModelProvider = com.cyletec.sojotravel.feature.assistance.nudge.JANudgeViewModel_Factory.create(fromCore(coreComponentParam::provideApplicationContext));
    // The logging repository from the core graph, the same one the push service receives in its
    // injection.
    this.firebaseLogViewModelProvider = com.cyletec.sojotravel.feature.debug.firebaselog.FirebaseLogViewModel_Factory.create(fromCore(coreComponentParam::provideLoggingRepository));
    // A new SensingRepository for each view model, over the core's sensing client and SDK
    // instance.
    this.sensingTestLocationViewModelProvider = com.cyletec.sojotravel.feature.debug.sensing.SensingTestLocationViewModel_Factory.create(com.cyletec.sojotravel.data.repository.SensingRepository_Factory.create(fromCore(coreComponentParam::provideSensingClient), fromCore(coreComponentParam::provideVibeSdk)));
    // account, settings
    this.accountViewModelProvider = com.cyletec.sojotravel.feature.account.AccountViewModel_Factory.create(fromCore(coreComponentParam::provideBookingPreferenceRepository));
    // The authenticated account form adds preferences. Both the basic and authenticated maps use
    // it.
    this.accountAuthenticatedViewModelProvider = com.cyletec.sojotravel.feature.account.AccountAuthenticatedViewModel_Factory.create(providePreferencesRepositoryProvider, fromCore(coreComponentParam::provideBookingPreferenceRepository));
    this.manageAccountViewModelProvider = com.cyletec.sojotravel.feature.account.manage.ManageAccountViewModel_Factory.create(fromCore(coreComponentParam::provideAuthenticationUseCase));
    // Likewise, the authenticated manage-account form adds preferences to the authentication use
    // case.
    this.manageAccountAuthenticatedModeViewModelProvider = com.cyletec.sojotravel.feature.account.manage.ManageAccountAuthenticatedModeViewModel_Factory.create(fromCore(coreComponentParam::provideAuthenticationUseCase), providePreferencesRepositoryProvider);
    this.paymentsViewModelProvider = com.cyletec.sojotravel.feature.account.ticketntrips.PaymentsViewModel_Factory.create(fromCore(coreComponentParam::provideUpstreamClient));
    // Reads the identity repository provider, so each provider view model gets a new repository.
    this.providerViewModelProvider = com.cyletec.sojotravel.feature.account.mobilitypartners.detail.ProviderViewModel_Factory.create(swissPassRepositoryProvider);
  }

  @Override
  public void inject(MainApplication instance) {
    // Called through applicationInjector() from DaggerApplication's onCreate, and again by
    // MainApplication.resetDagger on the new component.
    injectMainApplication(instance);
  }

  /**
   * The five typed injectors and the setInjected call of DaggerApplication come first, then the
   * app's own fields.
   */
  private MainApplication injectMainApplication(MainApplication instance) {
    // Each typed injector is a new dispatcher over a newly built class map.
    dagger.android.DaggerApplication_MembersInjector.injectActivityInjector(instance, getDispatchingAndroidInjectorOfActivity());
    dagger.android.DaggerApplication_MembersInjector.injectBroadcastReceiverInjector(instance, getDispatchingAndroidInjectorOfBroadcastReceiver());
    dagger.android.DaggerApplication_MembersInjector.injectFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment());
    dagger.android.DaggerApplication_MembersInjector.injectServiceInjector(instance, getDispatchingAndroidInjectorOfService());
    dagger.android.DaggerApplication_MembersInjector.injectContentProviderInjector(instance, getDispatchingAndroidInjectorOfContentProvider());
    // Clears DaggerApplication's need-to-inject flag, so DaggerApplication does not inject the
    // application a second time.
    dagger.android.DaggerApplication_MembersInjector.injectSetInjected(instance);
    // A new FlavorApplication on each injection. MainApplication.onCreate calls its onCreate.
    MainApplication_MembersInjector.injectFlavorApplication(instance, new FlavorApplication());
    MainApplication_MembersInjector.injectActivityLifeCycleCallback(instance, activityLifeCycleCallbackImplProvider.get());
    // A new handler on each injection. MainApplication adds it to the process lifecycle in
    // onCreate.
    MainApplication_MembersInjector.injectAppStateHandler(instance, new ApplicationStateHandler());
    // MainApplication.onCreate reads prefs only after super.onCreate(), which runs this injection.
    // Reading it earlier would find the field still null.
    MainApplication_MembersInjector.injectPrefs(instance, providePreferencesRepositoryProvider.get());
    return instance;
  }

  // The fields of the core base classes, set through their own members injectors' static setters
  // (base-class fields first). A screen's inject method calls the one of its nearest base class,
  // then sets its own fields.

  /** BaseActivity, BaseAuthenticatedActivity, AuthenticatedActivity: factory, coreFactory, useCaseFactory, prefRepo. */
  private void injectBaseActivity(BaseActivity instance) {
    // A new view-model factory, with new maps, for every activity injected.
    BaseActivity_MembersInjector.injectFactory(instance, getFeatureModuleViewModelFactory());
    // The core view-model provider and the base use-case factory come straight from the core
    // graph. Each is checked for null at injection time.
    BaseActivity_MembersInjector.injectCoreFactory(instance, Preconditions.checkNotNull(coreComponent.provideCoreViewModelProvider(), CORE_NULL));
    BaseActivity_MembersInjector.injectUseCaseFactory(instance, Preconditions.checkNotNull(coreComponent.provideBaseUseCaseFactory(), CORE_NULL));
    BaseActivity_MembersInjector.injectPrefRepo(instance, providePreferencesRepositoryProvider.get());
  }

  /** BaseDaggerActivity: the BaseActivity fields and the support fragment injector. */
  private void injectBaseDaggerActivity(BaseDaggerActivity instance) {
    injectBaseActivity(instance);
    // The support-fragment dispatcher that hosted fragments are injected through, over the same
    // class map.
    BaseDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment2());
  }

  /** AuthenticatedDaggerActivity: the BaseActivity fields and the support fragment injector. */
  private void injectAuthenticatedDaggerActivity(AuthenticatedDaggerActivity instance) {
    injectBaseActivity(instance);
    // AuthenticatedDaggerActivity sets the same kind of injector through its own members injector.
    // The two activity bases share BaseActivity's fields.
    AuthenticatedDaggerActivity_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment2());
  }

  /** BaseFragment: factory, coreFactory. */
  private void injectBaseFragment(BaseFragment instance) {
    BaseFragment_MembersInjector.injectFactory(instance, getFeatureModuleViewModelFactory());
    // Plain base fragments get the two factories only, with no dispatcher for children.
    BaseFragment_MembersInjector.injectCoreFactory(instance, Preconditions.checkNotNull(coreComponent.provideCoreViewModelProvider(), CORE_NULL));
  }

  /** BaseDaggerFragment (and BottomBaseFragment, FacilityBottomSheetFragment, NavGraphBottomSheetFragment, BaseRequirementListFragment): the BaseFragment fields and the support fragment injector. */
  private void injectBaseDaggerFragment(BaseDaggerFragment instance) {
    injectBaseFragment(instance);
    BaseDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment2());
  }

  /** BaseDialogFragment: factory. */
  private void injectBaseDialogFragment(BaseDialogFragment instance) {
    // Dialog fragments get the feature factory but not the core one.
    BaseDialogFragment_MembersInjector.injectFactory(instance, getFeatureModuleViewModelFactory());
  }

  /** DialogDaggerFragment: factory and the support fragment injector. */
  private void injectDialogDaggerFragment(DialogDaggerFragment instance) {
    injectBaseDialogFragment(instance);
    DialogDaggerFragment_MembersInjector.injectSupportFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment2());
  }

  // The inject methods of the contributed screens, services and receivers.
  // start
  private void injectNavigationHeaderFragment(com.cyletec.sojotravel.feature.now.navigator.NavigationHeaderFragment instance) {
    injectBaseDaggerFragment(instance);
    // The only field that NavigationHeaderFragment adds. The live data comes from the core graph
    // on this get().
    com.cyletec.sojotravel.feature.now.navigator.NavigationHeaderFragment_MembersInjector.injectNetworkStateLiveDate(instance, provideNetworkStateLiveDataProvider.get());
  }
  /** MainActivity: its flavour part is made for the instance (FlavorMainActivity_Factory over the activity). */
  private void injectMainActivity(com.cyletec.sojotravel.feature.MainActivity instance) {
    // Base-activity fields are set first. The flavour part is then built through its factory with
    // a provider that returns this very instance, so each injection makes a new flavour object
    // bound to that activity.
    injectAuthenticatedDaggerActivity(instance);
    // The booking part's notification provider is read when the activity is injected.
    com.cyletec.sojotravel.feature.MainActivity_MembersInjector.injectFlavorActivity(instance, com.cyletec.sojotravel.feature.FlavorMainActivity_Factory.create(() -> instance, fromCore(coreComponent::provideUpstreamClient), fromCore(coreComponent::provideBookingPreferenceRepository), () -> mobilityLocalNotificationProvider.get(), flavorMainViewModelProvider).get());
  }

  private void injectNowFragment(com.cyletec.sojotravel.feature.now.NowFragment instance) {
    injectBaseDaggerFragment(instance);
    // The flavour part wraps the fragment being injected and is new for each injection. The
    // assistance client is the memoized one.
    com.cyletec.sojotravel.feature.now.NowFragment_MembersInjector.injectFlavorNowFragment(instance, new com.cyletec.sojotravel.feature.now.FlavorNowFragment(instance));
    com.cyletec.sojotravel.feature.now.NowFragment_MembersInjector.injectAssistanceClient(instance, provideAssistanceClientProvider.get());
  }

  private void injectNavigationMenuFragment(com.cyletec.sojotravel.feature.now.navigator.NavigationMenuFragment instance) {
    injectBaseDaggerFragment(instance);
    // A new MainMenuCreator for each injection.
    com.cyletec.sojotravel.feature.now.navigator.NavigationMenuFragment_MembersInjector.injectMainMenuCreator(instance, new com.cyletec.sojotravel.feature.now.navigator.MainMenuCreator());
  }

  private void injectSojoFcmService(com.cyletec.sojotravel.fcm.SojoFcmService instance) {
    // A service has no base-class fields to set. The affiliate handler gets the memoized
    // repository, so a push message handled here updates the same repository object that the main
    // and now view models read through their lambda.
    com.cyletec.sojotravel.fcm.SojoFcmService_MembersInjector.injectAffiliateNotificationHandler(instance, new com.cyletec.affiliate.notification.AffiliateNotificationHandler(provideApplicationContextProvider.get(), affiliateRepositoryProvider.get(), providePreferencesRepositoryProvider.get()));
    // A null from the core graph throws here, while the service is being injected, with CORE_NULL.
    com.cyletec.sojotravel.fcm.SojoFcmService_MembersInjector.injectFirebaseRepo(instance, Preconditions.checkNotNull(coreComponent.provideFirebaseRepository(), CORE_NULL));
    com.cyletec.sojotravel.fcm.SojoFcmService_MembersInjector.injectFirstIntentJourneyPatternUseCase(instance, bindFirstIntentJourneyPatternUseCaseProvider.get());
    com.cyletec.sojotravel.fcm.SojoFcmService_MembersInjector.injectLoggingRepository(instance, Preconditions.checkNotNull(coreComponent.provideLoggingRepository(), CORE_NULL));
    com.cyletec.sojotravel.fcm.SojoFcmService_MembersInjector.injectPrefRepo(instance, providePreferencesRepositoryProvider.get());
  }
  // identity
  private void injectSwissPassMobileViewActivity(com.cyletec.swisspass.SwissPassMobileViewActivity instance) {
    // Classes with no fields of their own only get their base class's fields.
    injectAuthenticatedDaggerActivity(instance);
  }

  private void injectRequiredLoginActivity(com.cyletec.sojotravel.feature.account.authentication.RequiredLoginActivity instance) {
    injectAuthenticatedDaggerActivity(instance);
    // A new login strategy over the core authentication use case.
    com.cyletec.sojotravel.feature.account.authentication.RequiredLoginActivity_MembersInjector.injectUserLoginStrategy(instance, userLoginStrategyProvider.get());
  }
  private void injectPrivacyPolicyActivity(com.cyletec.onboarding.PrivacyPolicyActivity instance) {
    injectBaseActivity(instance);
    // PrivacyPolicyActivity is injected as a BaseActivity, without a support-fragment injector,
    // and then gets the core term repository.
    com.cyletec.onboarding.PrivacyPolicyActivity_MembersInjector.injectTermRepo(instance, Preconditions.checkNotNull(coreComponent.provideTermRepository(), CORE_NULL));
  }
  // timeline, dashboard
  private void injectJourneyTimelineActivity(com.cyletec.sojo.timeline.JourneyTimelineActivity instance) {
    injectAuthenticatedDaggerActivity(instance);
  }

  private void injectYourJourneyActivity(com.cyletec.sojo.timeline.details.YourJourneyActivity instance) {
    injectAuthenticatedDaggerActivity(instance);
  }

  private void injectUserDashboardAuthActivity(com.cyletec.dashboard.UserDashboardAuthActivity instance) {
    // The dashboard activity uses the BaseDaggerActivity base, not the authenticated one.
    injectBaseDaggerActivity(instance);
  }

  private void injectUserDashboardAuthFragment(com.cyletec.dashboard.UserDashboardAuthFragment instance) {
    injectBaseDaggerFragment(instance);
  }
  // booking
  private void injectEndRideActivity(com.cyletec.booking.feature.booking.endride.EndRideActivity instance) {
    injectAuthenticatedDaggerActivity(instance);
  }

  private void injectReceiptActivity(com.cyletec.booking.feature.booking.receipt.ReceiptActivity instance) {
    injectAuthenticatedDaggerActivity(instance);
  }

  private void injectPaymentMenuActivity(com.cyletec.booking.feature.payment.PaymentMenuActivity instance) {
    injectAuthenticatedDaggerActivity(instance);
  }

  private void injectScanQRCodeActivity(com.cyletec.booking.feature.booking.scanqr.ScanQRCodeActivity instance) {
    injectAuthenticatedDaggerActivity(instance);
  }

  private void injectTutorialActivity(com.cyletec.booking.feature.booking.tutorial.TutorialActivity instance) {
    injectAuthenticatedDaggerActivity(instance);
  }

  private void injectReservationTutorialActivity(com.cyletec.booking.feature.booking.reservation.tutorial.ReservationTutorialActivity instance) {
    injectAuthenticatedDaggerActivity(instance);
  }

  private void injectScanQRCodeFragment(com.cyletec.booking.feature.booking.scanqr.ScanQRCodeFragment instance) {
    injectBaseDaggerFragment(instance);
  }

  private void injectRequiringCameraPermissionFragment(com.cyletec.booking.feature.booking.scanqr.RequiringCameraPermissionFragment instance) {
    injectBaseDaggerFragment(instance);
  }

  private void injectBookingUserInfoActivity(com.cyletec.booking.feature.booking.userinfo.BookingUserInfoActivity instance) {
    injectAuthenticatedDaggerActivity(instance);
    // Booking preferences from the core graph, checked for null on each injection.
    com.cyletec.booking.feature.booking.userinfo.BookingUserInfoActivity_MembersInjector.injectBookingRepo(instance, Preconditions.checkNotNull(coreComponent.provideBookingPreferenceRepository(), CORE_NULL));
  }

  private void injectRidingActivity(com.cyletec.booking.feature.booking.riding.RidingActivity instance) {
    injectAuthenticatedDaggerActivity(instance);
    // A new ZoneTypesDialogRouteImpl, an app-module class, is given to the booking activity on
    // each injection.
    com.cyletec.booking.feature.booking.riding.RidingActivity_MembersInjector.injectZoneTypesDialogRoute(instance, new com.cyletec.sojotravel.feature.now.ZoneTypesDialogRouteImpl());
  }

  private void injectMobilityEventsReceiver(com.cyletec.booking.receiver.MobilityEventsReceiver instance) {
    // Receivers also skip base-class fields. The upstream client is taken from the core graph at
    // each injection.
    com.cyletec.booking.receiver.MobilityEventsReceiver_MembersInjector.injectUpstreamClient(instance, Preconditions.checkNotNull(coreComponent.provideUpstreamClient(), CORE_NULL));
  }
  // now screen
  private void injectServiceChangeDialogFragment(com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange.ServiceChangeDialogFragment instance) {
    // This dialog does not go through injectDialogDaggerFragment. It sets dagger-android's child
    // fragment injector and the BaseDaggerDialogFragment factory through their own members
    // injectors.
    dagger.android.support.DaggerDialogFragment_MembersInjector.injectChildFragmentInjector(instance, getDispatchingAndroidInjectorOfFragment2());
    com.cyletec.sojotravel.base.BaseDaggerDialogFragment_MembersInjector.injectFactory(instance, getFeatureModuleViewModelFactory());
  }
  // assistance cards, debug
  private void injectDebugActivity(com.cyletec.sojotravel.feature.debug.DebugActivity instance) {
    injectAuthenticatedDaggerActivity(instance);
    // Built directly with the activity, with no providers involved.
    com.cyletec.sojotravel.feature.debug.DebugActivity_MembersInjector.injectFlavorActivity(instance, com.cyletec.sojotravel.feature.debug.FlavorDebugActivity_Factory.newInstance(instance));
  }

  private void injectDebugAssistanceActivity(com.cyletec.assistance.debug.DebugAssistanceActivity instance) {
    injectAuthenticatedDaggerActivity(instance);
    // The memoized assistance client, the same one NowFragment and CardHostFragment get. The vibe
    // context comes from the core graph.
    com.cyletec.assistance.debug.DebugAssistanceActivity_MembersInjector.injectAssistanceClient(instance, provideAssistanceClientProvider.get());
    com.cyletec.assistance.debug.DebugAssistanceActivity_MembersInjector.injectVibeContext(instance, Preconditions.checkNotNull(coreComponent.provideVibeContext(), CORE_NULL));
  }
  private void injectCardHostFragment(com.cyletec.sojotravel.feature.assistance.card.cardpager.CardHostFragment instance) {
    injectBaseDaggerFragment(instance);
    com.cyletec.sojotravel.feature.assistance.card.cardpager.CardHostFragment_MembersInjector.injectAssistanceClient(instance, provideAssistanceClientProvider.get());
  }
  private void injectBookingDebugActivity(com.cyletec.sojotravel.feature.debug.booking.BookingDebugActivity instance) {
    injectAuthenticatedDaggerActivity(instance);
    com.cyletec.sojotravel.feature.debug.booking.BookingDebugActivity_MembersInjector.injectBookingRepo(instance, Preconditions.checkNotNull(coreComponent.provideBookingPreferenceRepository(), CORE_NULL));
    // Booking preferences and the upstream client, both checked for null when the debug activity
    // is injected.
    com.cyletec.sojotravel.feature.debug.booking.BookingDebugActivity_MembersInjector.injectUpstreamClient(instance, Preconditions.checkNotNull(coreComponent.provideUpstreamClient(), CORE_NULL));
  }
  // account, settings
  private void injectSettingActivity(com.cyletec.sojotravel.feature.setting.SettingActivity instance) {
    injectAuthenticatedDaggerActivity(instance);
    // The settings and privacy activities both get the preferences repository on top of their base
    // fields.
    com.cyletec.sojotravel.feature.setting.SettingActivity_MembersInjector.injectPrefs(instance, providePreferencesRepositoryProvider.get());
  }

  private void injectPrivacyAndLegalActivity(com.cyletec.sojotravel.feature.privacy.PrivacyAndLegalActivity instance) {
    injectAuthenticatedDaggerActivity(instance);
    com.cyletec.sojotravel.feature.privacy.PrivacyAndLegalActivity_MembersInjector.injectPrefs(instance, providePreferencesRepositoryProvider.get());
  }

  /**
   * Both the CoreComponent and the Application must be supplied before build().
   */
  private static final class Builder implements AppComponent.Builder {
    /**
     * Null until coreComponent() is called; build() refuses to run without it.
     */
    private CoreComponent coreComponent;

    private Application application;

    @Override
    public AppComponent build() {
      // A missing requirement throws IllegalStateException naming its class, so forgetting
      // application(...) fails here rather than later.
      Preconditions.checkBuilderRequirement(coreComponent, CoreComponent.class);
      Preconditions.checkBuilderRequirement(application, Application.class);
      // The constructor wires all providers before build() returns.
      return new DaggerAppComponent(coreComponent, application);
    }

    @Override
    public Builder coreComponent(CoreComponent coreComponent) {
      // A null argument throws NullPointerException at once, before build().
      this.coreComponent = Preconditions.checkNotNull(coreComponent);
      return this;
    }

    @Override
    public Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }
  }
}
