/*
 * Declares, for each listed fragment type, that Dagger should build a fragment-scoped subcomponent
 * and bind its factory into the class-keyed map that dagger-android reads for injection. None of
 * these abstract methods is ever called. The return type alone decides which fragment class gets
 * an injector, and the method name plays no part in the lookup. When a fragment injects itself,
 * the library finds the factory by the fragment's runtime class, creates a new subcomponent
 * holding that fragment, and fills its fields. A fragment type missing here fails with an
 * IllegalArgumentException at injection time.
 */
package com.cyletec.sojotravel.dagger.module;

import com.cyletec.core.achitecture.permission.requirement.RequirementListFragment;
import com.cyletec.core.achitecture.permission.wall.PermissionPrimerDialogFragment;
import com.cyletec.core.achitecture.permission.wall.WallDialogFragment;
import com.cyletec.map.feature.nowmap.NowMapFragment;
import com.cyletec.sojotravel.feature.accessibility.AccessibilityDialogFragment;
import com.cyletec.sojotravel.feature.assistance.AssistanceFragment;
import com.cyletec.sojotravel.feature.assistance.card.AssistanceNavGraphBottomSheetFragment;
import com.cyletec.sojotravel.feature.assistance.card.cardpager.CardHostFragment;
import com.cyletec.sojotravel.feature.assistance.card.cardpager.last.LastCardFragment;
import com.cyletec.sojotravel.feature.assistance.card.cardpager.other.CardFragment;
import com.cyletec.sojotravel.feature.assistance.card.cardpager.privateleg.PrivateLegCardFragment;
import com.cyletec.sojotravel.feature.assistance.card.details.AssistanceDetailFragment;
import com.cyletec.sojotravel.feature.authenticated.requirement.AuthenticatedRequirementByFlavorFragment;
import com.cyletec.sojotravel.feature.disruptionalert.DisruptionExplanationDialogFragment;
import com.cyletec.sojotravel.feature.disruptionalert.settingdialog.DisruptionAlarmSettingDialogFragment;
import com.cyletec.sojotravel.feature.now.NowFragment;
import com.cyletec.sojotravel.feature.now.bottom.NowNavGraphBottomSheetFragment;
import com.cyletec.sojotravel.feature.now.bottom.droppedin.DroppedInLocationFragment;
import com.cyletec.sojotravel.feature.now.bottom.hereandnow.HereAndNowFragment;
import com.cyletec.sojotravel.feature.now.bottom.journey.JourneyDetailFragment;
import com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.InterModalJourneyDetailFragment;
import com.cyletec.sojotravel.feature.now.bottom.journey.intermodal.departures.DepartureInterModalFragment;
import com.cyletec.sojotravel.feature.now.bottom.privatetransitplannerboard.PrivateTransitPlannerBoardFragment;
import com.cyletec.sojotravel.feature.now.bottom.rhbooking.RHBookingPreviewFragment;
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.CitiBikeStationFragment;
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.FallbackStationFragment;
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.MobilityStationFragment;
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.NextBikeStationFragment;
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.PubliBikeStationFragment;
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation.MobilityPreReservationFragment;
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.reservation.detail.MobilityReservationDetailFragment;
import com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard.SharedVehicleFragment;
import com.cyletec.sojotravel.feature.now.bottom.stationboard.detail.DepartureDetailFragment;
import com.cyletec.sojotravel.feature.now.bottom.stationboard.list.DepartureListFragment;
import com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange.ServiceChangeDialogFragment;
import com.cyletec.sojotravel.feature.now.bottom.transporttrip.TransportTripFragment;
import com.cyletec.sojotravel.feature.now.dialog.news.NewsDialogFragment;
import com.cyletec.sojotravel.feature.now.dialog.onboarding.ProgressiveOnboardingDialogFragment;
import com.cyletec.sojotravel.feature.now.navigator.NavigationDrawerFragment;
import com.cyletec.sojotravel.feature.now.navigator.NavigationFooterFragment;
import com.cyletec.sojotravel.feature.now.navigator.NavigationHeaderFragment;
import com.cyletec.sojotravel.feature.now.navigator.NavigationMenuFragment;
import com.cyletec.sojotravel.feature.now.ticketing.SbbMobileTicketsDialogFragment;
import com.cyletec.sojotravel.feature.nudge.NudgeContainerFragment;
import com.cyletec.utils.scope.FragmentScope;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * Abstract and without state, it only takes effect when listed among a component's modules. Every
 * fragment below then becomes a child of that component, so each fragment's dependencies must be
 * bindable there.
 */
@Module
public abstract class FragmentModule {

    /**
     * No modules are named in any of these annotations, so each fragment can use only its own
     * instance and what the parent component already binds.
     */
    @FragmentScope
    @ContributesAndroidInjector
    public abstract RequirementListFragment contributeRequirementListFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract WallDialogFragment contributeWallDialogFragment();

