/*
 * Records acceptance of the latest term through TermRepository and then raises a navigation event.
 * It also reads the preference that decides whether the permission screen is shown, and sets up
 * tracking consent.
 */
package com.cyletec.onboarding.onboarding.privacy

import androidx.lifecycle.LiveData
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.achitecture.arch.SingleLiveEvent
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.core.data.repo.TermRepository
import com.cyletec.utils.extensions.common.applyCompletableSchedulers
import com.cyletec.utils.extensions.common.subscribeCompleted

class PrivacyReviewViewModel(private val termRepository: TermRepository,
                             private val preferencesRepository: PreferencesRepository) : BaseViewModel() {

    /**
     * This mutable event stays private and is exposed read-only below, so only this class can emit
     * it.
     */
    private val _navigateToMainScreen = SingleLiveEvent<Boolean>()
    val navigateToMainScreen: LiveData<Boolean> = _navigateToMainScreen

    fun acceptTermAndContinue() {
        // The event is set only in the completion callback, so nothing navigates unless acceptance
        // completes, while the tap is tracked at once either way.
        untilCleared(termRepository.acceptLatestTerm().compose(applyCompletableSchedulers()).subscribeCompleted {
            _navigateToMainScreen.value = true
        })

        Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent("onboarding_tapped_tc_continue")
    }

    fun getShouldShowRequiredPermissionActivity(): Boolean {
        return preferencesRepository.getShouldShowRequiredPermissionActivity()
    }

    fun giveConsentForTracking() {
        Analytics.setUpConsents()
        Analytics.withTracker(Analytics.ETracker.VIBE).trackAllUntrackedScreen()
    }
}
