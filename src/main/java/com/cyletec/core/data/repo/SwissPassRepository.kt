package com.cyletec.core.data.repo

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ch.sbb.auth.SwissPassLoginClient
import ch.sbb.auth.SwissPassMobileClient
import ch.sbb.auth.a_2
import ch.sbb.auth.b_2
import ch.sbb.auth.j0
import ch.sbb.auth.l0
import ch.sbb.auth.m0
import ch.sbb.auth.n1
import ch.sbb.auth.q1
import ch.sbb.auth.x
import com.cyletec.analytics.Analytics
import com.cyletec.core.data.model.SwissPassCardInfo
import com.cyletec.core.data.model.SwissPassException
import com.cyletec.core.data.model.UserInfo
import com.cyletec.utils.rx.RetryWithDelay
import com.cyletec.utils.toDate
import com.cyletec.utils.utils.OpenForTesting
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import dagger.Lazy
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.net.HttpURLConnection

/**
 * Wraps the callback-based SwissPass clients in Rx types. The clients are injected as Lazy, so
 * each one is created only on its first get().
 */
@OpenForTesting
open class SwissPassRepository(
    private val appContext: Context,
    internal val swissPassMobileClient: Lazy<SwissPassMobileClient>,
    internal val swissPassLoginClient: Lazy<SwissPassLoginClient>
) {

    companion object {
        private const val BIRTHDAY = "birthdate"
        private const val LANDLINE_PHONE = "contactLandlinePhoneNumber"
        private const val MOBILE_PHONE = "contactMobilePhoneNumber"
        private const val MAX_RETRIES = 3
        private const val RETRY_DELAY_MS = 1_000L
    }

    private fun Lazy<SwissPassMobileClient>.requestSwissPassMobileActivation(
        emitter: CompletableEmitter
    ) = get().requestSwissPassMobileActivation(object : j0<l0> {
        override fun onResult(result: l0) {
            // A result code of 0 means success. Any other code fails the stream through emitError,
            // which may also broadcast a session expiry.
            if (result.a() == 0) emitter.onComplete()
            else emitError(emitter, result)
        }
    })

    internal fun Lazy<SwissPassLoginClient>.requestToken(emitter: CompletableEmitter) =
        get().requestToken(true, object : j0<n1> {
            override fun onResult(t: n1) {
                if (t.a() == 0) emitter.onComplete()
                else emitError(emitter, t)
            }
        })

    private fun Lazy<SwissPassMobileClient>.requestSwissPassMobileDeactivation(
        emitter: CompletableEmitter
    ) = get().requestSwissPassMobileDeactivation(object : j0<l0> {
        override fun onResult(result: l0) {
            if (result.a() == 0) emitter.onComplete()
            else emitError(emitter, result)
        }
    })

    private fun Lazy<SwissPassMobileClient>.requestSwissPassMobileAccountStatus(
        emitter: SingleEmitter<a_2>
    ) = get().requestSwissPassMobileAccountStatus(object : j0<b_2> {
        override fun onResult(result: b_2) {
            // A success code alone is not enough here. Missing account info is still reported as
            // an error, with HTTP 404 as its code.
            if (result.a() == 0) {
                val accountInfo = result.d()
                if (accountInfo != null) {
                    emitter.onSuccess(accountInfo)
                } else {
                    emitter.onError(SwissPassException(HttpURLConnection.HTTP_NOT_FOUND, "Account status is null"))
                }
            } else {
                emitError(emitter, result)
            }
        }
    })

    private fun Lazy<SwissPassLoginClient>.openSwissPass(
        page: x,
        emitter: CompletableEmitter
    ) = get().openSwissPass(page, object : j0<l0> {
        override fun onResult(result: l0) {
            if (result.a() == 0) emitter.onComplete()
            else emitError(emitter, result)
        }
    })

    private fun Lazy<SwissPassLoginClient>.requestUserInfo(emitter: SingleEmitter<UserInfo>) =
        get().requestUserInfo(object : j0<q1> {
            override fun onResult(result: q1) {
                if (result.a() == 0) {
                    result.e()?.let {
                        // Birthday and both phone numbers come from the raw JSON in d(), not from
                        // the typed object. If d() is null or not a JSON object, those three
                        // fields stay null.
                        val json = result.d()?.run { JsonParser.parseString(this) as? JsonObject }
                        val user = UserInfo(
                            firstName = it.firstName,
                            lastName = it.lastName,
                            gender = it.gender,
                            contactEmail = it.contactEmail,
                            salutation = it.salutation,
                            birthday = json?.get(BIRTHDAY)?.asString?.toDate(),
                            street = it.street,
                            zipcode = it.zipcode,
                            town = it.town,
                            country = it.country,
                            tkid = it.tkid,
                            spIdPUID = it.spIdPUID,
                            displayLanguage = it.displayLanguage,
                            title = it.title,
                            careOf = it.careOf,
                            postbox = it.postbox,
                            ckmNumber = it.ckmNumber,
                            roles = it.roles,
                            authenEmail = it.authenEmail,
                            userId = it.userID,
                            mobile = it.mobile,
                            null,
                            landLinePhone = json?.get(LANDLINE_PHONE)?.asString,
                            mobilePhone = json?.get(MOBILE_PHONE)?.asString
                        )
                        emitter.onSuccess(user)
                    } ?: emitter.onError(SwissPassException(20008, "User info is null"))
                } else {
                    // Unlike the other callbacks, this does not go through emitError, so no
                    // broadcast is sent per attempt. getUserInfo broadcasts once, after retrying
                    // stops.
                    emitter.onError(result.asSwissPassException())
                }
            }
        })

    private fun l0.asSwissPassException() = SwissPassException(
        code = a(),
        message = b().orEmpty(),
        description = c()
    )

    /**
     * Only SingleEmitter and CompletableEmitter receive the error. Any other emitter type drops it
     * silently. The expiry broadcast is sent after the stream has already failed.
     */
    internal fun emitError(emitter: Any, result: l0) {
        val exception = result.asSwissPassException()
        when (emitter) {
            is SingleEmitter<*> -> emitter.onError(exception)
            is CompletableEmitter -> emitter.onError(exception)
        }
        if (exception.isTokenException) {
            LocalBroadcastManager.getInstance(appContext)
                .sendBroadcast(Intent("SWISS_PASS_SESSION_EXPIRED"))
        }
    }

    /**
     * Single.create starts a new requestUserInfo call on every subscription, so each retry in
     * getUserInfo re-requests.
     */
    private fun getUserInfoInternal(): Single<UserInfo> = Single.create { emitter ->
        swissPassLoginClient.requestUserInfo(emitter)
    }

    fun activateSwissPassCard(): Completable = Completable.create { emitter ->
        swissPassMobileClient.requestSwissPassMobileActivation(emitter)
    }

    fun checkSession(): Completable = Completable.create { emitter ->
        swissPassLoginClient.requestToken(emitter)
    }

    fun deactivateSwissPassCard(): Completable = Completable.create { emitter ->
        swissPassMobileClient.requestSwissPassMobileDeactivation(emitter)
    }

    fun getAccountStatus(): Single<a_2> = Single.create { emitter ->
        swissPassMobileClient.requestSwissPassMobileAccountStatus(emitter)
    }

    /**
     * Both sources are subscribed. If either one fails, the combined Single fails. Only the user
     * info side is retried.
     */
    fun getSwissPassCardInfo(): Single<SwissPassCardInfo> = Single.zip(
        getUserInfo(),
        getAccountStatus(),
        SwissPassCardInfoZipper
    )

    /**
     * Only errors accepted by UserInfoRetryPredicate are retried. doOnError sees just the error
     * that ends the retried chain.
     */
    fun getUserInfo(): Single<UserInfo> = getUserInfoInternal().retryWhen(
        RetryWithDelay(
            MAX_RETRIES, RETRY_DELAY_MS, UserInfoRetryPredicate
        )
    ).doOnError {
        // Notify about expired token
        if (it is SwissPassException && it.isTokenException) {
            LocalBroadcastManager.getInstance(appContext)
                .sendBroadcast(Intent("SWISS_PASS_SESSION_EXPIRED"))
        }
    }

    val isSwissPassMobileAvailable: Boolean
        get() = swissPassMobileClient.get().isSwissPassMobileAvailable

    fun login(): Single<String> = Single.create { emitter ->
        swissPassLoginClient.get().requestLogin(m0(), object : j0<n1> {
            override fun onResult(t: n1) {
                if (t.a() == 0) {
                    // A null token from d() is emitted as an empty string. The login event is
                    // tracked after the value is emitted.
                    emitter.onSuccess(t.d().orEmpty()).also {
                        Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent("onboarding_login_success")
                    }
                } else {
                    emitError(emitter, t)
                }
            }
        })
    }

    fun logout(): Completable = Completable.create { emitter ->
        swissPassLoginClient.get().requestLogout(object : j0<l0> {
            override fun onResult(result: l0) {
                if (result.a() == 0) emitter.onComplete()
                else emitError(emitter, result)
            }
        })
    }

    fun openSwissPassPage(page: x): Completable = Completable.create { emitter ->
        swissPassLoginClient.openSwissPass(page, emitter)
    }

    fun register(): Completable = Completable.create { emitter ->
        swissPassLoginClient.get().requestRegistration(object : j0<l0> {
            override fun onResult(result: l0) {
                if (result.a() == 0) {
                    // Here the event is tracked before completion, unlike in login.
                    Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent("onboarding_register_success")
                    emitter.onComplete()
                } else {
                    emitError(emitter, result)
                }
            }
        })
    }
}
