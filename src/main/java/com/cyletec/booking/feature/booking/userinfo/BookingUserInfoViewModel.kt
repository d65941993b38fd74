/*
 * Backs the user-info step of a booking flow. When it is created, it loads the saved payment
 * options into paymentMethods, and it lets the user add a new option or pick a default. It also
 * combines the selected provider with the latest user-info result into requiredUserInfo. A
 * MediatorLiveData watches both the provider and the user info, so a change to either one
 * recomputes the required fields. Repository work runs as RxJava streams that are handed to
 * untilCleared.
 */
package com.cyletec.booking.feature.booking.userinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import ch.sbb.auth.ScreenSection
import com.cyletec.booking.data.model.Provider
import com.cyletec.booking.data.model.RequiredUserInfo
import com.cyletec.booking.data.repository.PaymentRepository
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.achitecture.arch.SingleLiveEvent
import com.cyletec.core.data.model.UserInfo
import com.cyletec.core.data.repo.BookingPreferenceRepository
import com.cyletec.core.data.repo.SwissPassRepository
import com.cyletec.upstream.model.UpstreamPaymentOption
import com.cyletec.upstream.model.UpstreamProviderInfo
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.extensions.common.postValue
import com.cyletec.utils.impls.ApiResult
import java.util.Locale

class BookingUserInfoViewModel(
    private val swissPassRepo: SwissPassRepository,
    private val paymentRepo: PaymentRepository,
    private val bookingRepo: BookingPreferenceRepository
) : BaseViewModel() {

    /**
     * Holds the provider as a plain field so upstreamProvider can read it at once, since
     * provider.postValue only delivers its value later.
     */
    private var currentProvider: UpstreamProviderInfo? = null

    val paymentMethods: LiveData<ApiResult<List<UpstreamPaymentOption>>> = MutableLiveData()
    val newPaymentMethod: LiveData<ApiResult<UpstreamPaymentOption>> = MutableLiveData()
    val navigateToPreReservationScreen: LiveData<Unit> = SingleLiveEvent()
    val navigateToTutorial: LiveData<Boolean> = SingleLiveEvent()
    val startRental: LiveData<Boolean> = SingleLiveEvent()
    private val updatedUserInfo: LiveData<ApiResult<UserInfo>> = MutableLiveData()
    private val provider = MutableLiveData<UpstreamProviderInfo>()

    /**
     * Each source callback passes in the other source's current value. Until any user info has
     * arrived, a provider change is computed against Loading, so the output stays Loading.
     */
    val requiredUserInfo: LiveData<ApiResult<RequiredUserInfo>> = MediatorLiveData<ApiResult<RequiredUserInfo>>().also {
        it.addSource(updatedUserInfo) { userInfoResult ->
            updateRequiredFields(it, provider.value, userInfoResult)
        }
        it.addSource(provider) { provider ->
            updateRequiredFields(it, provider, this.updatedUserInfo.value ?: ApiResult.Loading)
        }
    }

    val upstreamProvider: UpstreamProviderInfo? get() = currentProvider

    fun editUserInfo() {
        // The user info is fetched only after the account-management page completes. Loading is
        // posted on subscribe, then Success or Error, and each of these reaches requiredUserInfo
        // through the mediator.
        val disposable = swissPassRepo.openSwissPassPage(ScreenSection.ACCOUNT_MANAGEMENT)
            .andThen(swissPassRepo.getUserInfo())
            .compose(applySingleSchedulers())
            .doOnSubscribe { updatedUserInfo.asMutable()?.postValue(ApiResult.Loading) }
            .subscribe({
                updatedUserInfo.asMutable()?.postValue(ApiResult.Success(it))
            }, {
                updatedUserInfo.asMutable()?.postValue(ApiResult.Error(it))
            })
        untilCleared(disposable)
    }

    override fun onCreated() {
        showAllPaymentMethods()
    }

    fun onContinueClicked() {
        val name = upstreamProvider?.name
        // MOBILITY goes straight to the pre-reservation, others to the tutorial on their first visit
        if (name?.toUpperCase(Locale.ENGLISH) == Provider.MOBILITY.name) {
            // The check above only matches a non-null name, so the empty fallback is not reached
            // in this branch. Because the name is uppercased with Locale.ENGLISH, a name such as
            // "mobility" matches as well.
            bookingRepo.setHasOptedIn(name ?: "", true)
            navigateToPreReservationScreen.asMutable()?.postValue(Unit)
        } else if (!name.isNullOrBlank() && !bookingRepo.isFirstTimeInFlow(name)) {
            startRental.asMutable()?.postValue(true)
        } else {
            navigateToTutorial.asMutable()?.postValue(true)
        }
    }

    fun addNewPaymentOption(payment: UpstreamPaymentOption) {
        // The map step flags the created option as default before doOnSuccess saves it as the
        // default, so the saved and emitted objects both carry the flag.
        val disposable = paymentRepo.createPaymentMethod(payment)
            .compose(applySingleSchedulers())
            .map { newPayment ->
                return@map newPayment.apply { isDefaultPaymentMethod = true }
            }
            .doOnSubscribe { newPaymentMethod.asMutable()?.postValue(ApiResult.Loading) }
            .doOnSuccess { newPayment ->  paymentRepo.savePaymentMethodAsDefault(newPayment) }
            .subscribe({
                newPaymentMethod.asMutable()?.postValue(ApiResult.Success(it))
                // The list is extended only when it currently holds a Success. During Loading or
                // after an Error, the new option becomes the only entry.
                val paymentOptionsSucess = paymentMethods.value as? ApiResult.Success
                val currentPaymentOptions = paymentOptionsSucess?.data

                paymentMethods.asMutable()?.run {
                    if (currentPaymentOptions != null) {
                        // The existing entries are changed in place with apply, and the new option
                        // is appended last. For example, [A(default), B] plus C gives [A, B, C],
                        // with only C marked default.
                        postValue(ApiResult.Success(currentPaymentOptions.map { payment ->
                            return@map payment.apply { isDefaultPaymentMethod = false }
                        } + it))
                    } else {
                        postValue(ApiResult.Success(listOf(it)))
                    }
                }
            }, {
                newPaymentMethod.asMutable()?.postValue(ApiResult.Error(it))
            })

        untilCleared(disposable)
    }

    /**
     * The default is saved even when no list is loaded. The early return below only skips the
     * update to the displayed list.
     */
    fun setDefaultPaymentMethod(defaultMethod: UpstreamPaymentOption) {
        paymentRepo.savePaymentMethodAsDefault(defaultMethod)
        val paymentOptionsSucess = paymentMethods.value as? ApiResult.Success
        val currentPaymentOptions = paymentOptionsSucess?.data ?: return
        val updatedPaymentOptions = currentPaymentOptions.map { method ->
            method.apply { isDefaultPaymentMethod = method.aliasCC == defaultMethod.aliasCC }
        }
        paymentMethods.asMutable()
            ?.postValue(ApiResult.Success(updatedPaymentOptions))
    }

    fun setUpstreamProvider(upstreamProvider: UpstreamProviderInfo?) {
        currentProvider = upstreamProvider

        // Posting the provider triggers the mediator, which recomputes the required fields for the
        // new provider.
        provider.postValue(upstreamProvider)

        // The screen is recorded as shown only when the provider has a name.
        upstreamProvider?.name?.let {
            bookingRepo.setHasShownUserInfoScreen(it, true)
        }
    }

    fun setUserInfo(userInfo: UserInfo) {
        updatedUserInfo.postValue(ApiResult.Success(userInfo))
    }

    fun showAllPaymentMethods() {
        // No scheduler transformer is applied here, so results arrive on whatever thread the
        // repository stream uses. postValue still delivers them to observers on the main thread.
        val disposable = paymentRepo.allPaymentMethods.doOnSubscribe {
            paymentMethods.asMutable()?.postValue(ApiResult.Loading)
        }.subscribe({
            paymentMethods.asMutable()?.postValue(ApiResult.Success(it))
        }, {
            paymentMethods.asMutable()?.postValue(ApiResult.Error(it))
        })

        untilCleared(disposable)
    }

    private fun updateRequiredFields(
        target: MediatorLiveData<ApiResult<RequiredUserInfo>>,
        provider: UpstreamProviderInfo?,
        userInfoResult: ApiResult<UserInfo>
    ) {
        // Any ApiResult other than Loading, Error or Success yields null, and nothing is posted,
        // so the previous value remains.
        val result = when (userInfoResult) {
            is ApiResult.Loading -> ApiResult.Loading
            is ApiResult.Error -> ApiResult.Error(userInfoResult.exception)
            is ApiResult.Success -> {
                val userInfo = userInfoResult.data
                // The match ignores case, so a provider named "Mobility" receives birthdate,
                // street, zipcode and town. For every other provider, those four fields are null.
                val shouldShowExtraAttributes = Provider.MOBILITY.name.equals(provider?.name, ignoreCase = true)

                ApiResult.Success(
                    RequiredUserInfo(
                        firstName = userInfo.firstName,
                        lastName = userInfo.lastName,
                        contactEmail = userInfo.contactEmail,
                        mobile = userInfo.mobile,
                        birthdate = if (shouldShowExtraAttributes) userInfo.birthdate else null,
                        street = if (shouldShowExtraAttributes) userInfo.street else null,
                        zipcode = if (shouldShowExtraAttributes) userInfo.zipcode else null,
                        town = if (shouldShowExtraAttributes) userInfo.town else null
                    )
                )
            }
            else -> null
        }

        result?.let {
            target.postValue(it)
        }
    }

    companion object {
        private const val VALID_CATEGORY_LICENSE = "B"
    }
}
