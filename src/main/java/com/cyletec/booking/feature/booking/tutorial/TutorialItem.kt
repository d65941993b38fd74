package com.cyletec.booking.feature.booking.tutorial

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable, so the list can travel in Intent extras. show() never sets needFillWidth.
 */
@Parcelize
data class TutorialItem(
    val title: String,
    val description: String,
    val imgResource: Int,
    val needFillWidth: Boolean = false
) : Parcelable
