package ch.sbb.auth

import android.content.Context

/**
 * Remembers the application context and the card settings of the process, set up by
 * SwissPassMobileClient before the client itself.
 */
object SwissPassMobileInit {
    @Volatile
    var applicationContext: Context? = null
        private set

    @Volatile
    var settings: SwissPassMobileSettings? = null
        private set

    @JvmStatic
    fun initialize(context: Context, settings: SwissPassMobileSettings) {
        applicationContext = context.applicationContext ?: context
        this.settings = settings
    }
}
