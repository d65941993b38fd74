package com.cyletec.core.data.repo

import ch.sbb.auth.a_2
import com.cyletec.core.data.model.SwissPassCardInfo
import com.cyletec.core.data.model.UserInfo
import io.reactivex.functions.BiFunction

/**
 * Combines user info and account status into one SwissPassCardInfo for getSwissPassCardInfo.
 */
internal object SwissPassCardInfoZipper : BiFunction<UserInfo, a_2, SwissPassCardInfo> {
    override fun apply(t1: UserInfo, t2: a_2) = SwissPassCardInfo(t1, t2)
}
