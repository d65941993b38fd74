/*
 * Turns the callback-based SwissPass SDK calls into RxJava sources. Each public method wraps one
 * request on the mobile client or the login client in Completable.create or Single.create, so the
 * request is sent only when the returned source is subscribed, and again for every new
 * subscription. Every listener treats result code 0 as success, and any other code becomes a
 * SwissPassException. Token failures also lead to an app-local SWISS_PASS_SESSION_EXPIRED
 * broadcast. User info goes through a retry step before failing, and card info combines user info
 * with the account status.
 */
package com.cyletec.core.data.repo

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import ch.sbb.auth.SwissPassLoginClient
import ch.sbb.auth.SwissPassMobileClient
import ch.sbb.auth.SwissPassStatus
import ch.sbb.auth.AccountStatus
import ch.sbb.auth.ResultListener
import ch.sbb.auth.AuthResult
import ch.sbb.auth.ScopeList
import ch.sbb.auth.AuthResponse
import ch.sbb.auth.UserInfoResult
import ch.sbb.auth.ScreenSection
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
 * Both clients sit behind dagger Lazy, so neither is built until its first get(). That happens
 * inside a subscription or when isSwissPassMobileAvailable is read.
 */
@OpenForTesting
open class SwissPassRepository(
    private val appContext: Context,
    internal val swissPassMobileClient: Lazy<SwissPassMobileClient>,
    internal val swissPassLoginClient: Lazy<SwissPassLoginClient>
) {

    companion object {
        /**
         * JSON keys for the three fields that requestUserInfo reads from userInfoJson; a missing
         * key and a JSON null both give null.
         */
        private const val BIRTHDAY = "birthdate"
        private const val LANDLINE_PHONE = "contactLandlinePhoneNumber"
        private const val MOBILE_PHONE = "contactMobilePhoneNumber"
        /**
         * Retry count and delay handed to RetryWithDelay in getUserInfo; no other request in this
         * class is retried.
         */
        private const val MAX_RETRIES = 3
        private const val RETRY_DELAY_MS = 1_000L
    }

    /**
     * Completes on code 0; otherwise emitError fails the emitter and may send the expiry
     * broadcast. The token, deactivation, page and logout requests follow the same pattern.
     */
    private fun Lazy<SwissPassMobileClient>.requestSwissPassMobileActivation(
        emitter: CompletableEmitter
    ) = get().requestSwissPassMobileActivation(object : ResultListener<AuthResult> {
        override fun onResult(result: AuthResult) {
            if (result.code == 0) emitter.onComplete()
            else emitError(emitter, result)
        }
    })

    /**
     * Backs checkSession, so the session counts as valid only when the SDK answers with code 0;
     * any other code surfaces as a SwissPassException.
     */
    internal fun Lazy<SwissPassLoginClient>.requestToken(emitter: CompletableEmitter) =
        get().requestToken(true, object : ResultListener<AuthResponse> {
            override fun onResult(t: AuthResponse) {
                if (t.code == 0) emitter.onComplete()
                else emitError(emitter, t)
            }
        })

    private fun Lazy<SwissPassMobileClient>.requestSwissPassMobileDeactivation(
        emitter: CompletableEmitter
    ) = get().requestSwissPassMobileDeactivation(object : ResultListener<AuthResult> {
        override fun onResult(result: AuthResult) {
            if (result.code == 0) emitter.onComplete()
            else emitError(emitter, result)
        }
    })

    /**
     * Code 0 alone is not enough: code 0 with a null status fails with HTTP_NOT_FOUND (404), so
     * the Single never emits null.
     */
    private fun Lazy<SwissPassMobileClient>.requestSwissPassMobileAccountStatus(
        emitter: SingleEmitter<SwissPassStatus>
    ) = get().requestSwissPassMobileAccountStatus(object : ResultListener<AccountStatus> {
        override fun onResult(result: AccountStatus) {
            if (result.code == 0) {
                val accountInfo = result.status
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
        page: ScreenSection,
        emitter: CompletableEmitter
    ) = get().openSwissPassPage(page, object : ResultListener<AuthResult> {
        override fun onResult(result: AuthResult) {
            if (result.code == 0) emitter.onComplete()
            else emitError(emitter, result)
        }
    })

    /**
     * Unlike the other helpers, errors here go straight to the emitter and not through emitError,
     * so a failed attempt sends no expiry broadcast; getUserInfo sends it once after retrying
     * stops.
     */
    private fun Lazy<SwissPassLoginClient>.requestUserInfo(emitter: SingleEmitter<UserInfo>) =
        get().getUserInfo(object : ResultListener<UserInfoResult> {
            override fun onResult(result: UserInfoResult) {
                if (result.code == 0) {
                    result.userInfo?.let {
                        // Birthday and both phone numbers come from the raw JSON in userInfoJson, not from
                        // the typed object. If userInfoJson is null or not a JSON object, those three
                        // fields stay null.
                        val json = result.userInfoJson?.run { JsonParser.parseString(this) as? JsonObject }
                        // For example, {"birthdate": null} gives birthdate null, because
                        // takeUnless drops the JsonNull before asString, which would otherwise
                        // throw on it.
                        val user = UserInfo(
                            firstName = it.firstName,
                            lastName = it.lastName,
                            gender = it.gender,
                            contactEmail = it.contactEmail,
                            salutation = it.salutation,
                            birthdate = json?.get(BIRTHDAY)?.takeUnless { e -> e.isJsonNull }?.asString?.toDate(),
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
                            userID = it.userID,
                            mobile = it.mobile,
                            null,
                            contactLandlinePhoneNumber = json?.get(LANDLINE_PHONE)?.takeUnless { e -> e.isJsonNull }?.asString,
                            contactMobilePhoneNumber = json?.get(MOBILE_PHONE)?.takeUnless { e -> e.isJsonNull }?.asString
                        )
                        emitter.onSuccess(user)
                    } ?: emitter.onError(SwissPassException(20008, "User info is null"))
                } else {
                    // A non-zero code fails the Single with the result's code, message and
                    // description.
                    emitter.onError(result.asSwissPassException())
                }
            }
        })

    /**
     * Shared conversion: a null message becomes an empty string, while code and description pass
     * through unchanged.
     */
    private fun AuthResult.asSwissPassException() = SwissPassException(
        code,
        message.orEmpty(),
        description
    )

    /**
     * Takes Any so one helper can fail both Single and Completable emitters. An emitter of any
     * other type gets no error, though the broadcast below still runs. Callers pass AuthResponse
     * and AccountStatus results here as well.
     */
    internal fun emitError(emitter: Any, result: AuthResult) {
        val exception = result.asSwissPassException()
        when (emitter) {
            is SingleEmitter<*> -> emitter.onError(exception)
            is CompletableEmitter -> emitter.onError(exception)
        }
        // Only exceptions that isTokenException flags trigger the broadcast; all other errors are
        // reported only through the emitter.
        if (exception.isTokenException) {
            LocalBroadcastManager.getInstance(appContext)
                .sendBroadcast(Intent("SWISS_PASS_SESSION_EXPIRED"))
        }
    }

    /**
     * A single raw attempt; getUserInfo adds the retries and the expiry broadcast on top of it.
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

    fun getAccountStatus(): Single<SwissPassStatus> = Single.create { emitter ->
        swissPassMobileClient.requestSwissPassMobileAccountStatus(emitter)
    }

    /**
     * Both sources are subscribed and both send their requests. If either fails, the combined
     * Single fails with that error, and SwissPassCardInfoZipper is called only when both succeed.
     */
    fun getSwissPassCardInfo(): Single<SwissPassCardInfo> = Single.zip(
        getUserInfo(),
        getAccountStatus(),
        SwissPassCardInfoZipper
    )

    /**
     * retryWhen resubscribes getUserInfoInternal, and each resubscription sends a fresh SDK
     * request. When and how often this happens is left to RetryWithDelay, with MAX_RETRIES,
     * RETRY_DELAY_MS and UserInfoRetryPredicate.
     */
    fun getUserInfo(): Single<UserInfo> = getUserInfoInternal().retryWhen(
        RetryWithDelay(
            MAX_RETRIES, RETRY_DELAY_MS, UserInfoRetryPredicate
        )
    ).doOnError {
        // Notify about expired token
        if (it is SwissPassException && it.isTokenException) {
            // doOnError sees only the error that ends the retried chain, so this sends at most one
            // broadcast per subscription.
            LocalBroadcastManager.getInstance(appContext)
                .sendBroadcast(Intent("SWISS_PASS_SESSION_EXPIRED"))
        }
    }

    /**
     * Reading this creates the mobile client if needed and asks it again on every read; nothing is
     * cached here.
     */
    val isSwissPassMobileAvailable: Boolean
        get() = swissPassMobileClient.get().isSwissPassMobileAvailable

    /**
     * A fresh, argument-less ScopeList is passed on every login.
     */
    fun login(): Single<String> = Single.create { emitter ->
        swissPassLoginClient.get().login(ScopeList(), object : ResultListener<AuthResponse> {
            override fun onResult(t: AuthResponse) {
                if (t.code == 0) {
                    // A null token is emitted as an empty string. The login event is
                    // tracked after the value is emitted.
                    emitter.onSuccess(t.token.orEmpty()).also {
                        Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent("onboarding_login_success")
                    }
                } else {
                    emitError(emitter, t)
                }
            }
        })
    }

    /**
     * Logout goes through the same code-0 rule, so a token failure during logout also sends the
     * expiry broadcast.
     */
    fun logout(): Completable = Completable.create { emitter ->
        swissPassLoginClient.get().logout(object : ResultListener<AuthResult> {
            override fun onResult(result: AuthResult) {
                if (result.code == 0) emitter.onComplete()
                else emitError(emitter, result)
            }
        })
    }

    /**
     * The requested page is passed to the SDK unchanged; completion and errors follow the code-0
     * rule.
     */
    fun openSwissPassPage(page: ScreenSection): Completable = Completable.create { emitter ->
        swissPassLoginClient.openSwissPass(page, emitter)
    }

    fun register(): Completable = Completable.create { emitter ->
        swissPassLoginClient.get().register(object : ResultListener<AuthResult> {
            override fun onResult(result: AuthResult) {
                if (result.code == 0) {
                    // The registration event is tracked before onComplete, the reverse of the
                    // order used in login.
                    Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent("onboarding_register_success")
                    emitter.onComplete()
                } else {
                    emitError(emitter, result)
                }
            }
        })
    }
}
