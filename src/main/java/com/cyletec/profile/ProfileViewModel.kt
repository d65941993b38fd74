/*
 * Backs a profile editing screen. It loads a locally stored profile and, when
 * PROFILE_EXTRA_INFO_ENABLED is set, server-side profile preferences, then copies their values
 * into editable LiveData fields and saves edits back. Each field has a mapped validation LiveData
 * that accepts unchanged values and checks changed ones. All seven validations feed
 * isEnabledSaveChangeButton through one shared observer, which enables saving only when something
 * differs from the originals and every check passes. The originals are recomputed from userProfile
 * and userPreferences on every read, so fillDataToForm must assign those before pushing field
 * values.
 */
package com.cyletec.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import com.cyletec.analytics.Analytics
import com.cyletec.core.PROFILE_EXTRA_INFO_ENABLED
import com.cyletec.core.achitecture.arch.BaseViewModel
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.core.data.repo.UserRepository
import com.cyletec.core.vibeclient.profile.ProfileClient
import com.cyletec.core.vibeclient.profile.model.ProfilePreference
import com.cyletec.model.domain.profile.UserProfile
import com.cyletec.utils.extensions.common.applySingleSchedulers
import com.cyletec.utils.extensions.common.isUserNameValid
import com.cyletec.utils.extensions.common.postValue
import com.cyletec.utils.extensions.common.separateName
import com.cyletec.utils.extensions.common.value
import com.cyletec.utils.extensions.vibesdk.getHasProfilePhoto
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.validation.Validation
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import timber.log.Timber

/**
 * Keys used both to look up preference values when filling the form and to build the list sent by
 * updateUserPreferences.
 */
private const val KEY_FIRST_NAME = "firstName"
private const val KEY_LAST_NAME = "lastName"
private const val KEY_EMAIL = "email"
private const val KEY_EMPLOYER = "employer"
private const val KEY_WORK_DESIGNATION = "workDesignation"
private const val KEY_SHIFT_START = "shiftStart"
private const val KEY_SHIFT_END = "shiftEnd"

