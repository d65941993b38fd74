/*
 * Binds one private-transit option in the journey results list into a recycled row: mode text,
 * duration, congestion, bottom divider, price, a walking-time or distance subtitle and a row of
 * provider icons. onBind fills the simple fields and then calls setPricing, setSubTitle and
 * setupProviderList in that order. setupProviderList filters the mobility services,
 * buildProviderImageViews turns their icon URIs into Glide-loaded image views, and showProviders
 * measures the neighbouring views to decide how many icons fit before adding them with separators.
 * The provider row is cleared before it is rebuilt, because a holder is reused for different
 * items.
 */
package com.cyletec.jp.ui.results.journeys.list.adapter.vh

import android.net.Uri
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.core.common.PriceFormatting
import com.cyletec.core.common.extensions.formatDuration
import com.cyletec.core.common.extensions.millsRoundUpAndToMinute
import com.cyletec.core.common.extensions.millsToSecond
import com.cyletec.core.common.extensions.formatDistance
import com.cyletec.core.common.extensions.setCongestion
import com.cyletec.core.data.model.PrivateTransitItem
import com.cyletec.jp.R
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.extensions.common.toDefLowercase
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Inflates the row with attachToRoot false, since RecyclerView attaches the view itself; parent is
 * kept so its width can bound the provider row.
 */
