/*
 * View model for the permission screen: it exposes a stored show-screen flag and sends the
 * analytics for a permission-button tap.
 */
package com.cyletec.onboarding.onboarding.permission

import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.achitecture.arch.SingleLiveEvent
import com.cyletec.core.data.repo.PreferencesRepository

class RequiredPermissionViewModel(
    private val preferencesRepository: PreferencesRepository,
) : BaseViewModel() {
    private val _navigateToMainScreen = SingleLiveEvent<Boolean>()

    /**
     * Keeps no local copy; every get and set goes straight to PreferencesRepository, so the value
     * persists beyond this view model.
     */
    var shouldShowRequiredPermissionActivity: Boolean
        get() = preferencesRepository.shouldShowRequiredPermissionActivity
        set(value) {
            preferencesRepository.shouldShowRequiredPermissionActivity = value
        }

    /**
     * Each tap sends two events to the VIBE tracker: a reason event whose value is always
     * "location", then the tap event itself.
     */
    fun trackRequestLocationPermission() {
        Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent(
            "onboarding_permission_reason",
            values = mapOf(
                "reason" to "location"))

        Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent(
            "onboarding_tapped_set_permission"
        )
    }
}
