package com.cyletec.utils.extensions.common

import android.graphics.Color
import android.text.Spanned
import androidx.core.text.HtmlCompat
import java.security.MessageDigest
import java.util.Locale

/**
 * Lower case in the device's default locale.
 */
fun String.toDefLowercase(): String = toLowerCase(Locale.getDefault())

/**
 * Upper case in the device's default locale.
 */
fun String.toDefUpperCase(): String = toUpperCase(Locale.getDefault())

/**
 * The colour int of a colour string such as "#RRGGBB" or "#AARRGGBB", or null when the string is
 * not a colour.
 */
fun String.toColor(): Int? = try {
    Color.parseColor(this)
} catch (e: IllegalArgumentException) {
    null
} catch (e: StringIndexOutOfBoundsException) {
    null
}

/**
 * The MD5 digest of the UTF-8 bytes, as 32 lower-case hex characters.
 */
fun String.toMD5Key(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it.toInt() and 0xFF) }

/**
 * The first run of digits as a number, e.g. 12 for "S12" and 61 for "IC 61a"; 0 when there is none.
 */
val String.extractInt: Int
    get() = Regex("[0-9]+").find(this)?.value?.toIntOrNull() ?: 0

/**
 * The text with its HTML markup turned into spans.
 */
fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/**
 * A user name is made of letters, spaces, apostrophes, dots and hyphens. A comma is never valid,
 * since it separates the first from the last name in the stored profile name.
 */
fun isUserNameValid(name: String): Boolean = Regex("^[\\p{L}\\p{M}' .-]+$").matches(name)

fun String.replaceCommaBy(replacement: String): String = replace(",", replacement)

/**
 * Splits a profile name stored as "first,last" at its first comma into the trimmed first and last
 * names; a name without a comma is all first name.
 */
fun String.separateName(): Pair<String, String> =
    Pair(substringBefore(",").trim(), substringAfter(",", "").trim())

/**
 * The items as a JSON array of strings, e.g. ["mot","arrivalLocation"].
 */
fun List<String>.toArrayString(): String = joinToString(",", "[", "]") { "\"$it\"" }

/**
 * Collapses every run of the repeated separator into one, e.g. "a, , b" with ", " gives "a, b".
 */
fun String.removeDuplicate(separator: String): String {
    var result = this
    while (result.contains(separator + separator)) {
        result = result.replace(separator + separator, separator)
    }
    return result
}

/**
 * Drops the square brackets, e.g. "[route/street]" gives "route/street".
 */
fun trimSquareBracket(text: String): String = text.replace("[", "").replace("]", "")
