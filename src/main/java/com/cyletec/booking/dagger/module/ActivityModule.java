/*
 * Lists the booking screens that get their own injector. Each abstract method names one activity
 * type, and a matching ActivityModule_Contribute class declares the activity-scoped subcomponent
 * that injects it and binds that subcomponent's factory. The methods have no bodies; only their
 * signatures and scope annotations carry meaning.
 */
package com.cyletec.booking.dagger.module;

import com.cyletec.booking.feature.booking.endride.EndRideActivity;
import com.cyletec.booking.feature.booking.receipt.ReceiptActivity;
import com.cyletec.booking.feature.booking.reservation.tutorial.ReservationTutorialActivity;
import com.cyletec.booking.feature.booking.riding.RidingActivity;
import com.cyletec.booking.feature.booking.scanqr.ScanQRCodeActivity;
import com.cyletec.booking.feature.booking.subscription.SubscriptionActivity;
import com.cyletec.booking.feature.booking.tc.BookingTCActivity;
import com.cyletec.booking.feature.booking.tutorial.TutorialActivity;
import com.cyletec.booking.feature.booking.userinfo.BookingUserInfoActivity;
import com.cyletec.booking.feature.payment.PaymentMenuActivity;
import com.cyletec.utils.scope.ActivityScope;

public abstract class ActivityModule {
    @ActivityScope
    public abstract BookingTCActivity contributeBookingTCActivity();

    @ActivityScope
    public abstract BookingUserInfoActivity contributeBookingUserInfoActivity();

    @ActivityScope
    public abstract EndRideActivity contributeEndRideActivity();

    @ActivityScope
    public abstract PaymentMenuActivity contributePaymentMenuActivity();

    @ActivityScope
    public abstract ReceiptActivity contributeReceiptActivity();

    @ActivityScope
    public abstract ReservationTutorialActivity contributeReservationTutorialActivity();

    @ActivityScope
    public abstract RidingActivity contributeRidingActivity();

    /**
     * The paired class takes its ScanQr spelling from this method name, while its subcomponent
     * interface uses the activity's ScanQRCode spelling.
     */
    @ActivityScope
    public abstract ScanQRCodeActivity contributeScanQrCodeActivity();

    @ActivityScope
    public abstract SubscriptionActivity contributeSubscriptionActivity();

    @ActivityScope
    public abstract TutorialActivity contributeTutorialActivity();
}
