/*
 * Builds a weekday, day and short-month formatter, such as Tue 05 Mar in English, using the
 * default locale and APP_TIMEZONE.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import com.cyletec.Util
import java.text.SimpleDateFormat

internal object ListCarDateFormatInitializer: () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat {
        return SimpleDateFormat("EEE dd MMM", Util.defaultLocale).apply {
            timeZone = MobilityStationFragment.APP_TIMEZONE
        }
    }
}
