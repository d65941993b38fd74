/*
 * Builds a 24-hour hours-and-minutes formatter, such as 14:05, using the default locale and
 * APP_TIMEZONE.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import com.cyletec.Util
import java.text.SimpleDateFormat

internal object TimeFormat24hInitializer: () -> SimpleDateFormat {
    override fun invoke(): SimpleDateFormat {
        return SimpleDateFormat("HH:mm", Util.defaultLocale).apply {
            timeZone = MobilityStationFragment.APP_TIMEZONE
        }
    }
}
