/*
 * Shows a list of AffiliateNudgeCommunity brand logos and reports row clicks to BrandItemCallBack.
 * populateAffiliateBrandItem replaces the whole list and redraws every row. Each bind sets a click
 * listener that captures that position's item, then loads the brand image with Glide. Every row
 * uses one view type and one layout.
 */
package com.cyletec.affiliate.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.affiliate.R
import com.cyletec.affiliate.extensions.getAffiliateBrandImageUrl
import com.cyletec.core.vibeclient.agent.model.AffiliateNudgeCommunity
import com.cyletec.utils.extensions.common.inflateChild
import com.bumptech.glide.Glide

internal class AffiliateNudgeBrandAdapter(
    private val brandItemCallBack: BrandItemCallBack
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The adapter keeps its own list; later changes to the list passed to
     * populateAffiliateBrandItem don't show until it is called again.
     */
    private val items = mutableListOf<AffiliateNudgeCommunity>()

    private fun getItem(position: Int) = items[position]

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        AffiliateNudgeViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val categoryItem = getItem(position)
        // The listener is replaced on each bind, so a recycled view reports the item it now shows.
        holder.itemView.setOnClickListener {
            brandItemCallBack.onBrandClicked(categoryItem)
        }
        (holder as AffiliateNudgeViewHolder).onBind(categoryItem)
    }

    fun populateAffiliateBrandItem(items: List<AffiliateNudgeCommunity>) {
        this.items.clear()
        this.items.addAll(items)
        // Redraws all rows at once, with no per-item animation.
        notifyDataSetChanged()
    }

    private class AffiliateNudgeViewHolder(
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(parent.inflateChild(R.layout.layout_item_affiliate_nudge_brand)) {

        fun onBind(item: AffiliateNudgeCommunity) {
            // skipMemoryCache(true) bypasses Glide's memory cache, so every bind fetches the image
            // again.
            Glide.with(itemView.context)
                .load(item.getAffiliateBrandImageUrl())
                .skipMemoryCache(true)
                .into(itemView.findViewById<ImageView>(R.id.iv_brand_nudge))
        }
    }
}
