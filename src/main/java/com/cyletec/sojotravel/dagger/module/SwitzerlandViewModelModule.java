/*
 * Tells Dagger which ViewModel implementation to create for each ViewModel class key, across an
 * unqualified map and maps qualified "basic" and "authenticated". No method has a body; each
 * abstract @Binds method makes the binding of its parameter type the map value under its key, and
 * that parameter's own dependencies come from elsewhere in the graph. Shared vehicle, account and
 * navigation footer keys appear in all three maps, the mobility station key in the unqualified and
 * basic maps, and the rest only in the unqualified map.
 */
package com.cyletec.sojotravel.dagger.module;

import androidx.lifecycle.ViewModel;

import com.cyletec.core.dagger.ViewModelKey;
import com.cyletec.sojotravel.feature.FlavorMainViewModel;
import com.cyletec.sojotravel.feature.account.AccountAuthenticatedViewModel;
import com.cyletec.sojotravel.feature.account.AccountViewModel;
import com.cyletec.sojotravel.feature.account.mobilitypartners.MobilityPartnersViewModel;
import com.cyletec.sojotravel.feature.account.mobilitypartners.detail.ProviderViewModel;
import com.cyletec.sojotravel.feature.account.reservations.ReservationsViewModel;
import com.cyletec.sojotravel.feature.account.ticketntrips.PaymentsViewModel;
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.MobilityStationBasicViewModel;
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.MobilityStationViewModel;
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation.MobilityPreReservationViewModel;
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation.MobilityReservationViewModel;
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.reservation.detail.MobilityReservationDetailViewModel;
import com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard.SharedVehicleBasicModeViewModel;
import com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard.SharedVehicleViewModel;
import com.cyletec.sojotravel.feature.now.navigator.NavigationFooterAuthenticatedViewModel;
import com.cyletec.sojotravel.feature.now.navigator.NavigationFooterBasicViewModel;
import com.cyletec.sojotravel.feature.now.navigator.NavigationFooterViewModel;
import com.cyletec.utils.scope.AppScope;

import javax.inject.Named;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;

/**
 * Fills the ViewModel map. An entry is looked up by the class named in ViewModelKey, not by the
 * class of the instance it holds, so the key may be a base type while the value is a subtype.
 * Unqualified bindings fill the smart-mode map, @Named("basic") and @Named("authenticated") the
 * other two maps FeatureModuleViewModelFactory takes, so one key may be bound once in each.
 */
@Module
public abstract class SwitzerlandViewModelModule {
    /**
     * Dagger never calls this method. It builds the value from the binding for
     * FlavorMainViewModel, and the graph fails to compile if that type is not assignable to
     * ViewModel.
     */
    @Binds
    @IntoMap
    @ViewModelKey(FlavorMainViewModel.class)
    public abstract ViewModel bindFlavorMainViewModel(FlavorMainViewModel viewModel);

    /**
     * The authenticated entry uses the same implementation class as the unqualified entry below,
     * but it is a separate binding under a different qualifier.
     */
    @Binds
    @Named("authenticated")
    @IntoMap
    @ViewModelKey(SharedVehicleViewModel.class)
    public abstract ViewModel bindSharedVehicleAuthModeViewModel(SharedVehicleViewModel viewModel);

    /**
     * A lookup of SharedVehicleViewModel in the basic map returns a
     * SharedVehicleBasicModeViewModel instance, not a SharedVehicleViewModel.
     */
    @Binds
    @Named("basic")
    @IntoMap
    @ViewModelKey(SharedVehicleViewModel.class)
    public abstract ViewModel bindSharedVehicleBasicModeViewModel(SharedVehicleBasicModeViewModel viewModel);

    /**
     * Each map allows one binding per key, so declaring this key again without a qualifier would
     * make Dagger report a duplicate map key at compile time.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SharedVehicleViewModel.class)
    public abstract ViewModel bindSharedVehicleViewModel(SharedVehicleViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(MobilityStationViewModel.class)
    public abstract ViewModel bindMobilityStationViewModel(final MobilityStationViewModel mobilityStationViewModel);

    /**
     * MobilityStationViewModel has no authenticated entry, so the authenticated map holds no value
     * for this key.
     */
    @Binds
    @Named("basic")
    @IntoMap
    @ViewModelKey(MobilityStationViewModel.class)
    public abstract ViewModel bindMobilityStationBasicViewModel(final MobilityStationBasicViewModel mobilityStationBasicViewModel);

    @Binds
    @IntoMap
    @ViewModelKey(AccountViewModel.class)
    public abstract ViewModel bindFlavorAccountViewModel(final AccountViewModel viewModel);

    @Binds
    @Named("authenticated")
    @IntoMap
    @ViewModelKey(AccountViewModel.class)
    public abstract ViewModel bindAccountAuthenticatedModeViewModel(final AccountAuthenticatedViewModel viewModel);

    /**
     * The basic entry binds the same implementation class as the authenticated entry above, so
     * both qualified maps return an AccountAuthenticatedViewModel for this key.
     */
    @Binds
    @Named("basic")
    @IntoMap
    @ViewModelKey(AccountViewModel.class)
    public abstract ViewModel bindAccountBasicModeViewModel(final AccountAuthenticatedViewModel viewModel);

    /**
     * From here on, each key appears only in the unqualified map, so a qualified map lookup for
     * one of them finds no entry.
     */
    @Binds
    @IntoMap
    @ViewModelKey(ReservationsViewModel.class)
    public abstract ViewModel bindReservationsViewModel(final ReservationsViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(PaymentsViewModel.class)
    public abstract ViewModel bindPaymentsViewModel(final PaymentsViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(MobilityPartnersViewModel.class)
    public abstract ViewModel bindMobilityPartnersViewModel(final MobilityPartnersViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(ProviderViewModel.class)
    public abstract ViewModel bindProviderViewModel(final ProviderViewModel viewModel);

    @Binds
    @IntoMap
    @ViewModelKey(NavigationFooterViewModel.class)
    public abstract ViewModel bindNavigationFooterViewModel(final NavigationFooterViewModel viewModel);

    /**
     * Basic and authenticated lookups of the footer key each return their own subtype, while the
     * unqualified map returns NavigationFooterViewModel itself.
     */
    @Binds
    @Named("basic")
    @IntoMap
    @ViewModelKey(NavigationFooterViewModel.class)
    public abstract ViewModel bindNavigationFooterBasicViewModel(final NavigationFooterBasicViewModel basicViewModel);

    @Binds
    @Named("authenticated")
    @IntoMap
    @ViewModelKey(NavigationFooterViewModel.class)
    public abstract ViewModel bindNavigationFooterAuthenticatedViewModel(final NavigationFooterAuthenticatedViewModel viewModel);

    @Binds
    @AppScope
    @IntoMap
    @ViewModelKey(MobilityReservationViewModel.class)
    public abstract ViewModel bindMobilityReservationViewModel(final MobilityReservationViewModel reservationViewModel);

    @Binds
    @AppScope
    @IntoMap
    @ViewModelKey(MobilityPreReservationViewModel.class)
    public abstract ViewModel bindMobilityPreReservationViewModel(final MobilityPreReservationViewModel preReservationViewModel);

    @Binds
    @AppScope
    @IntoMap
    @ViewModelKey(MobilityReservationDetailViewModel.class)
    public abstract ViewModel bindMobilityReservationDetailViewModel(final MobilityReservationDetailViewModel mobilityReservationDetailViewModel);
}
