/*
 * Registers the app's ViewModel implementations with Dagger so that one injected
 * ViewModelProvider.Factory can build any of them from a class key. Each @Binds @IntoMap method
 * adds one entry, from its @ViewModelKey class to a provider of the parameter's type, to a
 * multibound map that Dagger assembles at compile time. A qualifier puts the entry in a separate
 * map, so one key can appear once per map, up to three times, with a different implementation each
 * time. Within any single map a key may appear only once, and Dagger fails the build on a
 * duplicate. None of these methods has a body: Dagger wires the injected parameter straight into
 * the map.
 */
package com.cyletec.sojotravel.dagger.module;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.cyletec.core.dagger.ViewModelKey;
import com.cyletec.core.dagger.factory.FeatureModuleViewModelFactory;
import com.cyletec.intent.IntentViewModel;
import com.cyletec.intenthome.IntentHomeAuthenticatedModeViewModel;
import com.cyletec.intenthome.IntentHomeViewModel;
import com.cyletec.intentsearch.IntentSearchViewModel;
import com.cyletec.sojotravel.data.viewmodels.TransportTripViewModel;
import com.cyletec.sojotravel.feature.MainAuthenticatedModeViewModel;
import com.cyletec.sojotravel.feature.MainBasicModeViewModel;
import com.cyletec.sojotravel.feature.MainViewModel;
import com.cyletec.sojotravel.feature.accessibility.AccessibilityViewModel;
import com.cyletec.sojotravel.feature.account.manage.ManageAccountAuthenticatedModeViewModel;
import com.cyletec.sojotravel.feature.account.manage.ManageAccountViewModel;
import com.cyletec.sojotravel.feature.assistance.AssistanceViewModel;
import com.cyletec.sojotravel.feature.assistance.card.cardpager.last.LastCardViewModel;
import com.cyletec.sojotravel.feature.assistance.card.cardpager.other.CardViewModel;
import com.cyletec.sojotravel.feature.assistance.card.cardpager.privateleg.PrivateLegCardViewModel;
import com.cyletec.sojotravel.feature.assistance.nudge.JANudgeViewModel;
import com.cyletec.sojotravel.feature.authenticated.requirement.AuthenticatedRequirementViewModel;
import com.cyletec.sojotravel.feature.bookmark.BookmarkViewModel;
import com.cyletec.sojotravel.feature.debug.DebugViewModel;
import com.cyletec.sojotravel.feature.debug.firebaselog.FirebaseLogViewModel;
import com.cyletec.sojotravel.feature.debug.sensing.SensingTestLocationViewModel;
import com.cyletec.sojotravel.feature.disruptionalert.DisruptionExplanationDialogViewModel;
import com.cyletec.sojotravel.feature.journey.JourneyDetailViewModel;
import com.cyletec.sojotravel.feature.now.NowAuthenticatedModeViewModel;
import com.cyletec.sojotravel.feature.now.NowBasicModeViewModel;
import com.cyletec.sojotravel.feature.now.NowViewModel;
import com.cyletec.sojotravel.feature.now.bottom.droppedin.DroppedInLocationViewModel;
import com.cyletec.sojotravel.feature.now.bottom.hereandnow.HereAndNowBasicModeViewModel;
import com.cyletec.sojotravel.feature.now.bottom.hereandnow.HereAndNowViewModel;
import com.cyletec.sojotravel.feature.now.bottom.journey.JourneyDetailFragmentBasicModeViewModel;
import com.cyletec.sojotravel.feature.now.bottom.journey.JourneyDetailFragmentViewModel;
import com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.InterModalJourneyDetailBasicModeViewModel;
import com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.InterModalJourneyDetailViewModel;
import com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.departures.DepartureInterModalViewModel;
import com.cyletec.sojotravel.feature.now.bottom.privatetransitplannerboard.PrivateTransitPlannerBoardViewModel;
import com.cyletec.sojotravel.feature.now.bottom.rhbooking.RHBookingPreviewViewModel;
import com.cyletec.sojotravel.feature.now.bottom.stationboard.list.DepartureListViewModel;
import com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange.ServiceChangeDialogViewModel;
import com.cyletec.sojotravel.feature.now.navigator.NavHeaderProfileBasicModeViewModel;
import com.cyletec.sojotravel.feature.now.navigator.NavHeaderProfileViewModel;
import com.cyletec.utils.scope.AppScope;

