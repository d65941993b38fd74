/*
 * Adds SwissPass login, registration, logout and account deletion to the legacy SMS-based
 * authentication use case. Each operation chains repository Completables in a fixed order:
 * SwissPass first, then the sjm back end, then the user profile and the Firebase token. Each chain
 * runs on the schedulers from applyCompletableSchedulers. Logout and deletion hand their chain to
 * the inherited finalizingLogoutProcess, which clears local data afterwards and marks the logout
 * as in progress while it runs. Login and registration send failures to analytics and still pass
 * them on to the caller.
 */
package com.cyletec.core.data.usecase

import com.cyletec.analytics.Analytics
import com.cyletec.core.data.model.SwissPassException
import com.cyletec.core.data.repo.BookingPreferenceRepository
import com.cyletec.core.data.repo.CorePreferencesRepository
import com.cyletec.core.data.repo.FirebaseRepository
import com.cyletec.core.data.repo.LoggingRepository
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.core.data.repo.SjmRepository
import com.cyletec.core.data.repo.SmoochRepository
import com.cyletec.core.data.repo.SwissPassRepository
import com.cyletec.core.data.repo.UserRepository
import com.cyletec.upstream.UpstreamClient
import com.cyletec.upstream.repo.UpstreamPersistenceStore
import com.cyletec.utils.extensions.common.applyCompletableSchedulers
import com.cyletec.utils.extensions.common.justSubscribe
import com.cyletec.utils.extensions.vibesdk.hasProfilePhoto
import com.cyletec.vibe.VibeSdk
import io.reactivex.Completable
import timber.log.Timber

/**
 * Authentication use case backed by SwissPass login and registration.
 */
open class AuthenticationUseCaseImpl(
        private val swissPassRepo: SwissPassRepository,
        private val userRepo: UserRepository,
        private val smoochRepo: SmoochRepository,
        private val prefRepo: PreferencesRepository,
        private val sjmRepo: SjmRepository,
        private val bookingRepo: BookingPreferenceRepository,
        private val upstreamClient: UpstreamClient,
        corePreferencesRepo: CorePreferencesRepository,
        loggingRepository: LoggingRepository,
        private val firebaseRepo: FirebaseRepository,
        private val upstreamPersistenceStore: UpstreamPersistenceStore
) : LegacyAuthenticationUseCase(
        userRepo, smoochRepo, prefRepo, firebaseRepo, loggingRepository, corePreferencesRepo) {

    /**
     * Fire and forget: the user session is checked only after the SwissPass session check
     * completes, and the caller gets no result.
     */
    override fun checkSession() {
        swissPassRepo.checkSession()
                .andThen(userRepo.checkSession())
                .compose(applyCompletableSchedulers())
                .justSubscribe()
    }

    /**
     * Booking preferences are cleared only after the parent's clearing completes; if that fails,
     * booking data remains.
     */
    override fun clearUserData(): Completable {
        return super.clearUserData().andThen(Completable.fromCallable { bookingRepo.clear() })
    }

    /**
     * The account is deleted on the back end before the sjm and SwissPass logouts, and local data
     * is cleared only if all succeed.
     */
    override fun deleteAccount(): Completable {
        return finalizingLogoutProcess(
            userRepo.deleteAccount()
                .andThen(sjmRepo.logout())
                .andThen(swissPassRepo.logout()))
    }

    /**
     * The SwissPass logout runs only if the sjm logout completes, and local data is cleared only
     * if both succeed.
     */
    override fun logOut(): Completable {
        return finalizingLogoutProcess(sjmRepo.logout().andThen(swissPassRepo.logout()))
    }

    override fun login(): Completable {
        Analytics.withTracker(Analytics.ETracker.AT).trackEvent(
            "onboarding_tapped_swisspass_login", "Onboarding")
        Analytics.trackScreen("onboarding_login")

        // The token is stored on the upstream client before the sjm login uses it, so it stays set
        // even when later steps fail.
        return swissPassRepo.login()
                .doOnSuccess {
                    upstreamClient.authenticationToken = it
                    upstreamPersistenceStore.avoidSwissPassFeature = false
                }
                .flatMapCompletable { swissPassToken ->
                    sjmRepo.login(swissPassToken)
                            .andThen(userRepo.getProfileData()
                                    .doOnSuccess { userProfile ->
                                        prefRepo.userProfile = userProfile
                                        // A null name or image path becomes an empty string, so
                                        // setUserDetails always receives non-null values.
                                        smoochRepo.setUserDetails(
                                            userProfile.name ?: "",
                                            userProfile.imageUri?.path ?: "")
                                        Analytics.withTracker(Analytics.ETracker.VIBE)
                                                .sendUserAttributes(mapOf("profile_photo" to userProfile.hasProfilePhoto))
                                    }
                                    .doOnError {
                                        // The error is only logged here; it still propagates and
                                        // fails the login before the Firebase token refresh runs.
                                        Timber.e(it, "Get user profile failed")
                                    }
                                    .toObservable()
                                    .ignoreElements())
                            .andThen(firebaseRepo.refreshToken())
                }
                .compose(applyCompletableSchedulers())
                .doOnComplete{
                    // Runs only after the whole chain completes, and the Vibe id is forwarded only
                    // when the SDK has one.
                    val vid = VibeSdk.getInstance().vid
                    if (vid != null) {
                        Analytics.withTracker(Analytics.ETracker.VIBE).updateVid(vid)
                    }
                }
                .doOnError {
                    Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent(
                        "onboarding_modal_swisspass_error", "Onboarding", mapOf("reason" to "login"))
                }
    }

    override fun register(): Completable {
        return swissPassRepo.register()
                .onErrorResumeNext {
                    // When SwissPass reports a user already logged in, it logs out and registers
                    // once more; errors from that second attempt pass through unchanged.
                    val swissPassException = it as SwissPassException
                    if (swissPassException.isUserLoggedInException) {
                        swissPassRepo.logout().andThen(swissPassRepo.register())
                    } else {
                        Completable.error(swissPassException)
                    }
                }
                .compose(applyCompletableSchedulers())
                .doOnError {
                    // This analytics event marks the failure as coming from registration, while
                    // login failures use the same event with the reason set to login.
                    Analytics.trackEvent("onboarding_modal_swisspass_error", "Onboarding", mapOf("reason" to "registration"))
                }
    }
}
