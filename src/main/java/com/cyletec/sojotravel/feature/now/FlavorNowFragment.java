/*
 * Wraps a NowFragment so flavor-specific actions can run on it. Here it shows the
 * reservation-start dialog with a station name and end time. The dialog is hosted in the
 * fragment's child fragment manager, which ties it to that fragment.
 */
package com.cyletec.sojotravel.feature.now;

import androidx.annotation.NonNull;

import com.cyletec.booking.feature.booking.reservation.dialog.ReservationStartDialog;

/**
 * Flavor specific implementation of this class.
 */
public final class FlavorNowFragment {

    @NonNull private final NowFragment nowFragment;

    public FlavorNowFragment(@NonNull final NowFragment nowFragment) {
        this.nowFragment = nowFragment;
    }

    public void showReservationStartDialog(@NonNull final String stationName, @NonNull final String endTime) {
        ReservationStartDialog.Companion.show(nowFragment.getChildFragmentManager(), stationName, endTime);
    }
}
