/*
 * Handles app upgrades when the backup flag is on: a signed-in user whose stored version is still
 * the default and who moves to a newer version gets a stored flag that forces a logout.
 * handleLoginState performs that logout unless the app mode is already BASIC. On completion it
 * switches the app mode, accepts the latest terms again and sets the permission-screen flag. Each
 * Rx chain is tied to this view model through untilCleared.
 */
package com.cyletec.sojotravel.feature

import android.os.Build
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.data.model.AppMode
import com.cyletec.core.data.model.AppModeStatus
import com.cyletec.core.data.model.AppVersion
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.core.data.repo.TermRepository
import com.cyletec.core.data.usecase.AuthenticationUseCase
import com.cyletec.upstream.repo.UpstreamPersistenceStore
import com.cyletec.utils.extensions.common.applyCompletableSchedulers
import com.cyletec.utils.extensions.common.justSubscribe

class FlavorMainViewModel(
    private val upstreamPersistenceStore: UpstreamPersistenceStore,
    private val preferencesRepository: PreferencesRepository,
    private val authenticationUseCase: AuthenticationUseCase,
    private val termRepository: TermRepository,
) : BaseViewModel() {
    /**
     * Reads and writes go straight to the upstream persistence store; nothing is cached in the
     * view model.
     */
    private var avoidSwissPassFeature: Boolean
        get() = upstreamPersistenceStore.avoidSwissPassFeature
        set(value) {
            upstreamPersistenceStore.avoidSwissPassFeature = value
        }

    fun checkBuildVersion(versionName: String) {
        val backUpAvoidLogOutSolution = preferencesRepository.useBackUpAvoidLogOutSolution
        // With the backup solution off, the version is not recorded and handleLoginState is not
        // called from here.
        if (!backUpAvoidLogOutSolution) {
            return
        }
        val appVersion = preferencesRepository.currentAppVersion
        // AppVersion is Java: its Companion field, typed so Kotlin reads the field, not the class
        val appVersions: AppVersion.Companion = AppVersion.Companion
        val newVersion = appVersions.fromAppVersionName(versionName)
        val newLogin = newVersion.isNewVersion(appVersion)

        // Example: stored version is the default, a user profile exists and the parsed version
        // counts as new, so the flag is set; if any condition fails, the flag keeps its stored
        // value.
        if (preferencesRepository.userProfile != null && appVersion.isDefaultVersion() && newLogin) {
            avoidSwissPassFeature = true
        }
        // Recorded on every pass, so the next launch compares against this version.
        preferencesRepository.currentAppVersion = newVersion
        handleLoginState()
    }

    fun handleLoginState() {
        if (avoidSwissPassFeature && AppModeStatus.appMode != AppMode.BASIC) {
            untilCleared(
                authenticationUseCase.logOut().compose(applyCompletableSchedulers()).doOnComplete {
                    updateAppMode()
                    acceptTermAgain()
                    // True only when running on API 30 (R), false on every other level.
                    preferencesRepository.setShouldShowRequiredPermissionActivity(Build.VERSION.SDK_INT == Build.VERSION_CODES.R)
                }.justSubscribe()
            )
        }
    }

    fun acceptTermAgain() {
        untilCleared(
            termRepository.acceptLatestTerm().compose(applyCompletableSchedulers()).justSubscribe()
        )
    }

    /**
     * AUTHENTICATED becomes BASIC; any other mode becomes SMART, called with the extra true
     * argument.
     */
    fun updateAppMode() {
        if (AppModeStatus.appMode == AppMode.AUTHENTICATED) {
            AppModeStatus.updateAppMode(AppMode.BASIC)
        } else {
            AppModeStatus.updateAppMode(AppMode.SMART, true)
        }
    }
}
