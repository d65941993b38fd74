/*
 * Reuses the station view model's dependencies but replaces the availability search with a method
 * that does nothing.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility;

import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.upstream.UpstreamClient;

public final class MobilityStationBasicViewModel extends MobilityStationViewModel {
    public MobilityStationBasicViewModel(BookingPreferenceRepository bookingPreferenceRepository, UpstreamClient upstreamClient) {
        super(bookingPreferenceRepository, upstreamClient);
    }

    /**
     * Calling this override performs no lookup and changes no state.
     */
    @Override // com.cyletec.sojotravel.feature.now.bottom.sharedmobility.MobilityStationViewModel
    public void searchAvailableMobilities() {
    }
}
