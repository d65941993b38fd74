package com.cyletec.booking.widget.textview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.cyletec.booking.R

/**
 * A text the booking needs (such as the user's name or e-mail): shows the value, or marks it as
 * missing in red while there is none.
 */
class RequiredTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    private val defaultColors = textColors

    fun setContentText(content: String?) {
        if (content.isNullOrBlank()) {
            text = context.getString(R.string.booking_required_info_missing)
            setTextColor(ContextCompat.getColor(context, R.color.colorRed))
        } else {
            text = content
            setTextColor(defaultColors)
        }
    }
}