class ProfileViewModel constructor(
    private val preferencesRepository: PreferencesRepository,
    private val userRepository: UserRepository,
    private val profileClient: ProfileClient,
    private val validation: Validation,
) : BaseViewModel() {
    /**
     * Receives the current time on each save, so every request is a distinct value even when two
     * saves come close together.
     */
    val hideKeyBoard: LiveData<Long> = MutableLiveData<Long>()

    private var userProfile: UserProfile? = null
    private var userPreferences: List<ProfilePreference>? = null
    /**
     * Becomes true only after getPreferences succeeds, so updateProfile sends preferences only
     * when the server copy was actually read and not replaced by the empty fallback.
     */
    @Volatile
    private var hasLoadedPreferences = false
    /**
     * Name, email and employer are compared after trimming, so "Ann " against an original "Ann" is
     * not a change; work designation and shift fields are compared as typed.
     */
    private val hasChangeFistName: Boolean get() = firstName.value?.trim() != originFistName
    private val hasChangeLastName: Boolean get() = lastName.value?.trim() != originLastName
    private val hasChangeEmail: Boolean get() = email.value?.trim() != getOriginFieldValue(KEY_EMAIL)
    private val hasChangeEmployer: Boolean get() = employerName.value?.trim() != getOriginFieldValue(KEY_EMPLOYER)
    private val hasChangeWorkDes: Boolean get() = workerType.value != getOriginFieldValue(KEY_WORK_DESIGNATION)
    private val hasChangeShiftStart: Boolean get() = shiftStart.value != getOriginFieldValue(KEY_SHIFT_START)
    private val hasChangeShiftEnd: Boolean get() = shiftEnd.value != getOriginFieldValue(KEY_SHIFT_END)

    /**
     * With the flag off, the extra fields never count as changed, whatever they hold.
     */
    private val hasExtraInfoChange: Boolean
        get() {
            if (!PROFILE_EXTRA_INFO_ENABLED) {
                return false
            }
            return hasChangeEmail ||
                hasChangeEmployer ||
                hasChangeWorkDes ||
                hasChangeShiftStart ||
                hasChangeShiftEnd
        }

    private val hasAnyChange: Boolean get() = hasChangeFistName || hasChangeLastName || hasExtraInfoChange

    /**
     * Keys missing from ALL_PREFERENCES, or not present in the loaded list, yield an empty string,
     * which is also what the form shows for them.
     */
    private fun getOriginFieldValue(preferenceName: String): String {
        return if (preferenceName in (ProfilePreference.Companion as ProfilePreference.Companion).getALL_PREFERENCES()) {
            userPreferences?.find { it.key == preferenceName }?.value.orEmpty()
        } else {
            ""
        }
    }

    /**
     * A stored firstName preference takes priority over the profile; otherwise the first part
     * returned by separateName on the profile name is used, or an empty string if there is no
     * profile.
     */
    private val originFistName: String
        get() {
            userPreferences?.firstOrNull { it.key == KEY_FIRST_NAME }?.value?.let {
                return it
            }
            return userProfile?.name?.separateName()?.first.orEmpty()
        }

    private val originLastName: String
        get() {
            userPreferences?.firstOrNull { it.key == KEY_LAST_NAME }?.value?.let {
                return it
            }
            return userProfile?.name?.separateName()?.second.orEmpty()
        }

    /**
     * Recomputed from the validation sources registered in init and from onImageSelected; it is
     * reset to false after a successful save.
     */
    val isEnabledSaveChangeButton = MediatorLiveData<Boolean>()

    val firstName = MutableLiveData<String>()
    /**
     * An unchanged value always passes, so an empty original name does not mark the form invalid
     * until the user edits it.
     */
    val firstNameValidation: LiveData<Boolean> = firstName.map {
        !hasChangeFistName || isValidName(it)
    }

    val lastName = MutableLiveData<String>()
    val lastNameValidation: LiveData<Boolean> = lastName.map {
        !hasChangeLastName || isValidName(it)
    }

    val email = MutableLiveData<String>()
    val emailValidation: LiveData<Boolean> = email.map {
        !hasChangeEmail || validateEmail(it)
    }

    val shiftStart = MutableLiveData<String>()
    val shiftStartValidation: LiveData<Boolean> = shiftStart.map {
        !hasChangeShiftStart || validateShiftStart(it)
    }

    val shiftEnd = MutableLiveData<String>()
    val shiftEndValidation: LiveData<Boolean> = shiftEnd.map {
        !hasChangeShiftEnd || validateShiftEnd(it)
    }

    val employerName = MutableLiveData<String>()
    val employerNameValidation: LiveData<Boolean> = employerName.map {
        !hasChangeEmployer || validateEmployerName(it)
    }

    val workerType = MutableLiveData<String>()
    val workerTypeValidation: LiveData<Boolean> = workerType.map {
        !hasChangeWorkDes || validateWorkerType(it)
    }

    /**
     * Preferences are assigned first and the profile before the name fields, because
     * originFistName and originLastName read both. Setting each field to its origin makes every
     * change flag false again.
     */
    fun fillDataToForm(userProfile: UserProfile?, userPreferences: List<ProfilePreference>) {
        this.userPreferences = userPreferences
        // With a null profile the image is left as it was.
        userProfile?.let { profileImage.value(it.imageUri?.toString()) }

        this.userProfile = userProfile
        firstName.value(originFistName)
        lastName.value(originLastName)

        email.value(getOriginFieldValue(KEY_EMAIL))
        employerName.value(getOriginFieldValue(KEY_EMPLOYER))
        workerType.value(getOriginFieldValue(KEY_WORK_DESIGNATION))
        shiftStart.value(getOriginFieldValue(KEY_SHIFT_START))
        shiftEnd.value(getOriginFieldValue(KEY_SHIFT_END))
    }

    /**
     * Reads the local profile and the preferences together; the form is filled only once both have
     * produced a value.
     */
    fun getUserProfileData() {
        val apiObservable = if (PROFILE_EXTRA_INFO_ENABLED) {
            profileClient.getPreferences()
                .doOnSuccess { hasLoadedPreferences = true }
                .onErrorReturn {
                    // A failed preference fetch becomes an empty list, so the local profile still
                    // fills the form and hasLoadedPreferences stays false.
                    emptyList()
                }
        } else {
            Single.just(emptyList())
        }
        val localDataObservable = userRepository.getProfileData()
        // If the local profile load fails, the error is only logged and the form keeps the values
        // set in onCreated.
        Single.zip(
            localDataObservable,
            apiObservable,
            BiFunction { localProfile, apiPreferences -> Pair(localProfile, apiPreferences) },
        )
            .compose(applySingleSchedulers())
            .subscribe(
                {
                    fillDataToForm(it.first, it.second)
                },
                { Timber.e(it) },
            )
            .let { untilCleared(it) }
    }

    fun updateProfile() {
        hideKeyBoard.postValue(System.currentTimeMillis())
        // An image is sent only when it differs from the saved profile's image; otherwise null is
        // passed.
        val capturedImage = profileImage.value.takeIf { it != userProfile?.imageUri.toString() }
        userRepository.updateProfile(
            userNameInView,
            capturedImage,
        )
            .compose(applySingleSchedulers())
            .doOnSubscribe { userProfileUpdated.value(ApiResult.Loading) }
            .subscribe(
                {
                    // Data points
                    val hasProfileImage = it.getHasProfilePhoto()

                    Analytics.withTracker(Analytics.ETracker.VIBE)
                        .sendUserAttributes(mapOf("profile_photo" to hasProfileImage))

                    /**
                     * if data is uploaded successfully => clean all temporary data
                     * to detect change and prevent re-uploading duplicate data.
                     */
                    isEnabledSaveChangeButton.value(false)
                    // Clearing the selected image makes isChangeImage false, so the button stays
                    // off until a new image is picked.
                    profileImage.value(null)
                    // Later change checks compare against the returned profile, though stored name
                    // preferences still take priority.
                    userProfile = it

                    userProfileUpdated.postValue(ApiResult.Success(it))
                },
                { userProfileUpdated.postValue(ApiResult.Error(it)) },
            )
            .let { untilCleared(it) }
        // Preferences are saved in a separate request that does not wait for the profile update
        // and does not affect userProfileUpdated.
        if (PROFILE_EXTRA_INFO_ENABLED && hasLoadedPreferences) {
            updateUserPreferences()
        }
    }

    /**
     * Joins the trimmed names with a comma, e.g. "Ann " and " Lee" give "Ann,Lee".
     */
    private val userNameInView: String
        get() = "${firstName.value?.trim()},${lastName.value?.trim()}".trim()

    fun onShiftStartChanged(value: CharSequence) {
        shiftStart.value(value.toString())
    }

    fun onShiftEndChanged(value: CharSequence) {
        shiftEnd.value(value.toString())
    }

    fun onWorkTypeChanged(value: CharSequence) {
        workerType.value(value.toString())
    }

    /**
     * Uses == true so that a validation that has never emitted counts as invalid.
     */
    private fun isAllFieldsValid(): Boolean {
        return firstNameValidation.value == true &&
            lastNameValidation.value == true &&
            isExtraInfoValid()
    }

    private fun isExtraInfoValid(): Boolean {
        if (!PROFILE_EXTRA_INFO_ENABLED) {
            return true
        }
        return emailValidation.value == true &&
            employerNameValidation.value == true &&
            workerTypeValidation.value == true &&
            shiftStartValidation.value == true &&
            shiftEndValidation.value == true
    }

    /**
     * A blank name fails before the shared name check runs.
     */
    private fun isValidName(inputName: String): Boolean {
        if (inputName.isBlank()) {
            return false
        }
        return isUserNameValid(name = inputName)
    }

    private fun updateUserPreferences() {
        // All seven keys are sent on every save, whether or not they changed.
        val userPreferences = ArrayList<ProfilePreference>()
        userPreferences.add(ProfilePreference(KEY_FIRST_NAME, firstName.value?.trim()))
        userPreferences.add(ProfilePreference(KEY_LAST_NAME, lastName.value?.trim()))
        userPreferences.add(ProfilePreference(KEY_EMAIL, email.value?.trim()))
        userPreferences.add(ProfilePreference(KEY_EMPLOYER, employerName.value?.trim()))
        userPreferences.add(ProfilePreference(KEY_WORK_DESIGNATION, workerType.value))
        userPreferences.add(ProfilePreference(KEY_SHIFT_START, shiftStart.value))
        userPreferences.add(ProfilePreference(KEY_SHIFT_END, shiftEnd.value))
        profileClient.setPreferences(userPreferences)
            .compose(applySingleSchedulers())
            .subscribe(
                {
                    // Replacing the cached list with the server's reply makes the saved values the
                    // new originals, so the same edits no longer count as changes.
                    this.userPreferences = it.preferences
                    Timber.i("updateUserPreferences success")
                },
                { Timber.e("updateUserPreferences fail: ${it.message}") },
            )
            .let { untilCleared(it) }
    }

    private fun validateEmail(inputEmail: String): Boolean {
        return validation.isValidEmail(email = inputEmail)
    }

    private fun validateEmployerName(inputEmployer: String): Boolean {
        return true
    }

    private fun validateShiftStart(inputShiftStart: String): Boolean {
        return true
    }

    private fun validateShiftEnd(inputShiftEnd: String): Boolean {
        return true
    }

    private fun validateWorkerType(inputWorkType: String): Boolean {
        return true
    }

    override fun onCreated() {
        // Shows the cached profile right away with no preferences, then refreshes from the
        // repository and the server.
        fillDataToForm(preferencesRepository.getUserProfile(), emptyList())
        phoneNumber.value(preferencesRepository.getPhoneNumber())
        getUserProfileData()
    }

    /**
     * A null uri, such as a cancelled pick, leaves the image and the button unchanged.
     */
    fun onImageSelected(imageUri: String?) {
        imageUri?.let {
            profileImage.value(it)
            validateSaveChangesButton()
        }
    }

    /**
     * One failing field disables saving at once; a passing field triggers a full recheck, because
     * other fields may still be invalid.
     */
    private fun afterValidateField(isValid: Boolean) {
        if (isValid) {
            validateSaveChangesButton()
        } else {
            isEnabledSaveChangeButton.value(false)
        }
    }

    private fun validateSaveChangesButton() {
        // A null selected image counts as no image change.
        val isChangeImage = profileImage.value?.let { profileImage.value != userProfile?.imageUri.toString() } ?: false
        // Saving is allowed when the image changed, or when any field changed and every validation
        // holds.
        val isChangeOtherField = hasAnyChange && isAllFieldsValid()
        isEnabledSaveChangeButton.value(isChangeImage || isChangeOtherField)
    }

    init {
        // One observer is shared by all seven validation sources, so any field edit triggers the
        // same recomputation of isEnabledSaveChangeButton.
        val onValidateField = object : Observer<Boolean> {
            override fun onChanged(valid: Boolean) {
                afterValidateField(valid)
            }
        }
        isEnabledSaveChangeButton.addSource(firstNameValidation, onValidateField)
        isEnabledSaveChangeButton.addSource(lastNameValidation, onValidateField)
        isEnabledSaveChangeButton.addSource(emailValidation, onValidateField)
        isEnabledSaveChangeButton.addSource(employerNameValidation, onValidateField)
        isEnabledSaveChangeButton.addSource(shiftStartValidation, onValidateField)
        isEnabledSaveChangeButton.addSource(shiftEndValidation, onValidateField)
        isEnabledSaveChangeButton.addSource(workerTypeValidation, onValidateField)
    }

    val profileImage: LiveData<String?> = MutableLiveData<String?>()
    val phoneNumber: LiveData<String?> = MutableLiveData<String?>()

    /**
     * Emits Loading when the save subscription starts, then Success with the returned profile or
     * Error with the failure.
     */
    val userProfileUpdated: LiveData<ApiResult<UserProfile>> = MutableLiveData<ApiResult<UserProfile>>()
}
