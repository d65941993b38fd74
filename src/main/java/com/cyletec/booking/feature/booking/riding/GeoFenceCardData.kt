/*
 * Holds the string and drawable resource ids shown on a geofence card.
 */
package com.cyletec.booking.feature.booking.riding

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class GeoFenceCardData(@StringRes val title: Int, @StringRes val content: Int, @DrawableRes val icon: Int)
