/*
 * TextView helpers that shrink text until it fits the view width, show a traffic label derived
 * from two counts, and apply a style to the default typeface.
 */
package com.cyletec.core.common.extensions

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.cyletec.core.R
import com.cyletec.utils.annotations.GeneratedJacocoIgnore
import com.cyletec.utils.extensions.common.downTo
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.extensions.common.getString

fun TextView.autoTextSizing(start: Float, end: Float, step: Float = 1f) {
    // Width is zero or less before layout, so no size is tried then.
    if (width <= 0) return
    for (size in start.downTo(end, step)) {
        setTextSize(size)
        // Stops at the first size whose text is narrower than the view; if none fits, the last
        // size tried stays set.
        if (paint.measureText(text.toString()) < width) break
    }
}

@SuppressLint("SetTextI18n")
fun TextView.setCongestion(free: Long, occupied: Long) {
    // The ratio is occupied divided by the difference; for example free 10 and occupied 2 give 2 /
    // 8 = 0.25.
    val totalFree = (occupied / (free - occupied).toFloat()).toDouble()
    // Below 0.2 the label is hidden, from 0.2 up to below 0.4 it shows the slow text in gold, and
    // from 0.4 it shows the congestion text in red; 0.25 therefore shows slow.
    if (totalFree < 0.2) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        val (text, color) = when {
            totalFree < 0.4 ->
                getString(R.string.private_journey_traffic_slow) to R.color.colorGoldDrop
            else ->
                getString(R.string.private_journey_traffic_congestion) to R.color.colorRedDark
        }
        this.text = text
        this.setTextColor(getColorResource(color))
    }
}

@GeneratedJacocoIgnore
fun TextView.setTextStyle(style: Int) {
    setTypeface(Typeface.DEFAULT, style)
}
