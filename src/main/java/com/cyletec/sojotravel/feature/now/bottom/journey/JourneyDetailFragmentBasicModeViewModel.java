/*
 * Replaces the parent's start-journey behaviour so that a click only raises the onboarding
 * navigation signal. Construction passes all four dependencies to the parent unchanged.
 */
package com.cyletec.sojotravel.feature.now.bottom.journey;

import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.data.livedata.AssistanceStateLiveData;
import com.cyletec.core.data.repo.RoutingRepository;
import com.cyletec.sojotravel.data.usecases.accessibility.AccessibilityModeUseCase;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.vibe.Context;

import dagger.Lazy;

public final class JourneyDetailFragmentBasicModeViewModel extends JourneyDetailFragmentViewModel {

    public JourneyDetailFragmentBasicModeViewModel(
            RoutingRepository journeyRepo,
            Lazy<Context> context,
            AssistanceStateLiveData assistanceStateLiveData,
            AccessibilityModeUseCase accessibilityModeUseCase) {
        super(journeyRepo, context, assistanceStateLiveData, accessibilityModeUseCase);
    }

    // In basic mode, starting a journey leads to the onboarding flow instead.
    @Override
    public void onStartJourneyClick() {
        // The getter returns read-only LiveData, so asMutable is used to obtain a writable handle
        // to the same signal. If it yields null, the click has no effect.
        MutableLiveData<Boolean> navigateToOnboardingFlow =
                LiveDataKt.asMutable(getNavigateToOnboardingFlow());
        if (navigateToOnboardingFlow != null) {
            // LiveData.setValue must run on the main thread. A click handler is normally called
            // there.
            navigateToOnboardingFlow.setValue(true);
        }
    }
}
