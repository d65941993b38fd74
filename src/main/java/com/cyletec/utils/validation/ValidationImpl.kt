package com.cyletec.utils.validation

import java.io.File
import java.util.regex.Pattern

internal class ValidationImpl : Validation {
    /**
     * Validates whether a phone number has 16 or more characters.
     */
    override fun isPhoneNumberTooLong(phoneNumber: String) = phoneNumber.length >= 16

    /**
     * Validates whether a phone number is too short.
     */
    override fun isPhoneNumberTooShort(phoneNumber: String) = phoneNumber.isEmpty() || phoneNumber.length <= 8

    /**
     * Checks if the country code and the phone number are valid.
     * The phone number should not start with 0.
     *
     * @param countryCode  The country code of the phone number.
     * @param nationalNumber The local number field.
     * @return Whether the validation is a success.
     */
    override fun isPhoneNumberValid(countryCode: String, nationalNumber: String): Boolean {
        if (nationalNumber.isNotEmpty() && nationalNumber[0] == '0') {
            return false
        }
        // The country code must carry the leading '+' and everything after it must be digits;
        // trim() strips only outer whitespace, so inner spaces fail. Zero digits are allowed, so a
        // lone "+" matches.
        val pattern = Pattern.compile("^[+][0-9]*$")
        return pattern.matcher("$countryCode$nationalNumber".trim()).matches()
    }

    /**
     * Validates a path if it pointing to an existing avatar.
     */
    override fun isValidAvatar(source: String?): Boolean = !source.isNullOrBlank() && File(source).exists()

    /**
     * Checks if the e-mail is valid.
     *
     * @param email the email to validate
     * @return Whether the validation is a success.
     */
    override fun isValidEmail(email: String): Boolean {
        val pattern = Pattern.compile(
            "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" +
                "\\@" +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" +
                "(" +
                "\\." +
                "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" +
                ")+"
        )
        return email.isNotBlank() && pattern.matcher(email).matches()
    }

    /**
     * Checks if the 4 or 6 digit code is valid.
     *
     * @return Whether the validation is a success.
     */
    override fun isValidVerificationCode(code: String): Boolean {
        // With matches() the whole input must fit one branch, so only exactly 4 or exactly 6
        // digits pass, even though the anchors bind to one branch each.
        val pattern = Pattern.compile("^[0-9]{4}|[0-9]{6}$")
        return pattern.matcher(code.trim()).matches()
    }
}
