package ch.sbb.auth

/**
 * Both URLs derive from environment. Each when covers every Environment2 constant, so adding a
 * constant fails compilation until it is mapped.
 */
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

    private fun novaProxy(environment: Environment2) : String {
        return when(environment) {
            Environment2.DEVELOPMENT -> "spm-novaproxy-dev"
            Environment2.INTEGRATION -> "spm-novaproxy-int"
            Environment2.PRODUCTION -> "spm-novaproxy"
        }
    }

    fun getSwissPassMobileAgbUrl() = hostLogin(environment) + "/swisspassmobile-agb"

    /**
     * The proxy name becomes the first label of the host; for example, PRODUCTION uses
     * spm-novaproxy.
     */
    fun getSwissPassMobileBaseUrl() = "https://${novaProxy(environment)}.app.railway.example/swisspassmobile"
}
