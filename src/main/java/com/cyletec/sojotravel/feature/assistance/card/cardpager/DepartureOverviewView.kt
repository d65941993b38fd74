/*
 * Inflates a departure row layout into this ConstraintLayout and fills it from a
 * DepartureDataHolder through bind. bind sets the icons, service name, head sign, time texts and
 * delay, then calls populatePlatformText and populateDurationText, and finally
 * applyStyleForCancelledLeg for cancelled legs, so the cancelled styling overrides the colors and
 * text set earlier. Colors are chosen from the past, cancelled, delayed and near-term flags of the
 * holder. Simple style only shrinks and hides parts of the layout, and a later bind with
 * simpleStyle false does not undo it.
 */
package com.cyletec.sojotravel.feature.assistance.card.cardpager

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyletec.Util
import com.cyletec.core.common.extensions.formatDuration
import com.cyletec.core.common.extensions.setTextStyle
import com.cyletec.core.widget.ServiceNameView
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.assistance.card.cardpager.other.DepartureDataHolder
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.ellipsizeEndWithIcon
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.extensions.common.getString
import com.cyletec.utils.extensions.common.setSpans
import com.cyletec.utils.extensions.common.simpleTime
import com.cyletec.utils.extensions.common.toVisibility
import java.util.Date
import java.util.Locale

class DepartureOverviewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * These hold color resource ids, not color ints, so each use goes through getColorResource
     * before setTextColor.
     */
    private val blackColor = R.color.colorBlack
    private val delayColor = R.color.colorEcstasy
    private val greyColor = R.color.colorEmpressGray
    private val cancelledColor = R.color.colorRedDark

    init {
        LayoutInflater.from(context).inflate(R.layout.item_departure_overview, this, true)
    }

    /**
     * Gives the root match-parent width and wrap-content height, adds a 16dp bottom padding, and
     * drops the info block's start margin only when its params are MarginLayoutParams.
     */
    private fun adjustLayoutForSimpleStyle() {
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(0, 0, 0, dpToPx(R.dimen.dp_16).toInt())
        findViewById<ConstraintLayout>(R.id.cl_root).layoutParams = params
        (findViewById<LinearLayout>(R.id.ll_general_info).layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart = 0
        findViewById<LinearLayout>(R.id.ll_departure_sub_description).visibility = GONE
        findViewById<TextView>(R.id.tv_head_sign).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
        findViewById<TextView>(R.id.tv_depart_in).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f)
    }

    /**
     * Overwrites tv_depart_in with the cancelled label in place of textDepartIn, and colors the
     * time, duration and platform texts red; bind calls it last so these settings win.
     */
    private fun applyStyleForCancelledLeg(isBold: Boolean) {
        val color = getColorResource(cancelledColor)
        findViewById<ImageView>(R.id.iv_time_splash).visibility = GONE
        findViewById<TextView>(R.id.tv_depart_in).run {
            text = getString(R.string.general_cancelled).let {
                // Lowercase unless the default locale is German
                if (Util.INSTANCE.getDefaultLocale()?.language != Locale.GERMAN.language) it?.lowercase() else it
            }
            setTextColor(color)
            setTextStyle(if (isBold) Typeface.BOLD else Typeface.NORMAL)
        }
        findViewById<TextView>(R.id.tv_depart_time).setTextColor(color)
        findViewById<TextView>(R.id.tv_duration).setTextColor(color)
        findViewById<TextView>(R.id.tv_platform).setTextColor(color)
    }

    /**
     * Returns a resource id: black for the bold current leg, grey for any other.
     */
    private fun getColorBaseOnCurrentLeg(isBold: Boolean): Int {
        return if (isBold) blackColor else greyColor
    }

    /**
     * Requires durationPlanned to be non-null because of the !! below; bind only calls this inside
     * durationPlanned?.let.
     */
    private fun populateDurationText(
        item: DepartureDataHolder,
        isEarlierOneHour: Boolean,
        isBoldDepartTime: Boolean
    ) {
        // Unlike the flag bind passes for the platform, this one also counts a shown platform, so
        // the duration is separated from a platform text before it.
        val shouldShowInfoSign = isEarlierOneHour ||
            item.isCancelled ||
            item.delayText.isNotEmpty() ||
            item.platformText != null

        val builder = StringBuilder()
        if (shouldShowInfoSign) builder.append("· ")
        builder.append(String.format(getString(R.string.assistance_ride_with_duration, item.durationPlanned!!.formatDuration())))

        findViewById<TextView>(R.id.tv_duration).run {
            this.text = builder.toString()
            this.setTextColor(getColorResource(getColorBaseOnCurrentLeg(isBoldDepartTime)))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun populatePlatformText(
        item: DepartureDataHolder,
        isBoldDepartTime: Boolean,
        shouldShowInfoSign: Boolean,
        isCancelled: Boolean
    ) {
        with(findViewById<TextView>(R.id.tv_platform)) {
            if (item.platformText != null) {
                visibility = VISIBLE
                val builder = StringBuilder()
                if (shouldShowInfoSign) builder.append("· ")
                // With a separator and platform text "3" this yields "· 3 ", whose first two
                // characters are the separator.
                val spannable = SpannableString(builder.append(item.platformText).append(" ").toString())

                // Cancelled wins over a changed platform; a changed platform uses the same red as
                // cancelled; otherwise the leg color applies.
                if (isCancelled) {
                    setTextColor(getColorResource(cancelledColor))
                } else {
                    setTextColor(
                        getColorResource(
                            if (item.isDeparturePlatformChanged) {
                                cancelledColor
                            } else
                                getColorBaseOnCurrentLeg(isBoldDepartTime)
                        )
                    )
                }
                // Recolors only the "· " prefix (end = 2 matches its length) back to the leg
                // color, so the red of a changed platform covers just the platform text; for
                // cancelled legs the whole text stays red.
                if (shouldShowInfoSign && !isCancelled)
                    spannable.setSpans(
                        arrayOf(ForegroundColorSpan(
                            getColorResource(getColorBaseOnCurrentLeg(isBoldDepartTime))
                        )),
                        end = 2
                    )

                this.text = spannable
            } else {
                visibility = GONE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun bind(
        data: DepartureDataHolder,
        simpleStyle: Boolean = false
    ) {
        if (simpleStyle) adjustLayoutForSimpleStyle()
        val isPast = data.isInThePast
        val isCancelled = data.isCancelled

        // Fades to 0.2 alpha only when the departure is past and the holder asks for fading;
        // otherwise it resets to full opacity.
        findViewById<ConstraintLayout>(R.id.cl_root).alpha = if (isPast && data.fadeOutWhenPast) 0.2f else 1.0f
        findViewById<ImageView>(R.id.iv_icon_mot).setImageResource(data.motIcon)
        findViewById<ServiceNameView>(R.id.view_js_service_name).setData(data.serviceName)

        findViewById<TextView>(R.id.tv_direction).run {
            visibility = data.shouldShowDirection.toVisibility()
        }

        findViewById<TextView>(R.id.tv_head_sign).run {
            setTextStyle(if (data.isTextBlackAndBold) Typeface.BOLD else Typeface.NORMAL)

            // isHighOccupancy is nullable, so null is treated like false and the plain head sign
            // is shown.
            if (data.isHighOccupancy == true) {
                val headSign = data.headSign.orEmpty()
                ellipsizeEndWithIcon(R.drawable.icon_occupancy_black, headSign.trim())
            } else {
                text = data.headSign
            }
        }

        val disruptedInfoIconView = findViewById<ImageView>(R.id.iv_icon_disruption_info)
        val disruptionIcon = data.disruptionIcon

        // A past departure hides the disruption icon even when the holder supplies one.
        if (isPast || disruptionIcon == null) {
            disruptedInfoIconView.visibility = GONE
        } else {
            disruptedInfoIconView.setImageResource(disruptionIcon)
            disruptedInfoIconView.visibility = VISIBLE
        }

        val isEarlierOneHour = data.isEarlierOneHour
        findViewById<TextView>(R.id.tv_depart_in).run {
            this.text = data.textDepartIn
            // Bold needs a non-past departure that is marked bold or departing now; the delay
            // color likewise applies only when not past.
            this.setTextStyle(
                if (isPast.not() && (data.isBoldDepartTime || data.isDepartNow)) Typeface.BOLD
                else Typeface.NORMAL
            )
            setTextColor(
                getColorResource(
                    if (data.delayText.isNotEmpty() && isPast.not()) {
                        delayColor
                    } else {
                        blackColor
                    }
                )
            )
        }

        // Combines the within-one-hour flag with depart-now; it decides both whether the absolute
        // time is shown and whether the splash icon appears.
        val isDepartNow = isEarlierOneHour || data.isDepartNow
        findViewById<TextView>(R.id.tv_depart_time).run {
            val departTime = data.departTime
            // Cases: no time hides it; cancelled shows it in red; not near-term hides it;
            // otherwise it shows in the leg color. For example, a set time with isEarlierOneHour
            // and isDepartNow both false stays hidden.
            if (departTime != null) {
                this.text = Date(departTime).simpleTime() + " "
                if (data.isCancelled) {
                    this.visibility = VISIBLE
                    this.setTextColor(getColorResource(cancelledColor))
                } else if (isDepartNow.not()) {
                    this.visibility = GONE
                } else {
                    this.visibility = VISIBLE
                    this.setTextColor(getColorResource(getColorBaseOnCurrentLeg(data.isTextBlackAndBold)))
                }
            } else {
                this.visibility = GONE
            }
        }

        // Reads the text assigned to tv_depart_in above, so this must stay after that assignment.
        findViewById<ImageView>(R.id.iv_time_splash).visibility = (
            findViewById<TextView>(R.id.tv_depart_in).text.isNotEmpty() &&
                isDepartNow &&
                !isCancelled &&
                isPast.not()
            ).toVisibility()

        val hasDelay = data.delayText.isNotEmpty()
        findViewById<TextView>(R.id.tv_delay_time).run {
            if (hasDelay) {
                visibility = VISIBLE
                setTextColor(getColorResource(if (data.isCancelled) cancelledColor else delayColor))
                // For delayText "5" the view shows "+ 5 ".
                this.text = "+ " + data.delayText + " "
            } else {
                visibility = GONE
            }
        }

        // The separator flag here leaves out the platform itself, since the platform text is the
        // one that would carry the separator.
        populatePlatformText(
            data,
            data.isTextBlackAndBold,
            (hasDelay || data.isCancelled || isEarlierOneHour),
            isCancelled
        )

        data.durationPlanned?.let {
            populateDurationText(data, isEarlierOneHour, data.isTextBlackAndBold)
        } ?: run {
            findViewById<TextView>(R.id.tv_duration).text = ""
        }

        // Must stay after every other step so the cancelled text and colors are not overwritten.
        if (isCancelled) {
            applyStyleForCancelledLeg(data.isBoldDepartTime)
        }
    }

    companion object {
        private const val SIMPLE_STYLE_TEXT_SIZE = 14F
    }
}
