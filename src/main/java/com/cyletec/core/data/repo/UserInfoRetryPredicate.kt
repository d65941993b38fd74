package com.cyletec.core.data.repo

import com.cyletec.core.data.model.SwissPassException
import io.reactivex.functions.Predicate

internal object UserInfoRetryPredicate : Predicate<Throwable> {
    /**
     * Only a SwissPassException with code 30002 is retried. Every other error, token errors
     * included, fails without a retry.
     */
    override fun test(t: Throwable): Boolean {
        return t is SwissPassException && t.code == ERROR_RETRY
    }

    // SwissPass error code for which the user info request is retried
    private const val ERROR_RETRY = 30002
}
