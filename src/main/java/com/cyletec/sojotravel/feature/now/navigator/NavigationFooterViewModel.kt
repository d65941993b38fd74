/*
 * Drives a footer's incognito switch and related navigation, exposing results to the view through
 * LiveData fields. A request to turn incognito on first checks the Vibe context for active
 * assistance. If there is any, the view gets an event instead, and it can follow up with
 * stopActiveBookmark, which deletes the active journey bookmark and only then switches incognito
 * on. Switching goes through the use case, and the outcome decides the posted switch state. Every
 * subscription is handed to untilCleared.
 */
package com.cyletec.sojotravel.feature.now.navigator

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.achitecture.arch.SingleLiveEvent
import com.cyletec.core.data.model.AppMode
import com.cyletec.core.data.model.IncognitoHandlingEvent
import com.cyletec.core.data.repo.JourneyBookmarkRepository
import com.cyletec.core.data.usecase.IncognitoSwitchUseCase
import com.cyletec.model.domain.assistance.AssistanceState
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity
import com.cyletec.utils.extensions.common.applyCompletableSchedulers
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.impls.ApiResult
import com.cyletec.vibe.Context
import com.cyletec.vibe.VibeSdk
import dagger.Lazy

open class NavigationFooterViewModel(
    private val incognitoUseCase: IncognitoSwitchUseCase,
    private val context: Lazy<Context>,
    private val journeyRepository: JourneyBookmarkRepository
) : BaseViewModel() {

    /**
     * Read afresh on each access, and any assistance state other than NO_ASSISTANCE counts as an
     * active bookmark.
     */
    private val hasActiveBookmark: Boolean
        get() = context.get().assistanceState != AssistanceState.NO_ASSISTANCE

    val appModeExpected: LiveData<AppMode> = MutableLiveData()

    val navigateOnBoardingSmartMode: LiveData<OnBoardingSmartModeActivity.ViewState> =
        MutableLiveData()

    val incognitoHandlingEvent: LiveData<IncognitoHandlingEvent> = SingleLiveEvent()

    val isIncognitoModeEnabled: LiveData<Boolean> = MutableLiveData()

    val deleteActiveVibeJourneyViewState: LiveData<ApiResult<Unit>> = MutableLiveData()

    private val isRegistered: Boolean
        get() = VibeSdk.getInstance()
            .isRegistered

    private fun switchIncognitoStatus(isTurnOn: Boolean) {
        // Without registration, turning incognito on only updates the local state
        if (!isRegistered && isTurnOn) {
            isIncognitoModeEnabled.asMutable()?.postValue(isTurnOn)
            return
        }

        // Registered users, and any switch-off, go through the use case, so the state posted
        // afterwards reflects the outcome rather than the request.
        incognitoUseCase.switchIncognitoModeAsync(isTurnOn)
            .compose(applyCompletableSchedulers())
            .subscribe(
                {
                    with(Analytics) {
                        withTracker(Analytics.ETracker.VIBE).trackEvent(
                            "profile_tapped_incognito",
                            values = mapOf("status" to if (isTurnOn) "on" else "off")
                        )
                    }
                    // On success the requested state is tracked and posted. On failure the
                    // opposite is posted, so a failed turn-on posts false and the view's switch
                    // falls back.
                    isIncognitoModeEnabled.asMutable()?.postValue(isTurnOn)
                },
                { isIncognitoModeEnabled.asMutable()?.postValue(!isTurnOn) })
            .let(::untilCleared)
    }

    protected fun navigateToOnBoardingSmartMode(viewState: OnBoardingSmartModeActivity.ViewState) {
        // Assigns through value rather than postValue, so callers must be on the main thread, as
        // LiveData requires for setValue.
        navigateOnBoardingSmartMode.asMutable()?.value = viewState
    }

    open fun onIncognitoEnabled() {
        // Registered SDK users expect AUTHENTICATED mode and all others expect BASIC.
        appModeExpected.asMutable()?.value = if (isRegistered) {
            AppMode.AUTHENTICATED
        } else {
            AppMode.BASIC
        }
    }

    open fun onSwitchClick(value: Boolean) {
        onSwitchIncognitoChanged(true)
    }

    fun onSwitchIncognitoChanged(turnOn: Boolean) {
        // Turning off never checks the bookmark, while turning on with active assistance defers to
        // the view through the event instead of switching.
        if (turnOn && hasActiveBookmark) {
            incognitoHandlingEvent.asMutable()?.postValue(IncognitoHandlingEvent.TURN_ON_WITH_ACTIVE_JOURNEY)
        } else {
            switchIncognitoStatus(turnOn)
        }
    }

    fun stopActiveBookmark() {
        // Loading is posted on subscribe. On success incognito is switched on before Success is
        // posted, while on error only Error is posted and incognito stays unchanged.
        journeyRepository.deleteActiveVibeJourneyBookmark()
            .compose(applySingleSchedulers())
            .doOnSubscribe { deleteActiveVibeJourneyViewState.asMutable()?.postValue(ApiResult.Loading) }
            .subscribe(
                {
                    // This completes a turn-on that onSwitchIncognitoChanged deferred because a
                    // bookmark was active.
                    switchIncognitoStatus(true)
                    deleteActiveVibeJourneyViewState.asMutable()
                        ?.postValue(ApiResult.Success(Unit))
                },
                { deleteActiveVibeJourneyViewState.asMutable()?.postValue(ApiResult.Error(it)) })
            .let(::untilCleared)
    }
}
