package ch.sbb.spc

/**
 * A browser package and whether it can open custom tabs.
 */
data class BrowserInfo(val status: BrowserStatus, val packageName: String)

enum class BrowserStatus {
    INSTALLED, OLD, DISABLED, NOT_INSTALLED
}
