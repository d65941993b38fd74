/*
 * Exposes SwissPass card state and actions to the UI as LiveData, fed by RxJava streams from
 * SwissPassRepository and AuthenticationUseCase. Each action subscribes once, emits Loading on
 * subscribe, then Success or Error into its own LiveData. Card actions and login use one-shot
 * SingleLiveEvent results, while fetched card data is a plain LiveData that keeps its last value.
 * A successful fetch caches the card and reports an analytics attribute; finishing the account
 * page triggers a refetch, and a successful login advances the app mode.
 */
package com.cyletec.swisspass.viewmodel

import android.annotation.SuppressLint

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import ch.sbb.auth.ScreenSection

import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.achitecture.arch.SingleLiveEvent
import com.cyletec.core.data.FlavorData
import com.cyletec.core.data.model.AppMode
import com.cyletec.core.data.model.AppModeStatus
import com.cyletec.core.data.model.SwissPassCardInfo
import com.cyletec.core.data.model.SwissPassException
import com.cyletec.core.data.repo.SwissPassRepository
import com.cyletec.core.data.usecase.AuthenticationUseCase
import com.cyletec.utils.extensions.common.applyCompletableSchedulers
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.impls.ApiResult

open class SwissPassViewModel constructor(
    private val swissPassRepo: SwissPassRepository,
    private val authUserCase: AuthenticationUseCase,
    private val flavorData: FlavorData
) : BaseViewModel() {

    /**
     * Read-only type over a MutableLiveData, so writes go through asMutable; the safe call skips a
     * write whenever asMutable yields null.
     */
    val swissPassCardData: LiveData<ApiResult<SwissPassCardInfo>> = MutableLiveData()
    private val _activatingCardData = SingleLiveEvent<ApiResult<Boolean>>()
    val activatingCardData: LiveData<ApiResult<Boolean>> = _activatingCardData
    private val _deactivatingCardData = SingleLiveEvent<ApiResult<Boolean>>()
    val deactivatingCardData: LiveData<ApiResult<Boolean>> = _deactivatingCardData
    private val _connectingCard = SingleLiveEvent<ApiResult<Boolean>>()
    val connectingCard: LiveData<ApiResult<Boolean>> = _connectingCard
    /**
     * Typed as LiveData, so it is written through asMutable; it is true while the account page is
     * open and false once that page completes or fails.
     */
    private val _editing: LiveData<Boolean> = SingleLiveEvent()
    val editingCard: LiveData<Boolean> = _editing

    private val _loginSwissPass = SingleLiveEvent<ApiResult<Unit>>()
    val loginSwissPass: LiveData<ApiResult<Unit>> = _loginSwissPass

    /**
     * Only a successful fetch sets this, and errors do not clear it, so it keeps the last good
     * card.
     */
    var lastSuccessSwissPassCardInfo: SwissPassCardInfo? = null

    @SuppressLint("CheckResult")
    open fun fetchSwissPassCard() {
        // When the flavor disables the feature, no repository call is made and an Error with
        // SwissPassException(30002) is set at once.
        if (flavorData.avoidSwissPassFeature) {
            asMutable(swissPassCardData)?.value =
                ApiResult.Error(SwissPassException(30002))
        } else {
            swissPassRepo.getSwissPassCardInfo()
                .compose(applySingleSchedulers())
                .doOnSubscribe {
                    // Loading is emitted on subscribe, so observers see Loading, then exactly one
                    // Success or Error.
                    asMutable(swissPassCardData)?.value = ApiResult.Loading
                }
                .subscribe(
                    { result ->
                        lastSuccessSwissPassCardInfo = result
                        asMutable(swissPassCardData)?.value = ApiResult.Success(result)
                        // Analytics are sent only after a successful fetch, never on error or on
                        // the disabled-flavor path.
                        trackingSwissPassState()
                    },
                    {
                        asMutable(swissPassCardData)?.value = ApiResult.Error(it)
                    }
                )
        }
    }

    fun isSwissPassAvailable() = swissPassRepo.isSwissPassMobileAvailable

    @SuppressLint("CheckResult")
    fun openEditAccountPage() {
        // Completion refetches the card so swissPassCardData reflects whatever the page changed.
        swissPassRepo.openSwissPassPage(ScreenSection.ACCOUNT_MANAGEMENT)
            .doOnSubscribe { asMutable(_editing)?.postValue(true) }
            .compose(applyCompletableSchedulers())
            .subscribe({
                asMutable(_editing)?.postValue(false)
                fetchSwissPassCard()
            }, {
                // On failure the editing flag is reset, but no refetch happens.
                asMutable(_editing)?.postValue(false)
            })
    }

    @SuppressLint("CheckResult")
    fun connectCard() {
        // Same Loading, Success(true) or Error sequence as deactivateCard and activeCard, each
        // into its own one-shot event.
        swissPassRepo.openSwissPassPage(ScreenSection.LINK_CARD_MANAGEMENT)
            .compose(applyCompletableSchedulers())
            .doOnSubscribe {
                _connectingCard.value = ApiResult.Loading
            }
            .subscribe(
                {
                    _connectingCard.value = ApiResult.Success(true)
                },
                {
                    _connectingCard.value = ApiResult.Error(it)
                }
            )
    }

    @SuppressLint("CheckResult")
    fun deactivateCard() {
        swissPassRepo.deactivateSwissPassCard()
            .compose(applyCompletableSchedulers())
            .doOnSubscribe {
                _deactivatingCardData.value = ApiResult.Loading
            }
            .subscribe(
                {
                    _deactivatingCardData.value = ApiResult.Success(true)
                },
                {
                    _deactivatingCardData.value = ApiResult.Error(it)
                }
            )
    }

    @SuppressLint("CheckResult")
    fun activeCard() {
        swissPassRepo.activateSwissPassCard()
            .compose(applyCompletableSchedulers())
            .doOnSubscribe {
                _activatingCardData.value = ApiResult.Loading
            }
            .subscribe(
                {
                    _activatingCardData.value = ApiResult.Success(true)
                },
                {
                    _activatingCardData.value = ApiResult.Error(it)
                }
            )
    }

    fun requestSwissPassLogin() {
        val disposable = authUserCase.login()
            .doOnSubscribe {
                // postValue is used for every login state, so delivery is not tied to the calling
                // thread.
                asMutable(_loginSwissPass)?.postValue(ApiResult.Loading)
            }
            .subscribe(
                {
                    // notify login result
                    asMutable(_loginSwissPass)?.postValue(ApiResult.Success(Unit))
                    // update app mode after login successfully
                    changeModeAfterLoginSuccess()
                },
                { error ->
                    asMutable(_loginSwissPass)?.postValue(ApiResult.Error(error))
                }
            )
        // Registering the disposable ties the login subscription to this ViewModel's lifetime.
        untilCleared(disposable)
    }

    fun changeModeAfterLoginSuccess() {
        // BASIC moves to AUTHENTICATED; any other mode, AUTHENTICATED included, moves to SMART
        // with the extra true flag.
        if (AppModeStatus.appMode == AppMode.BASIC) {
            AppModeStatus.updateAppMode(AppMode.AUTHENTICATED)
        } else {
            AppModeStatus.updateAppMode(AppMode.SMART, true)
        }
    }

    fun trackingSwissPassState() {
        // Sends the current availability flag under the key swisspass_mobile to the VIBE tracker.
        Analytics.withTracker(Analytics.ETracker.VIBE).sendUserAttributes(
            mapOf("swisspass_mobile" to swissPassRepo.isSwissPassMobileAvailable)
        )
    }
}
