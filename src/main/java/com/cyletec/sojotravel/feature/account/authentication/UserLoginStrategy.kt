/*
 * Runs login or registration through AuthenticationUseCase and reports progress and outcome to a
 * nullable UserAuthenticationCallback. Each flow stores its subscription in disposable. Loading is
 * shown when the subscription starts and hidden on either completion or error, before the success
 * handler or error dialog runs. The success handlers and the error path dispose the subscription.
 * Every callback call is a safe call, so once clearContext has run, events are silently dropped.
 */
package com.cyletec.sojotravel.feature.account.authentication

import android.content.Intent
import com.cyletec.core.data.model.AppMode
import com.cyletec.core.data.model.AppModeStatus
import com.cyletec.core.data.model.SwissPassException
import com.cyletec.core.data.usecase.AuthenticationUseCase
import com.cyletec.sojotravel.R
import com.cyletec.utils.annotations.GeneratedJacocoIgnore
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

@Suppress("NAME_SHADOWING")
class UserLoginStrategy(private val authUserCase: AuthenticationUseCase) {

    var callback: UserAuthenticationCallback? = null
    var disposable: Disposable? = null

    fun startUserLogin() {
        // Subscribed with no scheduler set here, so the callbacks run on whatever thread login()
        // signals on.
        disposable = authUserCase.login()
            .doOnSubscribe(Consumer {
                callback?.showLoading()
            })
            .subscribe(Action {
                callback?.hideLoading()
                handleAfterLoginSuccess()
            }, Consumer { throwable ->
                callback?.hideLoading()
                // The error dialog is skipped only for a SwissPassException with noNeedToWarnUser
                // true. For example, any other exception type, or a SwissPassException with the
                // flag false, shows the message.
                if (throwable !is SwissPassException || !throwable.noNeedToWarnUser)
                    callback?.showErrorMessage(
                        R.string.onboarding_swisspass_login_failed,
                        R.string.onboarding_swisspass_try_again
                    )
                disposable?.dispose()
            })
    }

    fun startUserRegister() {
        disposable = authUserCase.register()
            .doOnSubscribe(Consumer {
                callback?.showLoading()
            })
            .subscribe(Action {
                callback?.hideLoading()
                handleAfterRegisterSuccess()
            }, Consumer { throwable ->
                callback?.hideLoading()
                if (throwable !is SwissPassException || !throwable.noNeedToWarnUser)
                    callback?.showErrorMessage(
                        R.string.onboarding_swisspass_registration_failed,
                        R.string.onboarding_swisspass_try_again
                    )
                disposable?.dispose()
            })
    }

    fun handleAfterLoginSuccess() {
        // Only login switches the app mode to AUTHENTICATED; registration just disposes and closes
        // the screen.
        AppModeStatus.updateAppMode(AppMode.AUTHENTICATED)
        disposable?.dispose()
        callback?.closeScreen()
    }

    fun handleAfterRegisterSuccess() {
        disposable?.dispose()
        callback?.closeScreen()
    }

    /**
     * Stores the activity as callback; until this is called, all progress and result calls are
     * dropped.
     */
    fun setContext(context: UserAuthenticationCallback) {
        callback = context
    }

    fun clearContext() {
        callback = null
    }

    @GeneratedJacocoIgnore
    fun onHandleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }
}
