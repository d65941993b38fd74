/*
 * Declares yes-or-no checks of raw form input only; phone validity takes the country code apart
 * from the national number, and the avatar source may be null.
 */
package com.cyletec.utils.validation

/**
 * Input checks of the profile and sign-up forms.
 */
interface Validation {
    fun isPhoneNumberTooLong(phoneNumber: String): Boolean

    fun isPhoneNumberTooShort(phoneNumber: String): Boolean

    fun isPhoneNumberValid(countryCode: String, nationalNumber: String): Boolean

    fun isValidAvatar(source: String?): Boolean

    fun isValidEmail(email: String): Boolean

    fun isValidVerificationCode(code: String): Boolean
}