    /**
     * The method name and the type differ here. The dialog class in the return type is the map
     * key, so renaming the method changes nothing at runtime.
     */
    @FragmentScope
    @ContributesAndroidInjector
    public abstract PermissionPrimerDialogFragment contributePermissionPrimerWallFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract DisruptionExplanationDialogFragment contributeDisruptionDialogFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract DisruptionAlarmSettingDialogFragment contributeDisruptionAlarmSettingDialogFragment();

    /**
     * The four navigation fragments each get a separate subcomponent, so even when shown together
     * they share only what the parent binds, not each other's scoped objects.
     */
    @FragmentScope
    @ContributesAndroidInjector
    public abstract NavigationDrawerFragment contributeNavigationDrawerFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract NavigationMenuFragment contributeNavigatorMenuFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract NavigationHeaderFragment contributeNavigationHeaderFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract NavigationFooterFragment contributeNavigationFooterFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract HereAndNowFragment contributeHereAndNowFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract SharedVehicleFragment contributeSharedVehicleFragment();

    /**
     * Each station variant has its own entry because lookup goes by the exact runtime class; an
     * entry for one class never serves another, not even a subclass.
     */
    @FragmentScope
    @ContributesAndroidInjector
    public abstract CitiBikeStationFragment contributeCitiBikeStationFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract PubliBikeStationFragment contributePubliBikeStationFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract FallbackStationFragment contributeFallbackStationFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract NextBikeStationFragment contributeNextBikeStationFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract MobilityStationFragment contributeMobilityStationFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract DroppedInLocationFragment contributeDroppedInLocationFragment();

    /**
     * The return type, not the method name, is the key here too.
     */
    @FragmentScope
    @ContributesAndroidInjector
    public abstract ProgressiveOnboardingDialogFragment contributeProgressivOnboardingDialogFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract NowFragment contributeNowFragment();

    /**
     * NowMapFragment comes from the map package but is registered here, so its injected fields are
     * resolved from the component that installs this module.
     */
    @FragmentScope
    @ContributesAndroidInjector
    public abstract NowMapFragment contributeNewNowMapFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract AssistanceFragment contributeNewAssistanceFragment();

    /**
     * Returns CardHostFragment although the method name mentions a departure fragment; the return
     * type is what gets keyed.
     */
    @FragmentScope
    @ContributesAndroidInjector
    public abstract CardHostFragment contributeAssistanceDepartureFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract AssistanceDetailFragment contributeAssistanceDetailFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract CardFragment contributeAssistanceDepartureItemFragment();

    /**
     * The empty parentheses mean no extra modules, exactly like the bare annotation on the
     * neighbouring card fragments.
     */
    @FragmentScope
    @ContributesAndroidInjector()
    public abstract PrivateLegCardFragment contributePrivateLegCardFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract LastCardFragment contributeAssistanceLastCardItemFragment();

    /**
     * Keys NowNavGraphBottomSheetFragment; the word Facility in the method name has no effect on
     * which class is bound.
     */
    @FragmentScope
    @ContributesAndroidInjector
    public abstract NowNavGraphBottomSheetFragment contributeNowFacilityBottomSheetFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract AssistanceNavGraphBottomSheetFragment contributeAssistanceNavGraphBottomSheetFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract DepartureListFragment contributeDepartureListFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract DepartureDetailFragment contributeDepartureDetailFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract JourneyDetailFragment contributeJourneyDetailFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract TransportTripFragment contributeTransportTripFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract RHBookingPreviewFragment contributeRHBookingPreviewFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract SbbMobileTicketsDialogFragment contributeSbbMobileTicketsDialogFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract MobilityReservationDetailFragment contributeMobilityReservationDetailFragment();

    /**
     * Two methods with the same return type would put two bindings under one class key, which
     * Dagger rejects when building the graph. Each type appears once in this list.
     */
    @FragmentScope
    @ContributesAndroidInjector
    public abstract MobilityPreReservationFragment contributeMobilityPreReservationFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract InterModalJourneyDetailFragment contributeInterModalJourneyDetailFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract DepartureInterModalFragment contributeDepartureInterModalFragment();

    /**
     * Dialog fragments are injected through the same map as ordinary fragments, and nothing here
     * treats them differently.
     */
    @FragmentScope
    @ContributesAndroidInjector
    public abstract ServiceChangeDialogFragment contributeServiceChangeDialogFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract AccessibilityDialogFragment contributeAccessibilityDialogFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract NewsDialogFragment contributeNewsDialogFragment();

    /**
     * NudgeContainerFragment is keyed under its own class, even though the method name says
     * contributeNudgeFragment.
     */
    @FragmentScope
    @ContributesAndroidInjector
    public abstract NudgeContainerFragment contributeNudgeFragment();

    @FragmentScope
    @ContributesAndroidInjector
    public abstract PrivateTransitPlannerBoardFragment contributePrivateTransitPlannerBoardFragment();

    /**
     * To make another fragment injectable, add a method like this one. A missing method only shows
     * up when that fragment tries to inject itself.
     */
    @FragmentScope
    @ContributesAndroidInjector
    public abstract AuthenticatedRequirementByFlavorFragment contributeAuthenticatedRequirementFragment();
}
