/*
 * Backs the "here and now" screen. It turns the assistance journey state into a NowState and a
 * screen name, loads familiar stations, nudge items and the last location, and runs the bookmark
 * create, replace and stop calls. Each outcome is published on a LiveData field that the UI
 * observes. Most fields are declared as read-only LiveData but created as MutableLiveData, so the
 * class writes to them through asMutable(). Rx subscriptions handed to untilCleared end with the
 * view model. The setter of currentNowState posts to nowState and screenName, and detectNowState,
 * onNoAssistance and notifyLastNowState all go through it.
 */
package com.cyletec.sojotravel.feature.now

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.cyletec.affiliate.data.repository.AffiliateRepository
import com.cyletec.analytics.Analytics
import com.cyletec.assistance.AssistanceClient
import com.cyletec.assistance.models.AssistanceJourneyState
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.achitecture.arch.SingleLiveEvent
import com.cyletec.core.common.NowState
import com.cyletec.core.common.extensions.isHereAndNowState
import com.cyletec.core.data.livedata.AssistanceStateLiveData
import com.cyletec.core.data.livedata.location.LocationLiveData
import com.cyletec.core.data.model.IntentData
import com.cyletec.core.data.model.MultipleBookmarkException
import com.cyletec.core.data.repo.JourneyBookmarkRepository
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.core.vibeclient.agent.model.NudgeItem
import com.cyletec.core.vibeclient.stop.model.Stop
import com.cyletec.map.data.sojoMapConfig
import com.cyletec.map.extensions.isInsideRegionBoundingBox
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.sojotravel.data.model.BookmarkParams
import com.cyletec.sojotravel.data.model.VibeJourneySource
import com.cyletec.sojotravel.data.repository.PersonalStationRepository
import com.cyletec.sojotravel.data.usecases.accessibility.AccessibilityModeUseCase
import com.cyletec.sojotravel.data.usecases.bookmark.BookmarkPublicTransitJourneyUseCase
import com.cyletec.sojotravel.data.usecases.firstintentjourneypattern.FirstIntentJourneyPatternUseCase
import com.cyletec.sojotravel.data.usecases.news.AppVersionUpdateCheckingUseCase
import com.cyletec.sojotravel.feature.now.bottom.journey.JourneyDetailFragment
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.MenuTag
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.extensions.common.getCurrentTimeMillis
import com.cyletec.utils.extensions.common.justSubscribe
import com.cyletec.utils.extensions.common.postValue
import com.cyletec.utils.extensions.common.subscribeSuccess
import com.cyletec.utils.extensions.common.toLatLng
import com.cyletec.utils.extensions.common.value
import com.cyletec.utils.impls.ApiResult
import com.cyletec.vibe.VibeSdk
import com.google.android.gms.maps.model.LatLng
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * The class is open, and fetchFamiliarStations, fetchNudgeItems, activeJourney, onMenuItemClick
 * and onAppModeChange are open members that a subclass can override.
 */
