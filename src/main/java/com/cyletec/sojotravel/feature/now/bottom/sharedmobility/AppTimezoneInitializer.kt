/*
 * Supplies the app-wide time zone by returning Util.timeZone each time it is invoked.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import com.cyletec.Util
import java.util.TimeZone

internal object AppTimezoneInitializer : () -> TimeZone {
    override fun invoke(): TimeZone {
        return Util.timeZone
    }
}
