/*
 * RecyclerView adapter that shows one row per private transit journey, with the walking duration,
 * an optional approximate price, the total duration and the provider logo. The caller fills
 * listRecommendedJourneys and then calls onRefreshData to redraw. Tapping a row passes that row's
 * journey to listCallback.
 */
package com.cyletec.sojotravel.feature.now.bottom.privatetransitplannerboard

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.core.common.PriceFormatting
import com.cyletec.core.common.extensions.formatDuration
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.cyletec.sojotravel.R
import com.cyletec.utils.extensions.common.getDrawableCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

class ProviderAdapter : RecyclerView.Adapter<ProviderAdapter.ProviderViewHolder>() {

    /**
     * Assigning a new list does not notify the RecyclerView, so call onRefreshData after changing
     * it.
     */
    var listRecommendedJourneys: List<PrivateTransitJourney> = emptyList()

    var listCallback: ListCallback? = null

    /**
     * Inflates with attachToRoot set to false, because RecyclerView attaches the row view itself.
     */
    fun ViewGroup.inflate(@LayoutRes layoutRes: Int): View {
        return LayoutInflater.from(context).inflate(layoutRes, this, false)
    }

    override fun getItemCount(): Int = listRecommendedJourneys.size

    override fun onBindViewHolder(holder: ProviderViewHolder, position: Int) {
        holder.bindView(listRecommendedJourneys[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProviderViewHolder {
        return ProviderViewHolder(parent.inflate(R.layout.layout_provider_detail))
    }

    fun onRefreshData() {
        // Rebinds every visible row with no per-item change events, so any list change, however
        // small, redraws the whole list.
        notifyDataSetChanged()
    }

    interface ListCallback {
        fun onItemClicked(privateTransitJourney: PrivateTransitJourney?)
    }

    inner class ProviderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindView(privateTransitJourney: PrivateTransitJourney) {
            with(itemView) {
                bindTextView(privateTransitJourney, this)
                // The listener is set again on every bind, so a recycled row reports its current
                // journey; taps are ignored while listCallback is null.
                setOnClickListener {
                    listCallback?.onItemClicked(privateTransitJourney)
                }
            }
        }

        @SuppressLint("SetTextI18n")
        private fun bindTextView(privateTransitJourney: PrivateTransitJourney, view: View) {
            // Forced visible on every bind, so a recycled row never keeps a hidden state.
            view.findViewById<LinearLayout>(R.id.ll_walking_duration).visibility = View.VISIBLE
            // The price suffix is added only when exactPriceToStringOrNull returns non-null; for
            // duration D and price P the text reads "D, ~ P", otherwise just "D".
            view.findViewById<TextView>(R.id.tv_walking_duration).text =
                privateTransitJourney.estimateWalkingDuration.formatDuration() + (PriceFormatting.exactPriceToStringOrNull(
                    privateTransitJourney.estimatePricing?.currency,
                    privateTransitJourney.estimatePricing?.estimatedPrice
                )?.let { ", ~ $it" } ?: "")

            view.findViewById<TextView>(R.id.text_provider_duration).text =
                privateTransitJourney.estimateTotalDuration.formatDuration()

            // Provider logo, with a generic shared-mobility icon as the drawable option
            Glide.with(view.findViewById<ImageView>(R.id.image_provider_logo).context)
                .load(privateTransitJourney.mainLeg.sharedMobilityDetails?.mobilityService?.icon)
                .apply(RequestOptions().placeholder(R.drawable.icon_sharedmobility_nocar.getDrawableCompat()))
                .into(view.findViewById<ImageView>(R.id.image_provider_logo))
        }
    }
}
