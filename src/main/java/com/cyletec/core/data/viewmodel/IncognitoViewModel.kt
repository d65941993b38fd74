/*
 * Holds the incognito switch state and one-shot screen events for a screen, built on Rx streams
 * whose subscriptions are released through untilCleared. A request to turn incognito on while
 * assistance is active does not switch anything; it posts TURN_ON_WITH_ACTIVE_JOURNEY instead, and
 * the screen can answer by calling stopActiveBookmark, which deletes the bookmark and only then
 * switches on. Every change goes through switchIncognitoStatus, which publishes the requested
 * value on success and its opposite on failure.
 */
package com.cyletec.core.data.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.achitecture.arch.SingleLiveEvent
import com.cyletec.core.data.model.IncognitoHandlingEvent
import com.cyletec.core.data.repo.CorePreferencesRepository
import com.cyletec.core.data.repo.JourneyBookmarkRepository
import com.cyletec.core.data.usecase.IncognitoSwitchUseCase
import com.cyletec.model.domain.assistance.AssistanceState
import com.cyletec.utils.extensions.common.applyCompletableSchedulers
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.vibe.Context

import dagger.Lazy

class IncognitoViewModel(
        private val corePreferencesRepository: CorePreferencesRepository,
        private val incognitoUseCase: IncognitoSwitchUseCase,
        private val context: Lazy<Context>,
        private val journeyRepository: JourneyBookmarkRepository) : BaseViewModel() {

    val isIncognitoModeEnabled: LiveData<Boolean> = MutableLiveData<Boolean>()
    val incognitoHandlingEvent: LiveData<IncognitoHandlingEvent> =
        SingleLiveEvent<IncognitoHandlingEvent>()
    val loadingDialog: LiveData<Boolean> = SingleLiveEvent<Boolean>()

    val notifyStopBookmarkFailed: LiveData<Any> = SingleLiveEvent<Any>()

    /**
     * Re-read on every access through Lazy.get(), so it reflects the assistance state at the
     * moment of the call; any state other than NO_ASSISTANCE counts as active.
     */
    private val hasActiveBookmark get() = context.get().assistanceState != AssistanceState.NO_ASSISTANCE

    fun onSwitchIncognitoChanged(isEnabled: Boolean) {
        // Only enabling is gated; disabling always goes straight to the use case.
        if (isEnabled && hasActiveBookmark) {
            incognitoHandlingEvent.asMutable()?.postValue(IncognitoHandlingEvent.TURN_ON_WITH_ACTIVE_JOURNEY)
        } else {
            switchIncognitoStatus(isEnabled)
        }
    }

    fun stopActiveBookmark() {
        journeyRepository.deleteActiveVibeJourneyBookmark()
            .compose(applySingleSchedulers())
            .doOnSubscribe { loadingDialog.asMutable()?.postValue(true) }
            .doFinally { loadingDialog.asMutable()?.asMutable()?.postValue(false) }
            .subscribe(
                {
                    switchIncognitoStatus(true)
                },
                {
                    // Incognito stays unchanged on this path; a fresh object is posted only as a
                    // signal to the observer.
                    notifyStopBookmarkFailed.asMutable()?.postValue(Any())
                }
            ).let(::untilCleared)
    }

    fun switchIncognitoStatus(isEnabled: Boolean) {
        incognitoUseCase.switchIncognitoModeAsync(isEnabled)
            .compose(applyCompletableSchedulers())
            .subscribe(
                {
                    // Tracked only after the use case completes, so failed switches send no event.
                    Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent(
                        "profile_tapped_incognito",
                        values = mapOf("status" to if (isEnabled) "on" else "off")
                    )
                    isIncognitoModeEnabled.asMutable()?.postValue(isEnabled)
                },
                {
                    // Posts the opposite of the request so a switch the user toggled snaps back,
                    // e.g. requesting true and failing publishes false.
                    isIncognitoModeEnabled.asMutable()?.postValue(!isEnabled)
                }
            ).let(::untilCleared)
    }

    fun updateIncognitoStatus() {
        val isIncognito = corePreferencesRepository.isIncognito()
        // The stored value is shown first; if it is true, the call below later posts false on
        // success or true again on failure.
        isIncognitoModeEnabled.asMutable()?.postValue(isIncognito)

        //Incognito must always be deactivated per default
        if (isIncognito) switchIncognitoStatus(false)
    }
}
