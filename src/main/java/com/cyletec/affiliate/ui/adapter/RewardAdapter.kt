/*
 * Shows a voucher count, a voucher icon and a brand logo for each RewardItem, and reports row
 * clicks to RewardItemCallback. populateRewardItem replaces the whole list and redraws every row.
 * Rows reuse the brand nudge layout, and an empty reward leaves its row not clickable. Each bind
 * sets a fresh click listener, then fills the row from the item's affiliate items and reward
 * community.
 */
package com.cyletec.affiliate.ui.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.affiliate.R
import com.cyletec.affiliate.extensions.toAffiliateNudgeCommunity
import com.cyletec.core.vibeclient.agent.model.RewardItem
import com.cyletec.utils.extensions.common.inflateChild
import com.bumptech.glide.Glide

internal class RewardAdapter(
    private val rewardCallback: RewardItemCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds copies of the passed items, so the caller's later changes to its list don't show until
     * populateRewardItem runs again.
     */
    private val items = mutableListOf<RewardItem>()

    private fun getItem(position: Int) = items[position]

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        AffiliateNudgeViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val rewardItem = getItem(position)
        // setOnClickListener marks the view clickable, but onBind runs afterwards, so the empty
        // case's isClickable = false still takes effect.
        holder.itemView.setOnClickListener {
            rewardCallback.onRewardClicked(rewardItem)
        }
        (holder as AffiliateNudgeViewHolder).onBind(rewardItem)
    }

    fun populateRewardItem(items: List<RewardItem>) {
        this.items.clear()
        this.items.addAll(items)
        // Redraws every row, with no per-item animation.
        notifyDataSetChanged()
    }

    private class AffiliateNudgeViewHolder(
        parent: ViewGroup
    ) : RecyclerView.ViewHolder(parent.inflateChild(R.layout.layout_item_affiliate_nudge_brand)) {

        fun onBind(item: RewardItem) {
            // Both branches set the count, icon and clickable state, because a recycled view keeps
            // the previous row's values; for example, 3 affiliate items show "3" with the coupon
            // icon, and none show "0" with the empty icon.
            if (item.affiliateItem.isEmpty()) {
                itemView.isClickable = false
                itemView.findViewById<TextView>(R.id.tv_voucher_count).text = "0"
                itemView.findViewById<ImageView>(R.id.iv_voucher)
                    .setImageResource(R.drawable.icon_rewards_emptycoupon)
            } else {
                itemView.findViewById<TextView>(R.id.tv_voucher_count).text =
                    item.affiliateItem.size.toString()
                itemView.findViewById<ImageView>(R.id.iv_voucher)
                    .setImageResource(R.drawable.ic_lifestyle_coupon)
                itemView.isClickable = true
            }
            // The safe calls give a null URL when the conversion or its description is null; the
            // memory cache is skipped on every bind.
            Glide.with(itemView.context)
                .load(item.rewardCommunity.toAffiliateNudgeCommunity()?.description?.logoUrl)
                .skipMemoryCache(true)
                .into(itemView.findViewById<ImageView>(R.id.iv_brand_nudge))
        }
    }
}
