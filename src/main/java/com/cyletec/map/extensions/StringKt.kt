package com.cyletec.map.extensions

/**
 * break int to 2 lines if needed (string has comma , and not in the end of string)
 */
internal fun String.toMultipleLine(): String {
    val index = this.indexOf(",")
    // Only the first comma splits, and a comma at index 0 does not count: "A, B" gives "A,\nB".
    val containComma = index in 1..this.lastIndex
    return if (!containComma) {
        return this
    } else {
        val firstLine = this.substring(0, index + 1).trim()
        val secondLine = this.substring(index + 1).trim()
        if (secondLine.isNotBlank()) {
            "$firstLine\n$secondLine"
        } else {
            firstLine
        }
    }
}
