/*
 * Sets a TextView's text to a station name and, when requested, appends an accessibility icon
 * drawn as an ImageSpan over trailing padding. It returns the drawable id it used, or -1 when only
 * the plain name is shown. With ellipsize on, it waits for layout and then rebuilds the text
 * shorter so that the icon stays visible after truncation.
 */
package com.cyletec.jp.extensions

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.TextView
import com.cyletec.jp.R
import com.cyletec.model.domain.journey.VibeAccessibility
import com.cyletec.utils.annotations.GeneratedJacocoIgnore

@GeneratedJacocoIgnore
fun TextView.setStationTitle(
    accessibilityStation: Pair<String, VibeAccessibility>,
    showIcon: Boolean,
    showInaccessible: Boolean = true,
    ellipsize: Boolean = false
): Int {
    // An icon is drawn only when showIcon is true and either the station is accessible or
    // showInaccessible is false; an inaccessible station with showInaccessible true falls through
    // to plain text and returns -1.
    if (showIcon && (accessibilityStation.second == VibeAccessibility.ACCESSIBLE || !showInaccessible)) {
        val sourceText = accessibilityStation.first
        val accessibility = accessibilityStation.second
        // The four trailing spaces make a gap; the last one is covered by the icon span.
        val textWithIcon = "${sourceText}    "
        val iconResource = if (!showInaccessible && accessibility != VibeAccessibility.ACCESSIBLE) {
            R.drawable.icon_inaccessible
        } else {
            R.drawable.icon_accessible
        }
        val accessibilityIconSpan = ImageSpan(
            context,
            iconResource,
            ImageSpan.ALIGN_BOTTOM
        )
        val accessibilityText = SpannableStringBuilder(textWithIcon)
        accessibilityText.setSpan(
            accessibilityIconSpan,
            textWithIcon.length - 1, textWithIcon.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        text = accessibilityText
        if (ellipsize) {
            // Layout is only available after measuring, so the check is deferred; a null layout or
            // zero lines skips it.
            post {
                val textLayout = layout ?: return@post
                val lines = textLayout.lineCount
                if (lines <= 0) {
                    return@post
                }
                // ellipsisCount is the number of characters hidden on the last line. For example,
                // with a 20-character textWithIcon and a count of 5, the first 15 characters are
                // kept and characters 11 to 15 become "....", the last dot then holding the icon.
                val ellipsisCount = textLayout.getEllipsisCount(lines - 1)
                if (ellipsisCount > 0) {
                    val ellipsizeText = textWithIcon.substring(
                        0,
                        textWithIcon.length - ellipsisCount
                    ).replaceRange(
                        textWithIcon.length - ellipsisCount - 4,
                        textWithIcon.length - ellipsisCount,
                        "...."
                    )

                    val ellipsizeAndAccessibilityText = SpannableStringBuilder(ellipsizeText)
                    // The same span object is moved onto the final character of the shortened
                    // text.
                    ellipsizeAndAccessibilityText.setSpan(
                        accessibilityIconSpan,
                        ellipsizeText.length - 1, ellipsizeText.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    text = ellipsizeAndAccessibilityText
                }
            }
        }
        return iconResource
    }
    text = accessibilityStation.first
    return -1
}
