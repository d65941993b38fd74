/*
 * Binds reservation orders to rows of a RecyclerView. setReservation replaces the backing list and
 * uses DiffUtil, matching orders by orderId, so only the changed positions are sent to the view.
 * ItemViewHolder fills each row from the order's mobility reservation detail and sets a bottom
 * divider whose visibility depends on whether the row is the last one.
 */
package com.cyletec.sojotravel.feature.account.reservations

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.sojotravel.R
import com.cyletec.upstream.model.MobilityReservationDetail
import com.cyletec.upstream.model.UpstreamOrder
import com.cyletec.utils.toDate
import com.cyletec.utils.extensions.common.getString
import com.cyletec.utils.extensions.common.toVisibility
import com.cyletec.utils.utils.TimestampHelper
import java.util.Date

class ReservationAdapter : RecyclerView.Adapter<ReservationAdapter.ItemViewHolder>() {
    /**
     * Only setReservation changes this list, which keeps the positions the view sees in step with
     * the updates it receives.
     */
    private val reservations = mutableListOf<UpstreamOrder>()

    override fun getItemCount(): Int = reservations.size

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.onBind(reservations[position], position == reservations.lastIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_reservation_item, parent, false)
        return ItemViewHolder(itemView)
    }

    fun setReservation(newReservations: List<UpstreamOrder>) {
        // The diff must be calculated before clear, because the callback reads this same list as
        // its old list. For old [A, B] and new [B, C] by orderId, it reports A removed and C
        // inserted.
        val diffResult = DiffUtil.calculateDiff(ReservationDiffCallback(reservations, newReservations))
        reservations.clear()
        reservations.addAll(newReservations)
        diffResult.dispatchUpdatesTo(this)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private fun getOrderDescription(startStationName: String, startDate: Date) =
            "$startStationName, " + TimestampHelper.formatDate(startDate.time)

        fun onBind(item: UpstreamOrder, isLast: Boolean) {
            (item.rentalDetails as? MobilityReservationDetail)?.let { reservationDetail ->
                itemView.findViewById<TextView>(R.id.tv_provider_name).text = item.providerInfo?.name
                    ?: getString(R.string.mobility_reservation_nudge_active_title)

                itemView.findViewById<TextView>(R.id.tv_order_description).text = getOrderDescription(
                    reservationDetail.startStationName,
                    reservationDetail.startTime.toDate()
                )
            }
            itemView.findViewById<View>(R.id.divider_bottom).setVisibility(isLast.toVisibility())
        }
    }

    inner class ReservationDiffCallback(
        private val oldList: List<UpstreamOrder>,
        private val newList: List<UpstreamOrder>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows are matched by orderId, so an order whose other fields change is rebound in
            // place rather than removed and reinserted.
            return oldList[oldItemPosition].orderId == newList[newItemPosition].orderId
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Uses UpstreamOrder's equals to decide whether a matched row needs rebinding.
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }
}