import javax.inject.Named;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

/**
 * The type View model injection module. Unqualified bindings fill the smart-mode map,
 * @Named("basic") and @Named("authenticated") the other two maps FeatureModuleViewModelFactory takes.
 */
@Module
public abstract class ViewModelInjectionModule {

    /**
     * Bind factory view model provider . factory.
     *
     * @param viewModelFactory the view model factory
     * @return the view model provider . factory
     */
    @Binds
    public abstract ViewModelProvider.Factory bindFactory(FeatureModuleViewModelFactory viewModelFactory);

    /**
     * Bind main authenticated mode view model view model.
     *
     * @param viewModel the view model
     * @return the view model
     */
    @Binds
    @Named("authenticated")
    @IntoMap
    @ViewModelKey(MainViewModel.class)
    public abstract ViewModel bindMainAuthenticatedModeViewModel(final MainAuthenticatedModeViewModel viewModel);

    /**
     * Bind main viewmodel view model.
     *
     * @param viewModel the view model
     * @return the view model
     */
    @Binds
    @IntoMap
    @ViewModelKey(MainViewModel.class)
    public abstract ViewModel bindMainViewModel(final MainViewModel viewModel);

    /**
     * Basic-map entry for the MainViewModel key, backed by MainBasicModeViewModel. Lookups must
     * pass exactly MainViewModel.class, because map keys compare Class objects by equality, so
     * MainBasicModeViewModel.class would find nothing here.
     */
    @Binds
    @Named("basic")
    @IntoMap
    @ViewModelKey(MainViewModel.class)
    public abstract ViewModel bindMainBasicModeViewModel(final MainBasicModeViewModel viewModel);

