/*
 * Footer view model for basic mode. Enabling incognito does nothing here, and the mode switch
 * leads either into smart-mode onboarding or to turning incognito off. It adds a preferences
 * repository to the base footer dependencies and uses it only to check whether smart mode was
 * entered before. On both paths that follow an earlier smart-mode entry, the expected app mode is
 * set to SMART.
 */
package com.cyletec.sojotravel.feature.now.navigator;

import androidx.lifecycle.MutableLiveData;

import com.cyletec.core.data.model.AppMode;
import com.cyletec.core.data.repo.JourneyBookmarkRepository;
import com.cyletec.core.data.repo.PreferencesRepository;
import com.cyletec.core.data.usecase.IncognitoSwitchUseCase;
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity;
import com.cyletec.utils.extensions.common.LiveDataKt;
import com.cyletec.vibe.Context;

import dagger.Lazy;

import javax.inject.Inject;

public class NavigationFooterBasicViewModel extends NavigationFooterViewModel {

    private final PreferencesRepository preferencesRepository;

    @Inject
    public NavigationFooterBasicViewModel(IncognitoSwitchUseCase incognitoUseCase,
                                          Lazy<Context> context,
                                          JourneyBookmarkRepository journeyRepository,
                                          PreferencesRepository preferencesRepository) {
        super(incognitoUseCase, context, journeyRepository);
        this.preferencesRepository = preferencesRepository;
    }

    /**
     * Left empty, so an incognito-enabled event in basic mode triggers nothing in this class.
     */
    @Override
    public void onIncognitoEnabled() {
        // NO-OP
    }

    @Override
    public void onSwitchClick(boolean checked) {
        // There are three cases. If smart mode was never entered, onboarding opens in DEFAULT
        // state and the expected mode is left untouched. If it was entered and the switch is
        // unchecked, onboarding opens in REQUIREMENT state and then the expected mode becomes
        // SMART. If it was entered and the switch is checked, incognito is turned off and then the
        // expected mode becomes SMART.
        if (!preferencesRepository.isEnteredSmartMode()) {
            navigateToOnBoardingSmartMode(OnBoardingSmartModeActivity.ViewState.DEFAULT);
        } else {
            if (!checked) {
                navigateToOnBoardingSmartMode(OnBoardingSmartModeActivity.ViewState.REQUIREMENT);
                // The null check means that when asMutable yields no mutable LiveData, navigation
                // still happens but no expected mode is recorded.
                MutableLiveData<AppMode> appModeExpected = LiveDataKt.asMutable(getAppModeExpected());
                if (appModeExpected != null) {
                    appModeExpected.setValue(AppMode.SMART);
                }
            } else {
                // Incognito is switched off before the expected mode is set, so observers of the
                // expected mode see SMART only after the incognito change has been requested.
                onSwitchIncognitoChanged(false);
                MutableLiveData<AppMode> appModeExpected = LiveDataKt.asMutable(getAppModeExpected());
                if (appModeExpected != null) {
                    appModeExpected.setValue(AppMode.SMART);
                }
            }
        }
    }
}
