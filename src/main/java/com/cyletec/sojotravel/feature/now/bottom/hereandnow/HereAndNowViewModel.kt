/*
 * Backs the here-and-now screen by holding LiveData for the nudge, onboarding navigation,
 * private-transport visibility and smart-alarm tooltip state, and by passing preference, banner,
 * accessibility and analytics calls through to injected repositories and use cases. The three
 * isAvailable checks are pure predicates: callers supply the current time, locations and stored
 * filters, and the checks only compare distances and time windows against the companion constants.
 * Tooltip state is read from the journey-pattern use case once at construction, read again on
 * refresh, and forced to false on cancel.
 */
package com.cyletec.sojotravel.feature.now.bottom.hereandnow

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.data.model.AppModeStatus
import com.cyletec.core.data.model.BannerItem
import com.cyletec.core.data.model.FromScreen
import com.cyletec.core.data.model.JourneyDisruptionType
import com.cyletec.core.data.model.PermissionState
import com.cyletec.core.data.model.measurement.IntentTimeFilter
import com.cyletec.core.data.model.privatejourney.PrivateJourneyVisibleState
import com.cyletec.core.data.repo.CorePreferencesRepository
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.core.data.usecase.BannerItemUseCase
import com.cyletec.core.vibeclient.agent.model.NudgeItem
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.map.extensions.isInsideRegionBoundingBox
import com.cyletec.sojotravel.data.model.IntentHeaderItem
import com.cyletec.sojotravel.data.usecases.accessibility.AccessibilityModeUseCase
import com.cyletec.sojotravel.data.usecases.firstintentjourneypattern.FirstIntentJourneyPatternUseCase
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.extensions.common.distance
import com.cyletec.utils.extensions.vibesdk.toLatLng
import com.cyletec.vibe.VibeSdk
import com.google.android.gms.maps.model.LatLng

