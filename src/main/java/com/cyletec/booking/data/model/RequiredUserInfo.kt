/*
 * Holds user contact and address fields, each nullable and defaulting to null, so any subset can
 * be given.
 */
package com.cyletec.booking.data.model

import java.util.Date

data class RequiredUserInfo(
    val firstName: String? = null,
    val lastName: String? = null,
    val birthdate: Date? = null,
    val mobile: String? = null,
    val contactEmail: String? = null,
    val street: String? = null,
    val town: String? = null,
    val zipcode: String? = null
)
