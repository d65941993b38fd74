/*
 * Inflates the gift row layout for a RecyclerView and hands a GiftItem's data to the row view for
 * display.
 */
package com.cyletec.sojotravel.feature.now.intent

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyletec.core.data.model.intent.GiftItem
import com.cyletec.core.widget.GiftNudgeView
import com.cyletec.sojotravel.R
import com.cyletec.utils.extensions.common.inflateChild

class GiftViewHolder(parent: ViewGroup): RecyclerView.ViewHolder(
        parent.inflateChild(R.layout.item_intent_gift)
    ) {
    /**
     * The cast requires the root view of item_intent_gift to be a GiftNudgeView.
     */
    fun onBind(item: GiftItem) {
        (itemView as GiftNudgeView).bind(item.data)
    }
}
