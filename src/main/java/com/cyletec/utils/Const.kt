package com.cyletec.utils

/**
 * Constants shared by the date helpers.
 */
object Const {
    /**
     * Date formats that String.toDate() tries in this order when the ISO parser gives up.
     */
    val ALL_POSSIBLE_PATTERN = listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss.SSS",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd"
    )
}
