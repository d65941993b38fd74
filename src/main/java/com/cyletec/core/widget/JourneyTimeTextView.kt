/*
 * Shows one timestamp as styled text: the clock part bold at hourSize, then an optional period
 * part at periodSize, both in the current text color. A timestamp of -1 instead shows a bold "?"
 * at hourSize in cancelledColor. Sizes and that color are read from XML attributes at
 * construction, defaulting to the current text size and red. Any later setTime or setTextColor
 * call rebuilds the whole text.
 */
package com.cyletec.core.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.cyletec.core.R
import com.cyletec.utils.extensions.common.setSpans
import com.cyletec.utils.extensions.common.simpleTime

import java.util.Date

class JourneyTimeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : AppCompatTextView(context, attrs) {

    private var hourSize = 0
    private var periodSize = 0
    private var cancelledColor = Color.RED
    /**
     * Timestamp in milliseconds; -1 selects the "?" rendering instead of a formatted time.
     */
    private var currentTime: Long = 0

    init {
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.JourneyTimeTextView, 0, 0)
        try {
            hourSize = typedArray.getDimensionPixelSize(
                R.styleable.JourneyTimeTextView_hourSize,
                textSize.toInt()
            )
            periodSize = typedArray.getDimensionPixelSize(
                R.styleable.JourneyTimeTextView_periodSize,
                textSize.toInt()
            )
            cancelledColor = typedArray.getColor(
                R.styleable.JourneyTimeTextView_cancelledColor,
                Color.RED
            )
        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            typedArray.recycle()
        }

        // Gives the layout editor a sample time to render, since the text is otherwise only set
        // through setTime.
        if (isInEditMode) {
            setTime(System.currentTimeMillis())
        }
    }

    private fun updateTimeString() {
        when (currentTime) {
            -1L -> {
                val spec = SpannableString("?")
                spec.setSpans(arrayOf(
                    AbsoluteSizeSpan(hourSize),
                    ForegroundColorSpan(cancelledColor),
                    StyleSpan(Typeface.BOLD)
                ))
                text = spec
            }
            else -> {

                val date = Date(currentTime)
                // The formatted time is split on spaces: the first token is styled as the clock
                // and the second, if any, as the period, e.g. "9:05 PM" gives "9:05" and "PM".
                val time = date.simpleTime().split(" ")
                time.getOrNull(0)?.let { clock ->
                    val hourTime = SpannableStringBuilder(clock)
                        .apply {
                            setSpans(arrayOf(
                                StyleSpan(Typeface.BOLD),
                                AbsoluteSizeSpan(hourSize),
                                ForegroundColorSpan(currentTextColor)
                            ))
                        }
                    time.getOrNull(1)?.let { amPm ->
                        hourTime.run {
                            append(" ")
                            append(amPm)
                            // indexOf finds the first occurrence of the period text, so the
                            // smaller size and color run from there to the end of the text.
                            setSpans(arrayOf(
                                AbsoluteSizeSpan(periodSize),
                                ForegroundColorSpan(currentTextColor)),
                                hourTime.indexOf(amPm),
                                length
                            )
                        }
                    }
                    text = hourTime
                }
            }
        }
    }

    /**
     * The spans capture currentTextColor when they are built, so the text is rebuilt after the
     * color changes.
     */
    override fun setTextColor(color: Int) {
        super.setTextColor(color)
        updateTimeString()
    }

    fun setTime(timestamp: Long) {
        currentTime = timestamp
        updateTimeString()
    }
}
