/*
 * Builds a day and short-month formatter, such as 05 Mar in English, using the default locale and
 * APP_TIMEZONE.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import com.cyletec.Util
import java.text.SimpleDateFormat

internal object DateFormatInitializer: () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat {
        return SimpleDateFormat("dd MMM", Util.defaultLocale).apply {
            timeZone = MobilityStationFragment.APP_TIMEZONE
        }
    }
}
