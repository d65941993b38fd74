package com.cyletec.sojotravel.feature.now.navigator

import com.cyletec.analytics.Analytics
import com.cyletec.core.data.model.AppMode
import com.cyletec.core.data.repo.JourneyBookmarkRepository
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.core.data.usecase.IncognitoSwitchUseCase
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.vibe.Context

import dagger.Lazy

/**
 * [ViewModel] similar to [NavigationFooterViewModel] except now user is logged in so we check if we
 * open regular Smart Mode OnBoarding or if it's already set up
 * and the general incognito mode based on it.
 */
open class NavigationFooterAuthenticatedViewModel(
    incognitoUseCase: IncognitoSwitchUseCase,
    context: Lazy<Context>,
    journeyRepository: JourneyBookmarkRepository,
    private val preferencesRepository: PreferencesRepository,
) : NavigationFooterViewModel(incognitoUseCase, context, journeyRepository) {

    override fun onSwitchClick(isOn: Boolean) {
        when {
            // If Smart Mode was never entered, the default onboarding opens and the method
            // returns, leaving incognito and the app mode unchanged.
            !preferencesRepository.isEnteredSmartMode () -> {
                navigateToOnBoardingSmartMode(OnBoardingSmartModeActivity.ViewState.DEFAULT)
                return
            }
            // The requirement onboarding opens, and the code still falls through to turn incognito
            // off and expect SMART.
            !isOn -> {
                navigateToOnBoardingSmartMode(OnBoardingSmartModeActivity.ViewState.REQUIREMENT)
            }
            isOn -> {
                Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent(
                    "onboarding_smart_enter",
                    values = mapOf("entry_point" to "menu")
                )
            }
        }

        // Both the off and on branches reach this point.
        onSwitchIncognitoChanged(false)
        appModeExpected.asMutable()?.value = AppMode.SMART
    }

    /**
     * This is a no-op here on purpose, so enabling incognito triggers nothing in this view model.
     */
    override fun onIncognitoEnabled() {
        /* nothing to do */
    }
}
