/*
 * Declares abstract methods that each take a concrete view model and return it as a plain
 * ViewModel, tagged with a ViewModelKey naming a view model class. The methods have no bodies, so
 * the class supplies only parameter types, return types and annotations.
 */
package com.cyletec.booking.dagger.module;

import androidx.lifecycle.ViewModel;

import com.cyletec.booking.feature.booking.BookingViewModel;
import com.cyletec.booking.feature.booking.reservation.MobilityBasicModeViewModel;
import com.cyletec.booking.feature.booking.reservation.MobilityViewModel;
import com.cyletec.booking.feature.booking.riding.RidingViewModel;
import com.cyletec.booking.feature.booking.userinfo.BookingUserInfoViewModel;
import com.cyletec.booking.feature.payment.PaymentMenuViewModel;
import com.cyletec.core.dagger.ViewModelKey;
import com.cyletec.utils.scope.AppScope;

import javax.inject.Named;

public abstract class ViewModelModule {
    @ViewModelKey(PaymentMenuViewModel.class)
    public abstract ViewModel bindPaymentMenuViewModel(PaymentMenuViewModel viewModel);

    @ViewModelKey(BookingUserInfoViewModel.class)
    public abstract ViewModel bindBookingUserInfoViewModel(BookingUserInfoViewModel viewModel);

    @AppScope
    @ViewModelKey(BookingViewModel.class)
    public abstract ViewModel bindBookingDebugViewModel(BookingViewModel bookingActivityViewModel);

    /**
     * Three bindings share the MobilityViewModel key and differ only by qualifier:
     * "authenticated", none, and "basic". The "basic" one supplies a MobilityBasicModeViewModel
     * under that key.
     */
    @AppScope
    @Named("authenticated")
    @ViewModelKey(MobilityViewModel.class)
    public abstract ViewModel bindMobilityViewModel(MobilityViewModel mobilityActivityViewModel);

    @AppScope
    @ViewModelKey(MobilityViewModel.class)
    public abstract ViewModel bindMobilitySmartModeViewModel(MobilityViewModel mobilityActivitySmartModeViewModel);

    @AppScope
    @Named("basic")
    @ViewModelKey(MobilityViewModel.class)
    public abstract ViewModel bindMobilityBasicModeViewModel(MobilityBasicModeViewModel mobilityActivityBasicModeViewModel);

    @ViewModelKey(RidingViewModel.class)
    public abstract ViewModel bindRidingViewModel(RidingViewModel ridingViewModel);
}