class NewJourneyPrivateTransitItemViewHolder(val parent: ViewGroup) :
    RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_new_journey_private_transit, parent, false)
    ) {

    private val totalProviderMargin by lazy {
        parent.context.getDimensionPixel(R.dimen.dp_40)
    }
    private val providerItemWidth by lazy {
        parent.context.getDimensionPixel(R.dimen.dp_67)
    }
    private val providerItemHeight by lazy {
        parent.context.getDimensionPixel(R.dimen.dp_24)
    }
    private val separateItemWidth by lazy {
        parent.context.getDimensionPixel(R.dimen.dp_7)
    }
    /**
     * Read once, on the first provider layout, and then cached for the life of this holder, so
     * later changes to the parent's width are not picked up.
     */
    private val providerContainerWidth by lazy {
        parent.width - totalProviderMargin
    }

    /**
     * Builds one fixed-size image view per icon URI, in list order, and hands them all to
     * showProviders, which decides how many are actually added.
     */
    private fun buildProviderImageViews(providerList: List<Uri>) {
        itemView.findViewById<LinearLayout>(R.id.ll_provider_list).removeAllViews()
        val itemPadding = dpToPx(R.dimen.dp_4).toInt()
        providerList.mapTo(ArrayList(providerList.size)) {
            itemView.context.let { ImageView(it) }
                .apply {
                    setBackgroundResource(R.drawable.bg_private_journey_item_backround)
                    setPadding(itemPadding, itemPadding, itemPadding, itemPadding)
                    scaleType = ImageView.ScaleType.FIT_CENTER
                    layoutParams = ViewGroup.LayoutParams(providerItemWidth, providerItemHeight)

                    // Here it is the icon URI from mapTo, not the context, because apply binds the
                    // view as this; the override keeps the decoded image at the view's own size.
                    Glide.with(itemView.context)
                        .load(it)
                        .apply(
                            RequestOptions()
                                .override(providerItemWidth, providerItemHeight)

                        ).into(this)
                }
        }.run { showProviders(this) }
    }

    /**
     * SEPARATE yields a comma between visible icons; ENDING yields an ellipsis after the last
     * visible icon when more providers did not fit.
     */
    private enum class SeparateSymbolType {
        SEPARATE,
        ENDING,
    }

    /**
     * Returns a new wrap-content TextView on every call, so each separator is its own child of the
     * provider row.
     */
    private fun getSeparateSymbol(type: SeparateSymbolType): TextView {
        val text = if (type == SeparateSymbolType.SEPARATE) {
            SEPARATE_TEXT
        } else {
            ELLIPSIS_TEXT
        }
        return itemView.context.getDimensionPixel(R.dimen.dp_2).let { padding ->
            itemView.context.let { TextView(it) }.apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                this.text = text
                setPadding(padding, 0, padding, 0)
                setTextColor(getColorResource(R.color.colorSilverSand))
            }
        }
    }

    /**
     * Uses the journey that sorts first by estimated price; with no recommended journeys the
     * pricing text is cleared.
     */
    private fun setPricing(item: PrivateTransitItem) {
        // Cleared first so that a recycled row never keeps a previous item's price; a null result
        // from PriceFormatting also ends as empty text.
        itemView.findViewById<TextView>(R.id.tv_pricing).text = ""
        item.recommendedJourneys
            .sortedBy { it.estimatePricing?.estimatedPrice }
            .firstOrNull()
            ?.estimatePricing
            ?.let {
                PriceFormatting.exactPriceToStringOrNull(it.currency, it.estimatedPrice).let { price ->
                    itemView.findViewById<TextView>(R.id.tv_pricing).text = price.orEmpty()
                }
            }
    }

    private fun setSubTitle(item: PrivateTransitItem) {
        // With recommended journeys the subtitle shows the extra walking time and the walking
        // icon; without them it shows the formatted distance and removes the icon from layout with
        // GONE.
        if (item.recommendedJourneys.size > 0) {
            val walkingInfo =
                " ${if (item.firstWalkingLegExtraDuration.millsToSecond() < 60)
                    "< 1"
                else
                    item.firstWalkingLegExtraDuration.millsRoundUpAndToMinute()}"
            itemView.findViewById<TextView>(R.id.tv_walking_info).text = walkingInfo
            itemView.findViewById<ImageView>(R.id.iv_walking).setVisibility(View.VISIBLE)
        } else {
            itemView.findViewById<TextView>(R.id.tv_walking_info).text =
                item.distance.formatDistance(itemView.context)
            itemView.findViewById<ImageView>(R.id.iv_walking).setVisibility(View.GONE)
        }
    }

    private fun setupProviderList(item: PrivateTransitItem) {
        itemView.findViewById<LinearLayout>(R.id.ll_provider_list).removeAllViews()
        // Services whose lowercased name is in PROVIDER_IGNORE_LIST are dropped (a null name is
        // kept), services without an icon are skipped, and a null or empty result builds nothing.
        item.mobilityServices
            ?.filter { it.name?.toDefLowercase() !in PROVIDER_IGNORE_LIST }
            ?.mapNotNull { it.icon }
            .takeIf { !it.isNullOrEmpty() }
            ?.also { providerList ->
                buildProviderImageViews(providerList)
            }
        // Visibility follows what was actually added, so the row collapses when no provider
        // survived the filtering.
        itemView.findViewById<LinearLayout>(R.id.ll_provider_list).apply {
            this.visibility = if (childCount > 0) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Free width is the cached container width minus the measured walking container, the measured
     * pricing text and a dp_6 gap; each icon is costed as its width plus one separator width.
     */
    private fun showProviders(providerList: List<ImageView>) {
        itemView.findViewById<LinearLayout>(R.id.ll_walking_leg_container)
            .let {
                it.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                it.measuredWidth
            }
            .let { walkingWidth ->
                itemView.findViewById<TextView>(R.id.tv_pricing).let {
                    it.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    it.measuredWidth
                }.let { pricingWidth ->
                    itemView.context.getDimensionPixel(R.dimen.dp_6)
                        .let { providerContainerWidth - walkingWidth - pricingWidth - it }
                }
            }
            .let {
                // Example: 200 px free with a 67 px icon and 7 px separator gives 200 / 74 = 2,
                // capped by the number of providers.
                kotlin.math.min(
                    providerList.size,
                    it / (providerItemWidth + separateItemWidth),
                )
            }
            .let { numOfVisibleItems ->
                providerList.forEachIndexed { index, item ->
                    itemView.findViewById<LinearLayout>(R.id.ll_provider_list).addView(item)
                    // Trace with 3 providers and 2 that fit: icon, comma, icon, ellipsis. With 3
                    // of 3 the last icon gets no symbol. The first icon is added even when the
                    // count is zero or negative.
                    if (index < numOfVisibleItems - 1) {
                        itemView.findViewById<LinearLayout>(R.id.ll_provider_list)
                            .addView(
                                getSeparateSymbol(SeparateSymbolType.SEPARATE)
                            )
                    } else {
                        if (index < providerList.lastIndex) {
                            itemView.findViewById<LinearLayout>(R.id.ll_provider_list)
                                .addView(
                                    getSeparateSymbol(SeparateSymbolType.ENDING)
                                )
                        }
                        // A non-local return out of showProviders, possible because forEachIndexed
                        // is inline; it stops adding icons once the visible count is reached.
                        return
                    }
                }
            }
    }

    /**
     * Pricing is set before setupProviderList because showProviders measures tv_pricing to size
     * the provider row.
     */
    fun onBind(data: PrivateTransitItem, position: Int, size: Int) {
        SpannableStringBuilder(data.motText).let {
            itemView.findViewById<TextView>(R.id.tv_mot_text).text = it
        }
        itemView.findViewById<TextView>(R.id.tv_duration).text =
            data.estimateDuration.formatDuration()
        itemView.findViewById<TextView>(R.id.tv_congestion).setCongestion(
            data.privateTransitJourney.actualDuration,
            data.privateTransitJourney.trafficDelay
        )
        // Example: with size 5, positions 0 to 2 show the divider; INVISIBLE keeps its space in
        // the layout for the other rows.
        itemView.findViewById<View>(R.id.view_bottom_divider).setVisibility(
            // bottom divider is hidden for the last two positions
            if (position < (size - 2)) View.VISIBLE else View.INVISIBLE
        )

        setPricing(data)
        setSubTitle(data)
        setupProviderList(data)
    }

    companion object {
        private const val ELLIPSIS_TEXT = "…"
        private const val SEPARATE_TEXT = ","
        /**
         * Matched against the lowercased service name, so the entries must stay lowercase.
         */
        private val PROVIDER_IGNORE_LIST = listOf("bike", "car", "mobility_oneway")
    }
}
