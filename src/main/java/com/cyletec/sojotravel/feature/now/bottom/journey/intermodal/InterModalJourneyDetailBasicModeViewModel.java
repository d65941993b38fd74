package com.cyletec.sojotravel.feature.now.bottom.journey.intermodal;

import com.cyletec.model.domain.journey.VibeJourney;
import com.cyletec.sojotravel.data.repository.StationRepository;
import com.cyletec.utils.extensions.common.LiveDataKt;

/**
 * View model for the inter-modal journey detail in basic mode.
 */
public final class InterModalJourneyDetailBasicModeViewModel
        extends InterModalJourneyDetailViewModel {

    public InterModalJourneyDetailBasicModeViewModel(StationRepository departureRepo) {
        super(departureRepo);
    }

    // In basic mode, booking a journey leads to the onboarding flow instead.
    @Override
    public void onBookingJourney(VibeJourney vibeJourney) {
        // Sets the onboarding flag for any journey; the journey argument is ignored in this mode.
        LiveDataKt.value(getNavigateToOnBoardingFlow(), true);
    }
}
