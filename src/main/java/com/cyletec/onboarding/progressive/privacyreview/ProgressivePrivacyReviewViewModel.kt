/*
 * Records the user's acceptance of the latest terms in two chained steps, then signals the screen
 * to move on. acceptTermAndContinue accepts the terms. Only when that completes does
 * onHandlingTermVersion fetch the version, save it with a timestamp and the accepted flag, log
 * analytics and fire navigateToMainScreen.
 */
package com.cyletec.onboarding.progressive.privacyreview

import androidx.lifecycle.LiveData
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.achitecture.arch.SingleLiveEvent
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.core.data.repo.TermRepository
import com.cyletec.utils.extensions.common.applyCompletableSchedulers
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.subscribeCompleted
import com.cyletec.utils.impls.rx.subscribeOnSuccess

class ProgressivePrivacyReviewViewModel(
        private val termRepository: TermRepository,
        private val preferencesRepository: PreferencesRepository
) : BaseViewModel() {

    fun acceptTermAndContinue() {
        untilCleared(
                termRepository.acceptLatestTerm()
                        .compose(applyCompletableSchedulers())
                        .subscribeCompleted {
                            onHandlingTermVersion()
                        }
        )
    }

    override fun onCreated() {
        // Runs each time the screen is created and resets the modal-shown flag to false.
        preferencesRepository.setProgressiveOnboardingModalShowed(false)
    }

    fun onHandlingTermVersion() {
        untilCleared(
                termRepository.getLatestTermVersion().compose(applySingleSchedulers()).subscribeOnSuccess {
                    val version = it.toString()
                    // Read once, so the stored acceptance time and the analytics value are
                    // identical, in milliseconds since the epoch.
                    val dateTime = System.currentTimeMillis()
                    preferencesRepository.setTermVersion(version)
                    preferencesRepository.setDateTimeAcceptTerm(dateTime)
                    Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent(
                            "onboarding_basic_continue_tapped",
                            values = mapOf("version" to version,
                                    "datetime" to dateTime.toString()))
                    // Set after the version and time are saved, and navigation is emitted last.
                    preferencesRepository.setTermAccepted(true)
                    _navigateToMainScreen.value = true
                }
        )
    }

    /**
     * Writable only inside this class; the screen sees it through the read-only LiveData below.
     */
    private val _navigateToMainScreen = SingleLiveEvent<Boolean>()
    val navigateToMainScreen: LiveData<Boolean>
        get() = _navigateToMainScreen
}