@Suppress("LongParameterList", "TooManyFunctions")
open class NowViewModel(
    private val journeyRepository: JourneyBookmarkRepository,
    private val personalStationRepository: PersonalStationRepository,
    val locationLiveData: LocationLiveData,
    val assistanceLiveData: AssistanceStateLiveData,
    private val assistanceClient: AssistanceClient,
    protected val prefRepo: PreferencesRepository,
    private val accessibilityUseCase: AccessibilityModeUseCase,
    private val firstIntentJourneyPatternUseCase: FirstIntentJourneyPatternUseCase,
    private val bookmarkPublicTransitJourneyUseCase: BookmarkPublicTransitJourneyUseCase,
    private val affiliateRepo: AffiliateRepository,
    private val updateAppVersionCheckingUseCase: AppVersionUpdateCheckingUseCase
) : BaseViewModel() {

    /**
     * Stays 0 until storeStartPlanningTime sets it.
     */
    var startTimeOfPlanning: Long = 0L
    /**
     * Receives every journey passed to onAssistanceStateUpdated, before the now state is
     * re-detected.
     */
    val dispatchJourneyToMap: LiveData<VibeJourney> = MutableLiveData()
    /**
     * Set to true when a bookmark create, replace or stop call subscribes, and to false when it
     * ends.
     */
    val showLoadingBookmark: LiveData<Boolean> = MutableLiveData()
    /**
     * Hands the original params and source back when creation fails with
     * MultipleBookmarkException, so the UI can offer replaceBookmark with the same params.
     */
    val showReplaceBookmark: LiveData<Pair<BookmarkParams, VibeJourneySource>> = MutableLiveData()

    val showLoadingCoreNavigation: LiveData<Boolean> = MutableLiveData()
    /**
     * Declared as MutableLiveData, so onIntentItemClicked posts to it directly without asMutable.
     */
    val navigateToJourneyDetail: MutableLiveData<Pair<VibeJourney,
        JourneyDetailFragment.ScreenNavigateToJourneyDetail>> = MutableLiveData()
    /**
     * Holds the last location only if it lies inside the region bounding box, null if it lies
     * outside, and the main station coordinates if the lookup fails.
     */
    val lastLocationAsync: LiveData<LatLng> = MutableLiveData()
    /**
     * A SingleLiveEvent that both createBookmark and replaceBookmark report into.
     */
    val createJourneyResult: LiveData<ApiResult<Boolean>> = SingleLiveEvent()
    /**
     * Set only for a registered SDK user; the next two fields cover unregistered users.
     */
    val navigateToScreen: LiveData<MenuTag> = MutableLiveData()
    val navigateToOnBoardingFlow: LiveData<OnBoardingSmartModeActivity.ViewState> = MutableLiveData()
    val navigateToRequireLogin: LiveData<MenuTag> = MutableLiveData()
    /**
     * Only fetchFamiliarStations writes here, and only ever with Success.
     */
    val familiarStations: LiveData<ApiResult<List<Stop>>> = MutableLiveData()
    /**
     * Posted true by triggerFetchIntentData; nothing in this class resets it.
     */
    val fetchIntentData: LiveData<Boolean> = MutableLiveData()
    /**
     * Only ever set to true, by showNews.
     */
    val newsDialog: LiveData<Boolean> = MutableLiveData()
    val showProgressiveModalEvent: LiveData<Boolean> = MutableLiveData()
    /**
     * Mirrors every assignment to currentNowState, including repeats of the same state.
     */
    val nowState: LiveData<NowState> = MutableLiveData()
    /**
     * Holds "navigation" for the bookmarked states and "here_now" otherwise, or null after
     * onNoAssistance.
     */
    val screenName: LiveData<String> = MutableLiveData()
    // Nudge Items
    val nudgeItems: LiveData<ApiResult<List<NudgeItem>>> = MutableLiveData()
    /**
     * Starts as false so that nudgeVisible's first computation treats nudges as not hidden. The
     * property and the shouldHideNudge(Boolean) function share a name, which Kotlin allows.
     */
    internal val shouldHideNudge: LiveData<Boolean> = MutableLiveData(false)
    /**
     * Assigned in init as a MediatorLiveData that combines the active journey with
     * shouldHideNudge.
     */
    val nudgeVisible: LiveData<Boolean>
    /**
     * Nudges show only with no active journey and no hide request. For example, no journey and
     * shouldHide false gives true, while any active journey gives false. postValue lets both
     * mediator sources call it from any thread.
     */
    private fun updateState(shouldHide: Boolean, hasActiveJourney: Boolean) {
        val isVisible = !hasActiveJourney && !shouldHide
        (nudgeVisible as MediatorLiveData).postValue(isVisible)
    }

    fun cancelPendingShowDisruptionExplanationDialog() {
        firstIntentJourneyPatternUseCase.cancelPendingShowDisruptionExplanationDialog()
    }

    /**
     * Posts the station list wrapped in ApiResult.Success; this method posts no Error value.
     */
    open fun fetchFamiliarStations() {
        personalStationRepository.fetchAllFamiliarStation()
            .compose(
                applySingleSchedulers()
            ).subscribeSuccess {
                familiarStations.asMutable()?.postValue(ApiResult.Success(it))
            }
    }

    /**
     * The result is posted as Success with expired items removed, or as Error with the throwable.
     */
    open fun fetchNudgeItems() {
        val disposable = affiliateRepo.getAllNudgeItems()
            .compose(applySingleSchedulers())
            .subscribe({ nudgeList ->
                val validList = nudgeList.filter {
                    // The comparison is strict: an item whose expires equals the current millis is
                    // dropped.
                    it.data.expires > getCurrentTimeMillis()
                }
                nudgeItems.postValue(ApiResult.Success(validList))
            }, {
                nudgeItems.postValue(ApiResult.Error(it))
            })
        untilCleared(disposable)
    }

    /**
     * Read from the repository on every access, so hasBookmarked reflects the repository's current
     * value.
     */
    open val activeJourney: VibeJourney?
        get() = journeyRepository.activeJourney

    /**
     * Forwards the journey to the map first, then re-derives the now state from assistanceClient.
     */
    fun onAssistanceStateUpdated(journey: VibeJourney) {
        dispatchJourneyToMap.asMutable()?.postValue(journey)
        detectNowState()
    }

    /**
     * Subscribes on the io scheduler. A location outside the region yields null rather than a
     * fallback, while an error yields the main station.
     */
    fun requestLastLocation() {
        val disposable = locationLiveData.lastLocationAsync
            .subscribeOn(Schedulers.io())
            .subscribe({
                val latLng = it.toLatLng()
                this.lastLocationAsync.asMutable()?.value = if (latLng.isInsideRegionBoundingBox()) {
                    latLng
                } else {
                    null
                }
            }, {
                this.lastLocationAsync.asMutable()?.value = sojoMapConfig.MAIN_STATION_LAT_LNG
            })

        untilCleared(disposable)
    }

    /**
     * Posts loading true on subscribe and loading false in both outcomes. On success it posts
     * Success(true) and tracks the "assistance" screen.
     */
    fun createBookmark(params: BookmarkParams, source: VibeJourneySource) {
        val disposable = bookmarkPublicTransitJourneyUseCase.createBookmark(params)
            .compose(applySingleSchedulers())
            .doOnSubscribe { showLoadingBookmark.asMutable()?.postValue(true) }
            .subscribe({
                showLoadingBookmark.asMutable()?.postValue(false)
                createJourneyResult.asMutable()?.postValue(ApiResult.Success(true))
                Analytics.trackScreen("assistance")
            }, {
                showLoadingBookmark.asMutable()?.postValue(false)
                // A MultipleBookmarkException leads to the replace prompt instead of an error
                // result. Any other failure becomes ApiResult.Error.
                if (it is MultipleBookmarkException) {
                    showReplaceBookmark.asMutable()?.postValue(params to source)
                } else {
                    createJourneyResult.asMutable()?.postValue(ApiResult.Error(it))
                }
            })
        untilCleared(disposable)
    }

    /**
     * A registered user goes straight to the tag's screen. An unregistered user asking for
     * MY_ACCOUNT or TICKETS_AND_TRIPS is sent to login, and any other tag opens onboarding at
     * REQUIREMENT. It uses value, not postValue.
     */
    open fun onMenuItemClick(tag: MenuTag) {
        if (VibeSdk.getInstance().isRegistered()) {
            navigateToScreen.asMutable()?.value = tag
        } else if (tag == MenuTag.MY_ACCOUNT || tag == MenuTag.TICKETS_AND_TRIPS) {
            navigateToRequireLogin.asMutable()?.value = tag
        } else {
            navigateToOnBoardingFlow.asMutable()?.value = OnBoardingSmartModeActivity.ViewState.REQUIREMENT
        }
    }

    /**
     * Re-assigns the current state, so the setter posts nowState again even though the state is
     * unchanged.
     */
    fun notifyLastNowState() {
        onNowStateChanged(currentNowState)
    }

    /**
     * Each assignment stores the state, posts the matching screen name if it changed, then posts
     * the state itself.
     */
    var currentNowState: NowState = NowState.IDLE
        set(newState) {
            field = newState
            val screenName = when (newState) {
                NowState.BOOKMARKED_BEFORE,
                NowState.BOOKMARKED_GOING, NowState.BOOKMARKED_FINISHING -> {
                    "navigation"
                }
                else -> "here_now"
            }
            // The screen name is compared with the value held now; an equal name is not posted
            // again, while nowState is posted on every assignment.
            if (screenName != this.screenName.value)
                this.screenName.asMutable()?.postValue(screenName)

            this.nowState.asMutable()?.postValue(newState)
            Timber.d("Hello new state = $currentNowState")
        }

    fun onNowStateChanged(state: NowState) {
        this.currentNowState = state
    }

    open fun onAppModeChange() {
    }

    /**
     * Maps BEFORE to BOOKMARKED_BEFORE, ONGOING to BOOKMARKED_GOING, ARRIVED to
     * BOOKMARKED_FINISHING and UNKNOWN to IDLE. Each branch assigns only when the state differs.
     * Any other assistance state leaves currentNowState as it is.
     */
    fun detectNowState() {
        val assistanceState = assistanceClient.getJourneyState()

        if (assistanceState == AssistanceJourneyState.BEFORE) {
            if (currentNowState != NowState.BOOKMARKED_BEFORE)
                onNowStateChanged(NowState.BOOKMARKED_BEFORE)
            return
        }
        if (assistanceState == AssistanceJourneyState.ONGOING) {
            if (currentNowState != NowState.BOOKMARKED_GOING)
                onNowStateChanged(NowState.BOOKMARKED_GOING)
            return
        }
        if (assistanceState == AssistanceJourneyState.ARRIVED) {
            if (currentNowState != NowState.BOOKMARKED_FINISHING)
                onNowStateChanged(NowState.BOOKMARKED_FINISHING)
            return
        }
        if (assistanceState == AssistanceJourneyState.UNKNOWN) {
            if (currentNowState != NowState.IDLE)
                onNowStateChanged(NowState.IDLE)
            return
        }
    }

    /**
     * Forces IDLE without the equality check. The setter may post "here_now", and then null is
     * posted to screenName. triggerFetchIntentData then posts IDLE once more and requests intent
     * data.
     */
    fun onNoAssistance() {
        onNowStateChanged(NowState.IDLE)
        screenName.asMutable()?.postValue(null)
        triggerFetchIntentData()
    }

    /**
     * position is zero-based, and the event reports it one-based: position 0 is sent as 1.
     */
    fun onIntentItemClicked(intentData: IntentData, position: Int) {
        navigateToJourneyDetail.postValue(
            Pair(
                intentData.journey,
                JourneyDetailFragment.ScreenNavigateToJourneyDetail.INTENT_DRAWER
            )
        )
        Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent(
            "here_now_tapped_intent",
            values = mapOf("position" to position + 1)
        )
    }

    fun triggerFetchIntentData() {
        notifyLastNowState()
        fetchIntentData.asMutable()?.postValue(true)
    }

    /**
     * Loading is shown while the stop call runs and cleared in doFinally. Errors are only logged,
     * and no result is posted.
     */
    fun stopActiveBookmark() {
        val disposable = bookmarkPublicTransitJourneyUseCase.stopBookmark()
            .compose(applySingleSchedulers())
            .doOnSubscribe { showLoadingBookmark.asMutable()?.postValue(true) }
            .doFinally { showLoadingBookmark.asMutable()?.postValue(false) }
            .doOnError { Timber.e(it) }
            .justSubscribe()
        untilCleared(disposable)
    }

    /**
     * Unlike createBookmark, loading is cleared in doFinally. Every failure, including a
     * MultipleBookmarkException, is reported as ApiResult.Error.
     */
    fun replaceBookmark(params: BookmarkParams) {
        val disposable = bookmarkPublicTransitJourneyUseCase.replaceBookmark(params)
            .compose(applySingleSchedulers())
            .doOnSubscribe { showLoadingBookmark.asMutable()?.postValue(true) }
            .doFinally { showLoadingBookmark.asMutable()?.postValue(false) }
            .subscribe({
                createJourneyResult.asMutable()?.postValue(ApiResult.Success(true))
                Analytics.trackScreen("assistance")
            }, {
                createJourneyResult.asMutable()?.postValue(ApiResult.Error(it))
            })
        untilCleared(disposable)
    }

    fun storeStartPlanningTime(planningTime: Long) {
        this.startTimeOfPlanning = planningTime
    }

    fun shouldHideNudge(isHide: Boolean) {
        shouldHideNudge.asMutable()?.postValue(isHide)
    }

    /**
     * The link of the disruption push the user tapped (MainViewModel saves it), or null; it is
     * cleared once read.
     */
    fun takePendingUriToHandleDisruptionCampaign(): String? =
        prefRepo.getPendingUriToHandleDisruptionCampaign()?.also { prefRepo.setPendingUriToHandleDisruptionCampaign(null) }

    val enableGoogleApiCounter: Boolean get() = prefRepo.getEnableCountGoogleAPIRequest()
    val enabledAccessibility: Boolean get() = accessibilityUseCase.isEnabledAccessibilityMode()
    val enabledPiPMode: Boolean get() = prefRepo.getEnablePictureInPictureMode()

    /**
     * True whenever the repository holds an active journey.
     */
    val hasBookmarked: Boolean get() = activeJourney != null

    /**
     * Sets newsDialog only when the use case says the dialog is due; otherwise it leaves
     * newsDialog unchanged.
     */
    fun showNews(versionName: String, isForceUpdate: Boolean) {
        if (updateAppVersionCheckingUseCase.shouldShowNewsDialog(versionName, isForceUpdate)) {
            newsDialog.asMutable()?.value = true
        }
    }

    /**
     * The modal is due only if it was never shown and no news dialog is due. The flag is stored as
     * true in every case. For example, on a launch where news is due, false is published and the
     * modal is never offered later.
     */
    fun showProgressiveOnBoardingModal(versionName: String, isForceUpdate: Boolean) {

        val hasShownProgressiveOnBoardingModal = prefRepo.isProgressiveOnboardingModalShowed()
        val shouldShowNews = updateAppVersionCheckingUseCase.shouldShowNewsDialog(versionName, isForceUpdate)
        val shouldShowProgressiveModal = !hasShownProgressiveOnBoardingModal && !shouldShowNews
        showProgressiveModalEvent.value(shouldShowProgressiveModal)
        prefRepo.setProgressiveOnboardingModalShowed(true)
    }

    /**
     * True only when the use case asks for the dialog and the current now state counts as a
     * here-and-now state.
     */
    val shouldShowDisruptionExplanationDialog: Boolean
        get() = firstIntentJourneyPatternUseCase.getShouldShowDisruptionExplanationDialog() &&
            currentNowState.isHereAndNowState()

    /**
     * This block must stay below the shouldHideNudge field, because initializers run in text
     * order. The first source reacts to assistanceLiveData's active journey, and the second reacts
     * to hide requests. Each one recomputes visibility using the latest value of the other input.
     */
    init {
        nudgeVisible = MediatorLiveData<Boolean>()
            .apply {
                addSource(Transformations.map(assistanceLiveData) { it.activeJourney }) { activeJourney ->
                    updateState(
                        shouldHide = shouldHideNudge.value == true,
                        hasActiveJourney = activeJourney != null
                    )
                }
                addSource(shouldHideNudge) { shouldHide ->
                    updateState(
                        shouldHide = shouldHide == true,
                        hasActiveJourney = assistanceLiveData.value?.activeJourney != null
                    )
                }
            }
    }
}
