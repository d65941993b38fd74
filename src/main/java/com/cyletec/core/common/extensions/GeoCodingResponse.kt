/*
 * Extension properties and functions read address fields out of a geocoding response. Every field
 * lookup goes through properAddressResponse, which picks the first result typed "street_address"
 * and otherwise the last result. shortName and longName return a name from the first component
 * carrying the requested type, and getValue prefers the short name. Street number and street fall
 * back to DEFAULT_STREET, and the two booking drawer strings use that marker to decide when to
 * switch to the formatted address. getShortAddress fills a template of bracketed type lists with
 * short names.
 */
package com.cyletec.core.common.extensions

import com.cyletec.googledirection.api.data.AddressResponse
import com.cyletec.googledirection.api.data.GeoCodingResponse
import com.cyletec.utils.extensions.common.removeDuplicate
import com.cyletec.utils.extensions.common.trimSquareBracket

/**
 * Marker for a missing street or street number; a real component whose value is exactly this text
 * is also treated as missing by the booking drawer strings.
 */
const val DEFAULT_STREET = "n/a"

val GeoCodingResponse.adminAreaLevel1: String?
    get() = getValue("administrative_area_level_1")

fun GeoCodingResponse.getShortAddress(format: String): String {

    // Types are tried in template order, so "[route/premise]" uses premise only when the route
    // short name is null or blank.
    fun findShortName(items: List<String>): String? {
        items.forEach { type ->
            val shortName = shortName(type)
            if (!shortName.isNullOrBlank()) {
                return shortName
            }
        }
        return null
    }

    var address = format

    // Each space separated block like "[type1/type2]," is replaced by the first non-blank short name
    format.split(" ").forEach { it ->
        val type = it.replace(",", "").trim()
        // Within a block, alternative types are separated by "/"; a block where no type resolves
        // is replaced by an empty string.
        val input = trimSquareBracket(type)
        val shortName = findShortName(input.split("/")) ?: ""
        // Every occurrence of the block text in the result is replaced, not only the current one.
        address = address.replace(type, shortName)
    }

    // Blocks that resolved to empty leave stray separators behind, so repeated ", " and a single
    // leading or trailing comma are stripped.
    return address.removeDuplicate(", ").trim().removeSuffix(",").removePrefix(",").trim()
}

val GeoCodingResponse.formattedAddress: String?
    get() = properAddressResponse?.formattedAddress

val GeoCodingResponse.locality: String?
    get() = getValue("locality")

val GeoCodingResponse.postalCode: String?
    get() = getValue("postal_code")

val GeoCodingResponse.streetNumber: String
    get() = getValue("street_number") ?: DEFAULT_STREET

val GeoCodingResponse.premise: String?
    get() = getValue("premise")

/**
 * The route is preferred, then the premise, and only then the marker.
 */
val GeoCodingResponse.street: String
    get() = getValue("route") ?: premise ?: DEFAULT_STREET

val GeoCodingResponse.subLocalityLevel1: String?
    get() = getValue("sublocality_level_1")

val GeoCodingResponse.addressForBookingDrawerHeader: String
    get() = if (this.streetNumber == DEFAULT_STREET || this.street == DEFAULT_STREET) {
        // When either part is the marker, the full formatted address is used; the built string,
        // which then contains "n/a", appears only if there is no formatted address.
        this.formattedAddress ?: StringBuilder()
            .append(this.streetNumber)
            .append(" ")
            .append(this.street)
    } else {
        StringBuilder()
            .append(this.streetNumber)
            .append(" ")
            .append(this.street)
    }.toString()

val GeoCodingResponse.addressForBookingDrawerDetail: String
    get() = if (this.streetNumber == DEFAULT_STREET || this.street == DEFAULT_STREET) {
        this.formattedAddress ?: StringBuilder()
            .append(this.streetNumber)
            .append(" ")
            .append(this.street)
            .append(", ")
            .append(this.localityForBooking)
    } else {
        StringBuilder()
            .append(this.streetNumber)
            .append(" ")
            .append(this.street)
            .append(", ")
            .append(this.localityForBooking)
    }.toString()

/**
 * When neither locality nor sub-locality exists this is empty, so the detail string then ends with
 * ", ".
 */
val GeoCodingResponse.localityForBooking: String
    get() = (locality ?: subLocalityLevel1).orEmpty()

fun GeoCodingResponse.getValue(fieldName: String): String? =
    shortName(fieldName) ?: longName(fieldName)

fun GeoCodingResponse.longName(fieldName: String): String? {
    // Returns null when there is no chosen result or it has no components.
    val addressComponents = properAddressResponse?.addressComponents ?: return null
    return addressComponents.firstOrNull { addressComponent ->
        addressComponent.types.contains(fieldName)
    }
        ?.longName
}

fun GeoCodingResponse.shortName(fieldName: String): String? {
    val addressComponents = properAddressResponse?.addressComponents ?: return null
    return addressComponents.firstOrNull { addressComponent ->
        addressComponent.types.contains(fieldName)
    }
        ?.shortName
}

/**
 * This is null only when the result list is empty.
 */
val GeoCodingResponse.properAddressResponse: AddressResponse?
    get() = listAddressResponse.firstOrNull { result ->
        result.types.contains("street_address")
    } ?: listAddressResponse.lastOrNull()
