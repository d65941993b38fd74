/*
 * Builds the terms-page URL and the mobile-card backend base URL for an environment. The companion
 * overrides, when set, replace the environment's host.
 */
package ch.sbb.auth

data class SwissPassMobileSettings(
    val environment: Environment2,
    val tokenProviderClassName : String
) {

    private fun hostLogin(environment: Environment2) : String {
        return when(environment) {
            Environment2.DEVELOPMENT -> "https://www-test.passport.example"
            Environment2.INTEGRATION -> "https://www-int.passport.example"
            Environment2.PRODUCTION -> "https://www.passport.example"
        }
    }

    /**
     * Gives the host label that getSwissPassMobileBaseUrl puts into its backend host pattern.
     */
    private fun novaProxy(environment: Environment2) : String {
        return when(environment) {
            Environment2.DEVELOPMENT -> "spm-novaproxy-dev"
            Environment2.INTEGRATION -> "spm-novaproxy-int"
            Environment2.PRODUCTION -> "spm-novaproxy"
        }
    }

    /**
     * The path /swisspassmobile-agb is appended to loginHost if it is set, and to the
     * environment's login host otherwise.
     */
    fun getSwissPassMobileAgbUrl() = (loginHost ?: hostLogin(environment)) + "/swisspassmobile-agb"

    /**
     * backendHost replaces the whole scheme and host; /swisspassmobile is appended in either case.
     */
    fun getSwissPassMobileBaseUrl() = (backendHost ?: "https://${novaProxy(environment)}.app.railway.example") + "/swisspassmobile"

    companion object {
        /**
         * Settings that point the terms page and the mobile-card backend at other hosts (e.g.
         * "http://127.0.0.1:8080"); null keeps the environment's hosts.
         */
        @JvmStatic
        var loginHost: String? = null

        /**
         * Both overrides are shared by every settings instance and read on each URL call, so a
         * change affects every URL built afterwards.
         */
        @JvmStatic
        var backendHost: String? = null
    }
}
