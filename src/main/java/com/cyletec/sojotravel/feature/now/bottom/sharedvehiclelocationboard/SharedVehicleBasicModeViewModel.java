/*
 * Overrides the unlock and honk actions for basic mode. Instead of acting on the vehicle, each one
 * puts a request code into the inherited request LiveData. The observer then starts an activity
 * that requires authentication. Construction passes every dependency to SharedVehicleViewModel
 * unchanged, so all other behaviour comes from that parent.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard;

import androidx.lifecycle.MutableLiveData;

import com.cyletec.booking.data.repository.PaymentRepository;
import com.cyletec.core.data.livedata.location.LocationLiveData;
import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.core.data.repo.JourneyBookmarkRepository;
import com.cyletec.core.data.repo.SwissPassRepository;
import com.cyletec.model.domain.mobility.SharedVehicleLocation;
import com.cyletec.upstream.UpstreamClient;
import com.cyletec.utils.extensions.common.LiveDataKt;

import kotlin.jvm.internal.Intrinsics;

public final class SharedVehicleBasicModeViewModel extends SharedVehicleViewModel {
    public SharedVehicleBasicModeViewModel(BookingPreferenceRepository bookingRepo, PaymentRepository paymentRepo, SwissPassRepository swissPassRepo, LocationLiveData locationLiveData, UpstreamClient upstreamClient, JourneyBookmarkRepository journeyBookmarkRepository) {
        super(bookingRepo, paymentRepo, swissPassRepo, locationLiveData, upstreamClient, journeyBookmarkRepository);
        // These checks run only after the parent constructor has received the same arguments.
        Intrinsics.checkNotNullParameter(bookingRepo, "bookingRepo");
        Intrinsics.checkNotNullParameter(paymentRepo, "paymentRepo");
        Intrinsics.checkNotNullParameter(swissPassRepo, "swissPassRepo");
        Intrinsics.checkNotNullParameter(locationLiveData, "locationLiveData");
        Intrinsics.checkNotNullParameter(upstreamClient, "upstreamClient");
        Intrinsics.checkNotNullParameter(journeyBookmarkRepository, "journeyBookmarkRepository");
    }

    @Override // com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard.SharedVehicleViewModel
    public void unlockVehicle(SharedVehicleLocation vehicleLocation) {
        Intrinsics.checkNotNullParameter(vehicleLocation, "vehicleLocation");
        // The target is the parent's LiveData, viewed as mutable. If asMutable returns null, the
        // call does nothing.
        MutableLiveData actionCodeRequest = LiveDataKt.asMutable(getRequestActionCodeRequiredAuthActivity());
        if (actionCodeRequest != null) {
            // setValue delivers synchronously and must be called on the main thread, so
            // unlockVehicle must be called from it. Only the request code is emitted; the vehicle
            // location is not part of the value.
            actionCodeRequest.setValue(SharedVehicleFragment.REQUEST_CODE_BOOKING_SHARED_VEHICLE);
        }
    }

    @Override // com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard.SharedVehicleViewModel
    public void honk(SharedVehicleLocation vehicleLocation, boolean rideIsActive) {
        Intrinsics.checkNotNullParameter(vehicleLocation, "vehicleLocation");
        // Same route as unlocking, with a different request code. The observer tells the two
        // actions apart only by that code. Neither the vehicle nor the ride state is part of the
        // emitted value.
        MutableLiveData actionCodeRequest = LiveDataKt.asMutable(getRequestActionCodeRequiredAuthActivity());
        if (actionCodeRequest != null) {
            actionCodeRequest.setValue(SharedVehicleFragment.REQUEST_CODE_HONK_SHARED_VEHICLE);
        }
    }
}