    /**
     * Bind intent search view model view model.
     *
     * @param viewModel the view model
     * @return the view model
     */
    @Binds
    @IntoMap
    @ViewModelKey(IntentSearchViewModel.class)
    public abstract ViewModel bindIntentSearchViewModel(final IntentSearchViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(AccessibilityViewModel.class)
    @AppScope
    public abstract ViewModel bindAccessibilityViewModel(final AccessibilityViewModel viewModel);

    /**
     * Bind debug viewmodel .
     *
     * @param viewModel the viewmodel
     * @return the viewmodel
     */
    @Binds
    @IntoMap
    @ViewModelKey(DebugViewModel.class)
    public abstract ViewModel bindDebugViewModel(final DebugViewModel viewModel);

    /**
     * Bind firebase log viewmodel .
     *
     * @param viewModel the viewmodel
     * @return the viewmodel
     */
    @Binds
    @IntoMap
    @ViewModelKey(FirebaseLogViewModel.class)
    public abstract ViewModel bindFirebaseLogViewModel(final FirebaseLogViewModel viewModel);

    /**
     * Bind sensing test location .
     *
     * @param viewModel the viewmodel
     * @return the viewmodel
     */
    @Binds
    @IntoMap
    @ViewModelKey(SensingTestLocationViewModel.class)
    public abstract ViewModel bindSensingTestLocationViewModel(final SensingTestLocationViewModel viewModel);

    /**
     * Bind transportation trip viewmodel .
     *
     * @param viewModel the viewmodel
     * @return the viewmodel
     */
    @Binds
    @IntoMap
    @ViewModelKey(TransportTripViewModel.class)
    public abstract ViewModel bindTransportTripViewModel(final TransportTripViewModel viewModel);

    /**
     * IntentViewModel has an entry only in the unqualified map; neither the basic nor the
     * authenticated map holds this key.
     */
    @Binds
    @IntoMap
    @ViewModelKey(IntentViewModel.class)
    public abstract ViewModel bindIntentViewModel(final IntentViewModel viewModel);

    /**
     * Bind departure list viewmodel .
     *
     * @param viewModel the viewmodel
     * @return the viewmodel
     */
    @Binds
    @IntoMap
    @ViewModelKey(DepartureListViewModel.class)
    public abstract ViewModel bindDepartureListViewModel(final DepartureListViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(IntentHomeViewModel.class)
    public abstract ViewModel bindIntentHomeViewModel(final IntentHomeViewModel viewModel);

    /**
     * Authenticated-map entry for the IntentHomeViewModel key, backed by
     * IntentHomeAuthenticatedModeViewModel. A second authenticated binding with this key would
     * fail the build as a duplicate map key.
     */
    @Binds
    @Named("authenticated")
    @IntoMap
    @ViewModelKey(IntentHomeViewModel.class)
    public abstract ViewModel bindIntentHomeAuthenticatedModeViewModel(final IntentHomeAuthenticatedModeViewModel viewModel);

    /**
     * Basic-map entry for the IntentHomeViewModel key, bound to IntentHomeViewModel, the same
     * parameter type as the unqualified entry above.
     */
    @Binds
    @Named("basic")
    @IntoMap
    @ViewModelKey(IntentHomeViewModel.class)
    public abstract ViewModel bindIntentHomeBasicModeViewModel(final IntentHomeViewModel viewModel);

    /**
     * Bind nowviewModel .
     *
     * @param viewModel the viewmodel
     * @return the viewmodel
     */
    @Binds
    @IntoMap
    @ViewModelKey(NowViewModel.class)
    public abstract ViewModel bindNowViewModel(final NowViewModel viewModel);

    /**
     * Authenticated-map entry under the NowViewModel key. Together with the entries before and
     * after it, this key is present in all three maps with three different parameter types.
     */
    @Binds
    @Named("authenticated")
    @IntoMap
    @ViewModelKey(NowViewModel.class)
    public abstract ViewModel bindNowAuthenticateModeViewModel(final NowAuthenticatedModeViewModel viewModel);

    /**
     * Basic-map entry for NowViewModel, backed by NowBasicModeViewModel.
     */
    @Binds
    @Named("basic")
    @IntoMap
    @ViewModelKey(NowViewModel.class)
    public abstract ViewModel bindNowBasicModeViewModel(final NowBasicModeViewModel viewModel);

    /**
     * ServiceChangeDialogViewModel is unqualified-only, as are the dialog and card bindings
     * further down.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ServiceChangeDialogViewModel.class)
    public abstract ViewModel bindServiceChangeDialogViewModel(final ServiceChangeDialogViewModel viewModel);

    /**
     * Unqualified entry for HereAndNowViewModel. The two methods after it give this key
     * HereAndNowBasicModeViewModel in both qualified maps.
     */
    @Binds
    @IntoMap
    @ViewModelKey(HereAndNowViewModel.class)
    public abstract ViewModel bindHereAndNowViewModel(final HereAndNowViewModel viewModelFactory);

    /**
     * Authenticated-map entry for HereAndNowViewModel, with HereAndNowBasicModeViewModel as the
     * parameter type.
     */
    @Binds
    @Named("authenticated")
    @IntoMap
    @ViewModelKey(HereAndNowViewModel.class)
    public abstract ViewModel bindHereAndNowAuthenticatedViewModel(final HereAndNowBasicModeViewModel viewModelFactory);

    /**
     * Basic-map entry for the same key and the same parameter type as the authenticated entry
     * above.
     */
    @Binds
    @Named("basic")
    @IntoMap
    @ViewModelKey(HereAndNowViewModel.class)
    public abstract ViewModel bindHereAndNowBasicModeViewModel(final HereAndNowBasicModeViewModel viewModelFactory);

    /**
     * NavHeaderProfileViewModel has an unqualified and a basic entry below, but no authenticated
     * one.
     */
    @Binds
    @IntoMap
    @ViewModelKey(NavHeaderProfileViewModel.class)
    public abstract ViewModel bindNavHeaderProfileViewModel(final NavHeaderProfileViewModel viewModelFactory);

    /**
     * Basic-map entry for the NavHeaderProfileViewModel key, backed by
     * NavHeaderProfileBasicModeViewModel.
     */
    @Binds
    @Named("basic")
    @IntoMap
    @ViewModelKey(NavHeaderProfileViewModel.class)
    public abstract ViewModel bindNavHeaderProfileBasicModeViewModel(final NavHeaderProfileBasicModeViewModel viewModelFactory);


    /**
     * Unqualified-only entry for DroppedInLocationViewModel.
     */
    @Binds
    @IntoMap
    @ViewModelKey(DroppedInLocationViewModel.class)
    public abstract ViewModel bindDroppedInLocationViewModel(final DroppedInLocationViewModel viewModelFactory);

    /**
     * Unqualified-only entry for AssistanceViewModel.
     */
    @Binds
    @IntoMap
    @ViewModelKey(AssistanceViewModel.class)
    public abstract ViewModel bindAssistanceViewModel(final AssistanceViewModel viewModel);

    /**
     * Unqualified entry for JourneyDetailFragmentViewModel. This key is also added to both
     * qualified maps by the next two methods.
     */
    @Binds
    @IntoMap
    @ViewModelKey(JourneyDetailFragmentViewModel.class)
    public abstract ViewModel bindJourneyDetailFragmentViewModel(
            final JourneyDetailFragmentViewModel viewModel);

    /**
     * Authenticated-map entry whose parameter type is JourneyDetailFragmentBasicModeViewModel, the
     * same type the basic entry below receives.
     */
    @Binds
    @Named("authenticated")
    @IntoMap
    @ViewModelKey(JourneyDetailFragmentViewModel.class)
    public abstract ViewModel bindJourneyDetailFragmentAuthenticatedModeViewModel(
            final JourneyDetailFragmentBasicModeViewModel viewModel);

    /**
     * Basic-map entry for JourneyDetailFragmentViewModel, backed by
     * JourneyDetailFragmentBasicModeViewModel.
     */
    @Binds
    @Named("basic")
    @IntoMap
    @ViewModelKey(JourneyDetailFragmentViewModel.class)
    public abstract ViewModel bindJourneyDetailFragmentBasicModeViewModel(
            final JourneyDetailFragmentBasicModeViewModel viewModel);

    /**
     * JourneyDetailViewModel is a separate key from JourneyDetailFragmentViewModel above and
     * exists only in the unqualified map.
     */
    @Binds
    @IntoMap
    @ViewModelKey(JourneyDetailViewModel.class)
    public abstract ViewModel bindJourneyDetailViewModel(final JourneyDetailViewModel viewModel);

    /**
     * The method name plays no part in the binding. Dagger keys the entry by JANudgeViewModel
     * alone, so callers must look it up with that class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(JANudgeViewModel.class)
    public abstract ViewModel bindJourneyAssistanceNudgeViewModel(final JANudgeViewModel viewModel);

    /**
     * Unqualified entry for InterModalJourneyDetailViewModel, repeated in both qualified maps
     * below.
     */
    @Binds
    @IntoMap
    @ViewModelKey(InterModalJourneyDetailViewModel.class)
    public abstract ViewModel bindInterModalJourneyDetailViewModal(final InterModalJourneyDetailViewModel viewModel);

    /**
     * Authenticated-map entry with InterModalJourneyDetailBasicModeViewModel as its parameter
     * type.
     */
    @Binds
    @Named("authenticated")
    @IntoMap
    @ViewModelKey(InterModalJourneyDetailViewModel.class)
    public abstract ViewModel bindInterModalJourneyDetailAuthenticatedModeViewModal(
            final InterModalJourneyDetailBasicModeViewModel viewModel);

    /**
     * Basic-map entry for the same key and the same parameter type as the authenticated entry
     * above.
     */
    @Binds
    @Named("basic")
    @IntoMap
    @ViewModelKey(InterModalJourneyDetailViewModel.class)
    public abstract ViewModel bindInterModalJourneyDetailBasicModeViewModal(
            final InterModalJourneyDetailBasicModeViewModel viewModel);

    /**
     * Unqualified-only entry for PrivateLegCardViewModel.
     */
    @Binds
    @IntoMap
    @ViewModelKey(PrivateLegCardViewModel.class)
    public abstract ViewModel bindPrivateLegCardViewModel(final PrivateLegCardViewModel viewModel);

    /**
     * Unqualified-only entry for DepartureInterModalViewModel.
     */
    @Binds
    @IntoMap
    @ViewModelKey(DepartureInterModalViewModel.class)
    public abstract ViewModel bindDepartureInterModalViewModal(final DepartureInterModalViewModel viewModel);

    /**
     * The entry is keyed by CardViewModel whatever the method is called, so lookups must use
     * CardViewModel.class.
     */
    @Binds
    @IntoMap
    @ViewModelKey(CardViewModel.class)
    public abstract ViewModel bindAssistanceDepartureItemViewModel(final CardViewModel viewModel);

    /**
     * Unqualified-only entry keyed by LastCardViewModel.
     */
    @Binds
    @IntoMap
    @ViewModelKey(LastCardViewModel.class)
    public abstract ViewModel bindAssistanceLastCardItemViewModel(final LastCardViewModel viewModel);

    /**
     * Bind BookmarkViewModel.
     *
     * @param bookmarkViewModel the BookmarkViewModel
     * @return the BookmarkViewModel
     */
    @Binds
    @IntoMap
    @ViewModelKey(BookmarkViewModel.class)
    public abstract ViewModel bindBookmarkViewModel(final BookmarkViewModel bookmarkViewModel);

    /**
     * Bind AuthenticatedRequirementViewModel.
     *
     * @param viewModel the AuthenticatedRequirementViewModel
     * @return the AuthenticatedRequirementViewModel
     */
    @Binds
    @IntoMap
    @ViewModelKey(AuthenticatedRequirementViewModel.class)
    public abstract ViewModel bindAuthenticatedRequirementViewModel(
            final AuthenticatedRequirementViewModel viewModel);

    /**
     * Unqualified entry for ManageAccountViewModel. The following two methods add the same key to
     * the authenticated and basic maps.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ManageAccountViewModel.class)
    public abstract ViewModel bindManageAccountViewModel(final ManageAccountViewModel viewModel);

    /**
     * Authenticated-map entry for ManageAccountViewModel, backed by
     * ManageAccountAuthenticatedModeViewModel.
     */
    @Binds
    @Named("authenticated")
    @IntoMap
    @ViewModelKey(ManageAccountViewModel.class)
    public abstract ViewModel bindManageAccountAuthenticatedModeViewModel(
            final ManageAccountAuthenticatedModeViewModel viewModel);

    /**
     * Basic-map entry whose parameter type is ManageAccountAuthenticatedModeViewModel, the same
     * type as the authenticated entry above.
     */
    @Binds
    @Named("basic")
    @IntoMap
    @ViewModelKey(ManageAccountViewModel.class)
    public abstract ViewModel bindManageAccountBasicModeViewModel(
            final ManageAccountAuthenticatedModeViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(PrivateTransitPlannerBoardViewModel.class)
    public abstract ViewModel bindPrivateTransitPlannerBoardViewModel(
            PrivateTransitPlannerBoardViewModel privateTransitPlannerBoardViewModel);

    /**
     * Unqualified-only entry. The parameter name matches its type name, but only the type and the
     * key matter to Dagger.
     */
    @Binds
    @IntoMap
    @ViewModelKey(RHBookingPreviewViewModel.class)
    public abstract ViewModel bindRHBookingPreviewViewModel(
            RHBookingPreviewViewModel RHBookingPreviewViewModel);

    /**
     * Keyed by DisruptionExplanationDialogViewModel, unlike the shorter method name. The entry is
     * unqualified only, so it is absent from the basic and authenticated maps.
     */
    @Binds
    @IntoMap
    @ViewModelKey(DisruptionExplanationDialogViewModel.class)
    public abstract ViewModel bindDisruptionDialogViewModel(final DisruptionExplanationDialogViewModel viewModel);
}
