package ch.sbb.auth

/**
 * Both URLs derive from environment. Each when covers every Environment constant, so adding a
 * constant fails compilation until it is mapped.
 */
data class SwissPassMobileSettings(
    val environment: Environment,
    val tokenProviderClassName : String
) {

    private fun hostLogin(environment: Environment) : String {
        return when(environment) {
            Environment.DEVELOPMENT -> "https://www-test.passport.example"
            Environment.INTEGRATION -> "https://www-int.passport.example"
            Environment.PRODUCTION -> "https://www.passport.example"
        }
    }

    private fun novaProxy(environment: Environment) : String {
        return when(environment) {
            Environment.DEVELOPMENT -> "spm-novaproxy-dev"
            Environment.INTEGRATION -> "spm-novaproxy-int"
            Environment.PRODUCTION -> "spm-novaproxy"
        }
    }

    fun getSwissPassMobileAgbUrl() = (loginHost ?: hostLogin(environment)) + "/swisspassmobile-agb"

    /**
     * The proxy name becomes the first label of the host; for example, PRODUCTION uses
     * spm-novaproxy.
     */
    fun getSwissPassMobileBaseUrl() = (backendHost ?: "https://${novaProxy(environment)}.app.railway.example") + "/swisspassmobile"

    companion object {
        /**
         * Settings that point the terms page and the mobile-card backend at other hosts (e.g.
         * "http://127.0.0.1:8080"); null keeps the environment's hosts.
         */
        @JvmStatic
        var loginHost: String? = null

        @JvmStatic
        var backendHost: String? = null
    }
}
