/*
 * Combines a UserInfo and a SwissPassStatus into one SwissPassCardInfo, acting as the zip function
 * in getSwissPassCardInfo.
 */
package com.cyletec.core.data.repo

import ch.sbb.auth.SwissPassStatus
import com.cyletec.core.data.model.SwissPassCardInfo
import com.cyletec.core.data.model.UserInfo
import io.reactivex.functions.BiFunction

internal object SwissPassCardInfoZipper : BiFunction<UserInfo, SwissPassStatus, SwissPassCardInfo> {
    override fun apply(t1: UserInfo, t2: SwissPassStatus) = SwissPassCardInfo(t1, t2)
}
