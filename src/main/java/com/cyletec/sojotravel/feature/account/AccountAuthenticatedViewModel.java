/*
 * Account view model for signed-in users that makes two navigation actions depend on whether smart
 * mode has been entered. It reads that flag from the preferences repository on every click. When
 * the flag is set, the normal navigation event fires; otherwise the onboarding LiveData receives
 * DEFAULT so its observer can show smart-mode onboarding instead.
 */
package com.cyletec.sojotravel.feature.account;

import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.achitecture.navigator.Animatoo;
import com.cyletec.core.data.repo.BookingPreferenceRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity;
import com.cyletec.utils.extensions.common.LiveDataKt;

public final class AccountAuthenticatedViewModel extends AccountViewModel {
    private final PreferencesRepository preferencesRepository;

    @Override
    public void onLocationDataDashboardClick() {
        // The flag is read on each click rather than cached, so entering smart mode takes effect
        // on the next tap.
        if(this.preferencesRepository.isEnteredSmartMode()) {
            super.onLocationDataDashboardClick();
        } else {
            MutableLiveData onboardingFlow = LiveDataKt.asMutable(this.getNavigateToOnboardingFlow());
            if(onboardingFlow != null) {
                onboardingFlow.setValue(OnBoardingSmartModeActivity.ViewState.DEFAULT);
            }
        }

    }

    @Override
    public void onNavigateToJourneyTimelineClicked(Animatoo animatoo) {
        // When the flag is set, the timeline event is written here directly with the given
        // animatoo. This has the same effect as the parent's method.
        if(this.preferencesRepository.isEnteredSmartMode()) {
            MutableLiveData journeyTimeline = LiveDataKt.asMutable(this.getNavigateToJourneyTimeline());
            if(journeyTimeline != null) {
                journeyTimeline.setValue(animatoo);
            }
        } else {
            MutableLiveData onboardingFlow = LiveDataKt.asMutable(this.getNavigateToOnboardingFlow());
            if(onboardingFlow != null) {
                onboardingFlow.setValue(OnBoardingSmartModeActivity.ViewState.DEFAULT);
            }
        }

    }

    public AccountAuthenticatedViewModel(PreferencesRepository preferencesRepository, BookingPreferenceRepository bookingRepo) {
        // The booking repository goes to AccountViewModel, while this class keeps only the
        // preferences repository for the smart-mode check.
        super(bookingRepo);
        this.preferencesRepository = preferencesRepository;
    }
}
