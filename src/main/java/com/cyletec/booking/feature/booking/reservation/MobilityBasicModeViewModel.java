/*
 * A MobilityViewModel variant that does not reserve directly and asks for authentication instead.
 * It reuses the parent's five dependencies unchanged and overrides only reserve, which posts 6969
 * to the requireAuth LiveData inherited from the parent.
 */
package com.cyletec.booking.feature.booking.reservation;

import androidx.lifecycle.MutableLiveData;

import com.cyletec.booking.data.repository.DrivingLicenseRepository;
import com.cyletec.booking.data.repository.PaymentRepository;
import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.core.data.repo.SwissPassRepository;
import com.cyletec.upstream.UpstreamClient;
import com.cyletec.utils.extensions.common.LiveDataKt;

import kotlin.jvm.internal.Intrinsics;

public final class MobilityBasicModeViewModel extends MobilityViewModel {

    public MobilityBasicModeViewModel(final PaymentRepository paymentRepo, final DrivingLicenseRepository drivingLicenseRepo,
                                      final SwissPassRepository swissPassRepo, final BookingPreferenceRepository bookingRepo,
                                      final UpstreamClient upstreamClient) {
        // Java needs the super call first, so the null checks run only after the parent has
        // already received the arguments.
        super(paymentRepo, drivingLicenseRepo, swissPassRepo, bookingRepo, upstreamClient);
        Intrinsics.checkParameterIsNotNull(paymentRepo, "paymentRepo");
        Intrinsics.checkParameterIsNotNull(drivingLicenseRepo, "drivingLicenseRepo");
        Intrinsics.checkParameterIsNotNull(swissPassRepo, "swissPassRepo");
        Intrinsics.checkParameterIsNotNull(bookingRepo, "bookingRepo");
        Intrinsics.checkParameterIsNotNull(upstreamClient, "upstreamClient");
    }

    @Override
    protected void reserve() {
        // asMutable gives write access to the exposed LiveData. If it yields null, nothing is
        // posted and reserve has no effect.
        final MutableLiveData<Integer> mutableLiveData = LiveDataKt.asMutable(getRequireAuth());
        if (mutableLiveData != null) {
            // postValue hands the value to the main thread, so reserve may be called from any
            // thread.
            mutableLiveData.postValue(6969);
        }
    }
}
