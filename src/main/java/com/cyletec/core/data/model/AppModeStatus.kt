package com.cyletec.core.data.model

import com.cyletec.analytics.Analytics
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.utils.impls.broadcastcenter.LocalBroadcastCenter
import com.cyletec.utils.impls.broadcastcenter.Payload
import com.cyletec.vibe.VibeSdk

/**
 * Process-wide app mode, BASIC until init or updateAppMode changes it.
 */
object AppModeStatus {

	val isSmartMode: Boolean
		get() = appMode == AppMode.SMART

	val isLoggedInSmartMode: Boolean
		get() = isSmartMode && VibeSdk.getInstance().isRegistered

	var appMode = AppMode.BASIC
		private set

	private var prefRepo: PreferencesRepository? = null

	/**
	 * Save the app mode to the preferences, if they are initialised.
	 * @param mode the chosen [AppMode]
	 */
	private fun saveAppMode(mode: AppMode) {
		// Before init prefRepo is null, so nothing is saved while the in-memory mode still
		// changes.
		prefRepo?.apply {
			appMode = mode
			if (mode == AppMode.SMART) {
				// Set once on entering smart mode and never cleared here.
				isEnteredSmartMode = true
			}
		}
	}

	/**
	 * Init AppMode from the stored preferences.
	 */
	fun init(prefRepo: PreferencesRepository) {
		this.prefRepo = prefRepo
		updateAppMode(prefRepo.appMode)
	}

	/**
	 * Update the app mode, making sure to use appropriate tracker and send user data about whether mode is basic or smart
	 * This can be triggered multiple times throughout app runtime
	 * @param expected the chosen [AppMode]
	 * @param force whether to refresh the app mode anyway, useful when making sure the app will use a fresh tracker
	 */
	fun updateAppMode(expected: AppMode, force: Boolean = false) {
        // force reapplies the SDK flag and broadcast even when the mode is unchanged.
        if (appMode != expected || force) {
            appMode = expected
			saveAppMode(appMode)
            VibeSdk.getInstance().isContextProcessingEnabled = isSmartMode
            LocalBroadcastCenter.broadcast("vibe.event.appMode.change", Payload(appMode))
        }
		// The mode attribute is sent on every call, changed or not.
		Analytics.withTracker(Analytics.ETracker.VIBE).sendUserAttributes(
			mapOf("mode" to appMode.toString())
        )
	}
}
