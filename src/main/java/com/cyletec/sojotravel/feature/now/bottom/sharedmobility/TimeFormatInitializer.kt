/*
 * Builds a 12-hour formatter with a day-period marker, such as 02:05 PM in English, using the
 * default locale and APP_TIMEZONE.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import com.cyletec.Util
import java.text.SimpleDateFormat

internal object TimeFormatInitializer: () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat {
        return SimpleDateFormat("hh:mm aa", Util.defaultLocale).apply {
            timeZone = MobilityStationFragment.APP_TIMEZONE
        }
    }
}
