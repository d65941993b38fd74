/*
 * Converts between a space-separated scope string and a ScopeList, joining the names back with
 * single spaces.
 */
package ch.sbb.auth

object ScopeParser {
    @JvmStatic
    fun parseScope(scopeString: String): ScopeList {
        return ScopeList(scopeString.splitScopes())
    }

    @JvmStatic
    fun toScopeString(scopeList: ScopeList?): String {
        val builder = StringBuilder()
        if (scopeList != null) {
            for (scope in scopeList.scopes.toNameList()) {
                if (builder.toString().isNotEmpty()) {
                    builder.append(" ")
                }
                builder.append(scope)
            }
        }
        return builder.toString()
    }

    private fun List<ScopeList.Scope>.toNameList(): List<String> =
            map { it.value }

    private fun String?.splitScopes(): List<ScopeList.Scope> =
            this.orEmpty().split(" ").map { ScopeList.Scope(it) }

    @JvmStatic
    fun hasScopes(scopeString: String): Boolean {
        // Needed because splitting "" still yields one scope, which would make the check below
        // true.
        if (scopeString.isEmpty()) {
            return false
        }
        val scopes = ScopeList(scopeString.splitScopes())
        return scopes.scopes.isNotEmpty()
    }
}
