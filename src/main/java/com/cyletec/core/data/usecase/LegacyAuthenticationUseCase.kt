package com.cyletec.core.data.usecase

import com.cyletec.analytics.Analytics
import com.cyletec.core.dagger.core
import com.cyletec.core.data.repo.CorePreferencesRepository
import com.cyletec.core.data.repo.FirebaseRepository
import com.cyletec.core.data.repo.LoggingRepository
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.core.data.repo.SmoochRepository
import com.cyletec.core.data.repo.UserRepository
import com.cyletec.model.domain.profile.UserProfile
import com.cyletec.utils.extensions.common.applyCompletableSchedulers
import com.cyletec.utils.extensions.common.justSubscribe
import com.cyletec.utils.extensions.vibesdk.hasProfilePhoto
import com.cyletec.vibe.VibeSdk
import io.reactivex.Completable

/**
 * Use case to be used for authentication.
 */
open class LegacyAuthenticationUseCase constructor(private val userRepo: UserRepository,
                                      private val smoochRepo: SmoochRepository,
                                      private val prefRepo: PreferencesRepository,
                                      private val firebaseRepo: FirebaseRepository,
                                      private val loggingRepo: LoggingRepository,
                                      private val corePreferencesRepo: CorePreferencesRepository) : AuthenticationUseCase() {

    /**
     * Counts failed code verifications across calls; from the fourth failure on, callers get
     * TooManyEnteredCodeAttemptException instead of the original error.
     */
    var wrongCodeCount = 0

    /**
     * True only while a Completable from finalizingLogoutProcess is running.
     */
    private var loggingOut: Boolean = false

    override fun isLoggingOut() = loggingOut

    override fun setLoggingOut(value: Boolean) {
        loggingOut = value
    }

    class TooManyEnteredCodeAttemptException : Throwable()

    override fun checkSession() {
        userRepo.checkSession().compose(applyCompletableSchedulers()).justSubscribe()
    }

    /**
     * Logout the user from the application clearing all the user's data.
     *
     * @return Completable object finishing when the user's data have been cleared from everywhere.
     */
    override fun logOut(): Completable {
        return finalizingLogoutProcess(userRepo.logoutVibeSdk())
    }

    /**
     * Delete the user's account and clearing all user's data stored on the phone.
     *
     * @return Completable object ending when the request to delete the user's account has been acknowledged by the back-end and
     * the user's data have been cleared localy.
     */
    override fun deleteAccount(): Completable {
        return finalizingLogoutProcess(userRepo.deleteAccount())
    }

    /**
     * Request a SMS verification code to be sent to the given phone number.
     *
     * @param phoneNumber the phone number to send the SMS verification code to
     * @return Completable object finishing when the SMS verification request has been sent to backend.
     */
    override fun requestSMSCode(phoneNumber: String): Completable {
        return Completable.fromCallable { wrongCodeCount = 0 }
                .andThen(userRepo.requestSMSCode(phoneNumber)).compose(applyCompletableSchedulers())
    }

    /**
     * Log the user in to the application with the parameters entered.
     *
     * @param phoneNumber The phone number entered on the application to be used for identification purpose.
     * @param smsCode     The SMS verification code enter by the user and used for authentication purpose.
     */
    override fun loginWithSMSCode(phoneNumber: String, smsCode: Int): Completable {
        return userRepo.verifySMSVerificationCode(phoneNumber, smsCode)
                .onErrorResumeNext {
                    // Incremented before the check, so the first three failures pass the original
                    // error through.
                    wrongCodeCount++
                    if (wrongCodeCount > 3) {
                        Completable.error(TooManyEnteredCodeAttemptException())
                    } else {
                        Completable.error(it)
                    }
                }
                .andThen(userRepo.getProfileData())
                .doOnSuccess { doOnLoginSuccess(it, phoneNumber) }
                .toCompletable()
                .andThen(firebaseRepo.refreshToken())
                .compose(applyCompletableSchedulers())
    }

    /**
     * Only SMS-code login is available here; subclasses override login and register.
     */
    override fun login(): Completable = throw UnsupportedOperationException()

    override fun register(): Completable = throw UnsupportedOperationException()

    private fun isVibeSdkRegistered(): Boolean {
        return VibeSdk.getInstance().isRegistered
    }

    /**
     * Local data is cleared only after the given step completes. isLoggingOut stays true from
     * subscription until completion, error or disposal.
     */
    protected fun finalizingLogoutProcess(completable: Completable): Completable {
        return completable.andThen(clearUserData())
                .compose(applyCompletableSchedulers())
                .doOnSubscribe { isLoggingOut = true }
                .doFinally { isLoggingOut = false }
    }

    override fun clearUserData(): Completable {
        // The Dagger reset runs last, after the stored preferences have been cleared.
        return Completable.fromAction {
            prefRepo.clear()
            corePreferencesRepo.clearCorePref()
            // Log deletion is subscribed separately and not awaited, so its outcome does not
            // affect this Completable.
            loggingRepo.deleteAllLog().subscribe()
            core.appDelegate.resetDagger()
        }.compose(applyCompletableSchedulers())
    }

    private fun doOnLoginSuccess(userProfile: UserProfile, phoneNumber: String?) {
        // A null phone number is stored as is.
        prefRepo.phoneNumber = phoneNumber
        prefRepo.userProfile = userProfile
        smoochRepo.setUserDetails(userProfile.name ?: "",
            userProfile.imageUri?.path ?: "")
        VibeSdk.getInstance().vid?.let { Analytics.withTracker(Analytics.ETracker.VIBE).updateVid(it) }

        Analytics.withTracker(Analytics.ETracker.VIBE).sendUserAttributes(mapOf("profile_photo" to userProfile.hasProfilePhoto))
    }
}
