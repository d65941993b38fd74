/*
 * Binds a show-more row: the holder inflates item_more_button into the parent, and onBind puts the
 * item's title on its button.
 */
package com.cyletec.jp.ui.results.journeys.list.adapter.vh

import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.core.data.model.intent.MoreButtonItem
import com.cyletec.jp.R
import com.cyletec.utils.extensions.common.inflateChild

class MoreButtonViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    parent.inflateChild(R.layout.item_more_button)
) {

    /**
     * Looks the button up again on every bind rather than keeping a reference.
     */
    fun onBind(item: MoreButtonItem) {
        itemView.findViewById<Button>(R.id.btn_show_more).apply {
            setText(item.title)

            setOnClickListener {
            }
        }
    }
}
