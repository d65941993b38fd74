package com.cyletec.booking.feature.booking.riding

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The card the ride screen shows while the vehicle is inside a zone with rules (no parking,
 * reduced speed, no riding): the zone's icon, title and explanation. It is shown only while
 * active.
 */
class GeoFenceCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val iconView = ImageView(context)
    private val titleView = TextView(context)
    private val contentView = TextView(context)

    var title: CharSequence?
        get() = titleView.text
        set(value) { titleView.text = value }

    var content: CharSequence?
        get() = contentView.text
        set(value) { contentView.text = value }

    var icon: Drawable?
        get() = iconView.drawable
        set(value) { iconView.setImageDrawable(value) }

    /** Inactive hides the card; it keeps its texts for the next time it is shown. */
    var isActive: Boolean = false
        set(value) {
            field = value
            visibility = if (value) VISIBLE else GONE
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(iconView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            addView(titleView)
            addView(contentView)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        visibility = GONE
    }
}
