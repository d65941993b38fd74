/*
 * Inflates the high-occupancy row layout at construction and routes its taps to the callback: the
 * close icon reports a dismissal, and any other tap on the row reports the item's departure and
 * arrival request POIs.
 */
package com.cyletec.sojotravel.feature.now.intent

import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.data.model.IntentHeaderItem
import com.cyletec.utils.extensions.common.inflateChild

class HighOccupancyViewHolder(
    parent: ViewGroup,
    item: IntentHeaderItem?,
    back: IntentAdapter.PredictItemCallBack?
) : RecyclerView.ViewHolder(parent.inflateChild(R.layout.item_intent_high_occupancy)) {
    init {
        itemView.findViewById<ImageView>(R.id.iv_intent_high_occupancy_close).setOnClickListener {
            back?.onCloseHighOccupancyClicked()
        }

        itemView.setOnClickListener {
            // A null item sends both POIs as null.
            back?.onHighOccupancyClicked(item?.departureRequestPoi, item?.arrivalRequestPoi)
        }
    }
}
