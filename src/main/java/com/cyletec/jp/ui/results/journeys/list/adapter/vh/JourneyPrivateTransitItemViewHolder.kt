/*
 * Fills one RecyclerView row from a PrivateTransitItem: the mode title, estimated duration,
 * congestion, provider logos separated by "/", a bottom divider, and a subtitle. The subtitle
 * shows walking time plus the cheapest price when recommended journeys exist, and otherwise the
 * distance. Views are looked up with findViewById on every access. Because the holder is reused
 * across binds, onBind resets every view it touches. The title is finished after layout by a
 * one-shot OnLayoutTitleChange listener, which edits the same SpannableStringBuilder and swaps a
 * trailing ellipsis for a rounded badge span.
 */
package com.cyletec.jp.ui.results.journeys.list.adapter.vh

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ReplacementSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyletec.core.common.PriceFormatting
import com.cyletec.core.common.extensions.formatDistance
import com.cyletec.core.common.extensions.formatDuration
import com.cyletec.core.common.extensions.setCongestion
import com.cyletec.core.data.model.PrivateTransitItem
import com.cyletec.core.widget.span.RoundedRectTextSpan
import com.cyletec.core.widget.span.SpanOptions
import com.cyletec.jp.R
import com.cyletec.model.domain.mobility.MobilityService
import com.cyletec.utils.extensions.common.getColorResource
import com.bumptech.glide.Glide

class JourneyPrivateTransitItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * The divider is hidden on the last row only. For example, with size 3, position 2 gives
     * INVISIBLE, which keeps its space, while positions 0 and 1 show it.
     */
    fun onBind(data: PrivateTransitItem, position: Int, size: Int) {
        val builder = SpannableStringBuilder(data.motText)
        itemView.findViewById<TextView>(R.id.tv_mot_text).text = builder
        // ll_center has no width until layout runs, so measuring the title waits for the next
        // global layout. The listener removes itself after its first call.
        itemView.findViewById<LinearLayout>(R.id.ll_center).viewTreeObserver.addOnGlobalLayoutListener(
            OnLayoutTitleChange(itemView.findViewById<LinearLayout>(R.id.ll_center), itemView.findViewById(R.id.tv_mot_text), builder))

        itemView.findViewById<TextView>(R.id.tv_duration).text = data.estimateDuration.formatDuration()
        itemView.findViewById<TextView>(R.id.tv_congestion).setCongestion(data.privateTransitJourney.actualDuration, data.privateTransitJourney.trafficDelay)

        itemView.findViewById<View>(R.id.view_bottom_divider).visibility = if (position < size - 1) View.VISIBLE else View.INVISIBLE

        setupProviderImages(data)

        setSubTitle(data)
    }

    private fun setSubTitle(data: PrivateTransitItem) {
        fun setSubTitleText(text: String) {
            itemView.findViewById<TextView>(R.id.tv_sub_title).text = text
            itemView.findViewById<ImageView>(R.id.iv_walking).visibility = View.VISIBLE
        }

        fun setSubTitleDistance(text: String?) {
            itemView.findViewById<TextView>(R.id.tv_sub_title).text = text
            itemView.findViewById<ImageView>(R.id.iv_walking).visibility = View.GONE
        }

        // sortedBy puts null prices first, so a recommended journey without pricing is picked when
        // one exists, and the price part is then empty. When PriceFormatting returns null the text
        // is just the time; otherwise it is time, ", ~ " and the price.
        if (data.recommendedJourneys.size > 0) {
            val timeString = data.firstWalkingLegExtraDuration.formatDuration()
            val priceString = data.recommendedJourneys
                .sortedBy { it.estimatePricing?.estimatedPrice }
                .first()
                .estimatePricing
                ?.let { PriceFormatting.exactPriceToStringOrNull(it.currency, it.estimatedPrice) }
                ?.let { ", ~ $it" } ?: ""

            setSubTitleText("$timeString$priceString")
        } else {
            // The distance branch hides the walking icon, so a recycled row does not keep it from
            // a walking-time subtitle.
            setSubTitleDistance(data.distance.formatDistance(itemView.context))
        }
    }

    /**
     * Old logos are removed first because a recycled holder still holds the previous row's views.
     * Names are lowercased before the ignore check. A null name stays null, is not in the list,
     * and so is kept. A null mobilityServices adds nothing, and the list is then hidden.
     */
    private fun setupProviderImages(data: PrivateTransitItem) {
        itemView.findViewById<LinearLayout>(R.id.ll_provider_list).removeAllViews()

        data.mobilityServices
            ?.filter { it.name?.lowercase() !in PROVIDER_IGNORE_LIST }
            ?.forEach { operator ->
                itemView.findViewById<LinearLayout>(R.id.ll_provider_list).addView(buildProviderImageView(operator))
            }

        when (itemView.findViewById<LinearLayout>(R.id.ll_provider_list).childCount) {
            0 -> itemView.findViewById<LinearLayout>(R.id.ll_provider_list).visibility = View.GONE
            else -> {
                itemView.findViewById<LinearLayout>(R.id.ll_provider_list).visibility = View.VISIBLE
                // Put a divider between each pair of provider images
                for (index in 0 until itemView.findViewById<LinearLayout>(R.id.ll_provider_list).childCount - 1) {
                    itemView.findViewById<LinearLayout>(R.id.ll_provider_list).addView(getDivider(), index * 2 + 1)
                }
            }
        }
    }

    @Suppress("MagicNumber")
    private fun buildProviderImageView(mobilityService: MobilityService): ImageView {
        val context = itemView.context

        val imageView = ImageView(context)
        // LayoutParams sizes are in raw pixels, so the height of 34 and margins of 4 do not scale
        // with screen density.
        var layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 34)
        layoutParams.topMargin = 4
        layoutParams.bottomMargin = 4
        imageView.layoutParams = layoutParams

        // Glide loads the icon asynchronously, so the returned view can be added before its image
        // arrives.
        Glide
            .with(imageView.context)
            .load(mobilityService.icon)
            .into(imageView)
        return imageView
    }

    @Suppress("MagicNumber")
    private fun getDivider(): TextView {
        val context = itemView.context
        val textView = TextView(context)

        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.marginStart = 12
        layoutParams.marginEnd = 12

        textView.text = "/"
        textView.setTextColor(getColorResource(R.color.colorSilverSand))

        textView.layoutParams = layoutParams
        textView.gravity = Gravity.CENTER
        return textView
    }

    /**
     * The listener is removed before the text is set, because setting the text triggers another
     * layout that would otherwise call it again. TextUtils.ellipsize with TruncateAt.END puts the
     * ellipsis as the last character, so endSpannableIndex points at it. For example, if the shown
     * text is "Taxi, Bi…" (length 9, index 8), the title becomes "Taxi, Bi" followed by " …", and
     * the span covers only index 9, the "…".
     */
    private class OnLayoutTitleChange(
        private val parentView: View,
        private val titleView: TextView,
        private val title: SpannableStringBuilder,
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            parentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            val displayedText: CharSequence = TextUtils.ellipsize(
                title,
                titleView.paint,
                parentView.width.toFloat(),
                TextUtils.TruncateAt.END)
            if (displayedText.contains(ELLIPSIS_TEXT)) {
                val endSpannableIndex = displayedText.length - 1
                title.replace(endSpannableIndex, title.length, " $ELLIPSIS_TEXT")
                title.setSpan(buildEllipseSpan(), endSpannableIndex + 1, endSpannableIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            titleView.text = title
        }

        /**
         * Each dimension is read as a pixel size for the current density. The text size and radius
         * are converted to Float.
         */
        private fun buildEllipseSpan(): ReplacementSpan {
            with(parentView.context) {
                return RoundedRectTextSpan(
                    SpanOptions().apply {
                        paddingVertical = resources.getDimensionPixelSize(R.dimen.dp_3)
                        paddingHorizontal = resources.getDimensionPixelSize(R.dimen.dp_3)
                        radius = resources.getDimensionPixelSize(R.dimen.dp_4).toFloat()
                        textSize = resources.getDimensionPixelSize(R.dimen.sp_9).toFloat()
                        height = resources.getDimensionPixelSize(R.dimen.dp_12)
                        textColor = getColorResource(R.color.private_journeys_operator_more_text_color)
                        backgroundColor = getColorResource(R.color.private_journeys_operator_more_background)
                    }
                )
            }
        }
    }

    companion object {
        /**
         * Matches the single ellipsis character that TextUtils.ellipsize inserts, which
         * onGlobalLayout looks for.
         */
        const val ELLIPSIS_TEXT = "…"

        /**
         * The entries are lowercase because provider names are lowercased before this lookup.
         */
        val PROVIDER_IGNORE_LIST = listOf("bike", "car", "mobility_oneway")
    }
}
