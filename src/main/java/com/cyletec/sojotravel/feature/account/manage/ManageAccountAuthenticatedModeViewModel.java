/*
 * Account screen logic for the authenticated mode, built on ManageAccountViewModel. Timeline
 * navigation and account deletion go through the parent only when the preferences repository
 * reports that smart mode has been entered; otherwise the onboarding flow LiveData is set to
 * DEFAULT. Logout skips the parent's LOGOUT event and starts the logout request at once.
 */
package com.cyletec.sojotravel.feature.account.manage;

import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.achitecture.navigator.Animatoo;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.usecase.AuthenticationUseCase;
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity;
import com.cyletec.utils.extensions.common.LiveDataKt;

/**
 * The {@link ManageAccountViewModel} in case of the authenticated mode.
 */
public final class ManageAccountAuthenticatedModeViewModel extends ManageAccountViewModel {
    private final PreferencesRepository preferencesRepository;

    public ManageAccountAuthenticatedModeViewModel(
            AuthenticationUseCase authUseCase,
            PreferencesRepository preferencesRepository) {
        super(authUseCase);
        this.preferencesRepository = preferencesRepository;
    }

    @Override
    public void navigateToJourneyTimeLineClicked(Animatoo animatoo) {
        // Example: when isEnteredSmartMode is false, a tap emits no timeline event, and observers
        // of getNavigateToOnboardingFlow get ViewState.DEFAULT instead.
        if(preferencesRepository.isEnteredSmartMode()) {
            super.navigateToJourneyTimeLineClicked(animatoo);
        } else {
            MutableLiveData onboardingFlow = LiveDataKt.asMutable(getNavigateToOnboardingFlow());
            if (onboardingFlow != null) {
                onboardingFlow.setValue(OnBoardingSmartModeActivity.ViewState.DEFAULT);
            }
        }
    }

    @Override
    public void onDeleteAccountClick() {
       // Same smart mode gate as timeline navigation. Without smart mode no DELETE event is
       // emitted, and onboarding starts instead.
       if(preferencesRepository.isEnteredSmartMode()) {
           super.onDeleteAccountClick();
       } else {
           MutableLiveData onboardingFlow = LiveDataKt.asMutable(getNavigateToOnboardingFlow());
           if (onboardingFlow != null) {
               onboardingFlow.setValue(OnBoardingSmartModeActivity.ViewState.DEFAULT);
           }
       }
    }

    @Override
    public void onLogoutAccountClick() {
        // Calls logOut directly, so no AccountEvent.LOGOUT reaches observers of getAccountEvent.
        logOut();
    }
}