open class HereAndNowViewModel(
    private val accessibilityModeUseCase: AccessibilityModeUseCase,
    private val firstIntentJourneyPatternUseCase: FirstIntentJourneyPatternUseCase,
    private val preferencesRepository: PreferencesRepository,
    private val corePreferencesRepository: CorePreferencesRepository,
    private val bannerItemUseCase: BannerItemUseCase,
) : BaseViewModel() {

    /**
     * Times are in milliseconds: 3,600,000 is one hour and 7,200,000 is two hours. The distance
     * limits are compared with the distance extension's result, and the method docs treat 2_000f
     * as 2 km.
     */
    companion object {
        const val MAX_DISTANCE_REQUEST_SEARCH_INTENT = 2_000f
        const val MIN_DISTANCE_REQUEST_HOME_INTENT = 2_000f
        const val MAX_TIME_REQUEST_SEARCH_INTENT = 1000L * 60 * 60
        const val EXPIRATION_TIME_FOR_SEARCH_INTENT = 1000L * 60 * 60 * 2
    }

    /**
     * Visibility of the idle here-and-now layout; visible by default, subclasses may override it.
     */
    open val layoutIdleHereNowVisibility = View.VISIBLE

    /**
     * Has no initial value, so observers receive nothing until setPrivateTransportVisibility is
     * first called.
     */
    private val privateTransportVisible = MutableLiveData<PrivateJourneyVisibleState>()
    /**
     * Seeded once when the view model is built; later changes in the use case reach observers only
     * through refresh or cancel.
     */
    private val shouldShowSmartAlarmTooltip = MutableLiveData(
        firstIntentJourneyPatternUseCase.getShouldHandleSmartAlarmTooltip()
    )

    /**
     * nudgeItem is declared further down, but it is initialised during construction, before any
     * caller can reach this method.
     */
    fun nudgeItemReceived(uiItem: NudgeItem?) {
        nudgeItem.asMutable()?.value = uiItem
    }

    /**
     * Open so that subclasses can route the advertising nudge somewhere other than the REQUIREMENT
     * onboarding step.
     */
    open fun onAdvertisingNudgeClick() {
        navigateState.asMutable()?.value = OnBoardingSmartModeActivity.ViewState.REQUIREMENT
    }

    val nudgeItem: LiveData<NudgeItem> = MutableLiveData()
    val navigateState: LiveData<OnBoardingSmartModeActivity.ViewState> = MutableLiveData()

    fun cancelHandleSmartAlarmTooltip() {
        firstIntentJourneyPatternUseCase.cancelPendingShowSmartAlarmTooltip()
        // postValue can be called off the main thread but delivers later, so observers see false
        // only after the main loop runs.
        shouldShowSmartAlarmTooltip.postValue(false)
    }

    fun exposePrivateTransportVisible(): LiveData<PrivateJourneyVisibleState> = privateTransportVisible

    fun exposeShouldShowSmartAlarmTooltip(): LiveData<Boolean> = shouldShowSmartAlarmTooltip

    fun getBannerItem(intentHeaderItem: IntentHeaderItem, state: PermissionState): BannerItem? {
        // Every disruption type except GOOD is reported to the banner use case as a disruption.
        val isDisruption = intentHeaderItem.disruptionType != JourneyDisruptionType.GOOD
        return bannerItemUseCase.getBannerItem(
            state,
            isDisruption,
            intentHeaderItem.arrivalName, FromScreen.HERE_NOW_FRAGMENT
        )
    }

    /**
     * Returns null when there is no profile or no home entry; only the first home entry is used.
     */
    fun getHomeLocation() = preferencesRepository.getUserProfile()?.home?.firstOrNull()?.toLatLng()

    fun getLatestArrivalJourney() = corePreferencesRepository.getLatestArrivalResult()

    fun getLatestBookmarkRequestResult() =
        corePreferencesRepository.getLatestBookmarkRequestResult()

    fun getLatestIntentSearchTimeFilter() =
        corePreferencesRepository.getLatestIntentSearchTimeFilter()

    /**
     * The drawer is hidden only when smart mode is on and the SDK is registered; otherwise it is
     * shown.
     */
    fun getShouldShowAdvertisingDrawer() = !(AppModeStatus.isSmartMode && VibeSdk.getInstance().isRegistered)

    fun isAdvertisingDrawerClosed() = preferencesRepository.isAdvertisingDrawerClosed()

    /**
     * Check valid time filter to request search intent
     * EXPIRATION_TIME_FOR_SEARCH_INTENT = 2 x 60 (minutes) x 60 (seconds) x 1000 (mlseconds)
     * @param currentTime : current time
     * @param intentFilter : time filter
     * @return isAvailable :
     * true : if the intent expired less than 2 hours ago, and going to an intent in 1 hour
     * or currently in the process of going to an intent
     */

    fun isAvailableTimeFilterRequestSearchIntent(
        currentTime: Long,
        intentFilter: IntentTimeFilter,
        currentTimeFilter: Long
    ): Boolean {
        // Positive when the stored expiration is in the past. A future expiration gives a negative
        // value, which always passes the two-hour check, e.g. expired 90 minutes ago gives
        // 5,400,000 < 7,200,000.
        val expiredTime = currentTime - intentFilter.timeExpiration
        val isValidExpireTime = expiredTime < EXPIRATION_TIME_FOR_SEARCH_INTENT
        // True when currentTimeFilter lies strictly inside the next hour, e.g. 30 minutes ahead
        // gives 1,800,000 < 3,600,000. A time equal to now or exactly one hour ahead fails.
        val cond1 = currentTimeFilter > currentTime
                && currentTimeFilter - currentTime < MAX_TIME_REQUEST_SEARCH_INTENT
        val cond2 = !intentFilter.isDeparture
                && currentTimeFilter > currentTime
                && currentTimeFilter - currentTime < MAX_TIME_REQUEST_SEARCH_INTENT
        // For departure filters, the stored timeFilter is checked against the same one-hour
        // window, so a departure can qualify even when currentTimeFilter is out of range.
        val cond3 = intentFilter.isDeparture
                && intentFilter.timeFilter > currentTime
                && intentFilter.timeFilter - currentTime < MAX_TIME_REQUEST_SEARCH_INTENT
        // Both the expiration window and at least one time condition must hold.
        val isValidTimeToSearch = cond1 || cond2 || cond3
        return isValidExpireTime && isValidTimeToSearch
    }

    /**
     * Check valid coordinates to request home intent
     * @param currentLocation : current position of user
     * @param homeLocation : home location of user
     * @return isAvailable :
     * true : if the home location is inside the region and at least 2 km from currentLocation
     */

    fun isAvailableToRequestHomeIntent(
        currentLocation: LatLng?,
        homeLocation: LatLng?
    ): Boolean {
        // A missing location on either side means no home intent request.
        if (homeLocation == null || currentLocation == null) {
            return false
        }
        val isInLocalRegion = homeLocation.isInsideRegionBoundingBox()
        // Only the home location is checked against the region; the distance threshold is
        // inclusive, so exactly 2_000f qualifies.
        return isInLocalRegion && homeLocation.distance(currentLocation) >= MIN_DISTANCE_REQUEST_HOME_INTENT
    }

    /**
     * Check valid coordinates to request search intent
     * @param currentLocation : current position of user
     * @param selectedPoi : the latest poi search by user
     * @param latestPoi : the latest intent to searched by user
     * @return isAvailable :
     * true : if the latest intent need to have a difference from currentLocation more than 2 km
     *               and the selectedPoi is less than 2 km from currentLocation
     */

    fun isAvailableToRequestSearchIntent(
        currentLocation: LatLng?,
        selectedPoi: RequestPoi?,
        latestPoi: RequestPoi?,
    ): Boolean {

        // Any missing POI or location, or any missing coordinate below, makes the request
        // unavailable.
        if (currentLocation == null || selectedPoi == null || latestPoi == null) {
            return false
        }

        if (selectedPoi.latitude == null
            || selectedPoi.longitude == null
            || latestPoi.latitude == null
            || latestPoi.longitude == null
        ) {
            return false
        }

        // A latest intent that is the user's own location never triggers a search intent.
        if (latestPoi.isUserLocation) {
            return false
        }

        // Here the current location is checked against the region, not the POIs.
        val isInLocalRegion = currentLocation.isInsideRegionBoundingBox()
        if (!isInLocalRegion) {
            return false
        }

        val selectedPoiLatLngLocation =
            LatLng(
                selectedPoi.latitude!!,
                selectedPoi.longitude!!
            )
        val selectedPoiDistance = currentLocation.distance(selectedPoiLatLngLocation)
        // The selected POI must be strictly closer than 2_000f; a distance of exactly 2_000f is
        // rejected.
        if (selectedPoiDistance >= MAX_DISTANCE_REQUEST_SEARCH_INTENT) {
            return false
        }

        // The earlier null checks already returned false for missing coordinates, so the !!
        // operators expect values here.
        val bookmarkPoiLatLngLocation =
            LatLng(
                latestPoi.latitude!!,
                latestPoi.longitude!!
            )

        val bookmarkPoiDistance = currentLocation.distance(bookmarkPoiLatLngLocation)
        // Strictly greater than 2_000f, e.g. selected POI at 500 and latest POI at 2,500 gives
        // true, while a latest POI at exactly 2,000 gives false.
        return bookmarkPoiDistance > MAX_DISTANCE_REQUEST_SEARCH_INTENT
    }

    fun isEnabledAccessibilityMode(): Boolean = accessibilityModeUseCase.isEnabledAccessibilityMode()

    fun isHighOccupancyBannerEnabled(): Boolean =
        preferencesRepository.isHighOccupancyBannerEnabled()

    fun isNewJourneyPlanner(): Boolean = preferencesRepository.isNewJourneyPlanner()

    /**
     * Passes the current app mode and this screen to the banner use case when the banner is
     * dismissed.
     */
    fun onCloseBannerClicked() {
        bannerItemUseCase.onRemoveAppModeFromSupportedList(
            AppModeStatus.appMode,
            FromScreen.HERE_NOW_FRAGMENT
        )
    }

    /**
     * Re-reads the use case value and posts it, picking up changes made since construction.
     */
    fun refreshShowingSmartAlarmTooltipState() {
        shouldShowSmartAlarmTooltip.postValue(
            firstIntentJourneyPatternUseCase.getShouldHandleSmartAlarmTooltip()
        )
    }

    fun setAdvertisingDrawerClosed(isClosed: Boolean) =
        preferencesRepository.setAdvertisingDrawerClosed(isClosed)

    fun setHighOccupancyBannerEnabled(flag: Boolean) =
        preferencesRepository.setHighOccupancyBannerEnabled(flag)

    fun setPrivateTransportVisibility(visibleState: PrivateJourneyVisibleState) {
        // Uses setValue, so LiveData requires this to be called on the main thread.
        privateTransportVisible.value = visibleState
    }

    fun trackEvent(
        eventName: String,
        label: String? = null,
        payload: Map<String, String>? = null
    ) {
        // Every event goes to the VIBE tracker; label and payload are forwarded unchanged,
        // including nulls.
        Analytics.withTracker(
            Analytics.ETracker.VIBE
        ).trackEvent(eventName, label, payload)
    }

}
