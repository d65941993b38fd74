/*
 * Loads the user's profile and publishes it to the navigation header as a name, a formatted phone
 * number and an image URI. fetchProfile reads the profile once and reports Loading, then Success
 * or Error. After subscribeUserProfileChanged, later profile changes go through the same dispatch
 * path until onDestroy unregisters the observer.
 */
package com.cyletec.sojotravel.feature.now.navigator

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.core.data.repo.UserRepository
import com.cyletec.model.domain.profile.UserProfile
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.replaceCommaBy
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.impls.rx.SimpleObserver
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil

open class NavHeaderProfileViewModel(
    private val prefRepo: PreferencesRepository, private val userRepository: UserRepository
) : BaseViewModel() {
    /**
     * The Triple holds the display name, the formatted phone number from preferences, and the
     * image URI string or null.
     */
    private val _userProfileData = MutableLiveData<ApiResult<Triple<String, String, String?>>>()
    val profileData: LiveData<ApiResult<Triple<String, String, String?>>> = _userProfileData

    private val observerProfileChanged = object : SimpleObserver<UserProfile>() {
        override fun onSuccess(value: UserProfile) {
            dispatchUserProfileDataToView(value)
        }
    }

    private fun dispatchUserProfileDataToView(profile: UserProfile, isNetworkAvailable: Boolean = true) {
        // When offline, the profile is ignored and the header gets a blank name and phone with no
        // image.
        val data = if (isNetworkAvailable){
            Triple(
                profile.name?.replaceCommaBy(" ")?.trim() ?: "",
                getPhoneNumberFormat(prefRepo.getPhoneNumber()),
                profile.imageUri?.toString()
            )
        }else{
            Triple(
                "",
                "",
                null
            )
        }
        _userProfileData.postValue(ApiResult.Success(data))
    }

    @Suppress("MagicNumber")
    private fun getPhoneNumberFormat(phoneNumber: String?) : String {
        if (null == phoneNumber) return ""
        // Numbers without a country code are read as US, so "2025550123" formats as "+1
        // 202-555-0123". Input that cannot be parsed is shown unchanged.
        return try {
            val phoneNumberUtil = PhoneNumberUtil.getInstance()
            phoneNumberUtil.format(phoneNumberUtil.parse(phoneNumber, "US"), PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)
        } catch (e: NumberParseException) {
            phoneNumber
        }
    }

    open fun fetchProfile(isNetworkAvailable: Boolean = true) {
        userRepository.profileData
            .compose(applySingleSchedulers())
            .doOnSubscribe { _userProfileData.value = ApiResult.Loading }
            .subscribe({ profile ->
                dispatchUserProfileDataToView(profile, isNetworkAvailable)
            }, {
                _userProfileData.postValue(ApiResult.Error(it))
            }).also { untilCleared(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        userRepository.unSubscribeUserProfileChanged(observerProfileChanged)
    }

    fun subscribeUserProfileChanged() {
        userRepository.subscribeUserProfileChanged(observerProfileChanged)
    }
}
