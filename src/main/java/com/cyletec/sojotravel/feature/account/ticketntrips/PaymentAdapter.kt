/*
 * Turns pages of Upstream orders into a flat row list for a RecyclerView. Orders are collected in
 * one list, sorted newest first and rebuilt into section, order and footer rows each time a page
 * arrives. showFirstResultItems replaces the collected orders and showMoreItems appends to them.
 * showLoadMore and hideLoadMore add and remove a trailing loading row, and row clicks go out
 * through callback.
 */
package com.cyletec.sojotravel.feature.account.ticketntrips

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.Util
import com.cyletec.booking.extensions.getFormattedExactPrice
import com.cyletec.sojotravel.R
import com.cyletec.upstream.model.UpstreamOrder
import com.cyletec.upstream.model.UpstreamOrderState
import com.cyletec.utils.extensions.common.getString
import com.cyletec.utils.formatWithTemplate
import com.cyletec.utils.impls.android.recyclerview.LoadMoreRecyclerViewAdapter

/**
 * Adapter listing the user's payments, optionally grouped into monthly sections.
 */
class PaymentAdapter(private val showSections: Boolean = true) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), LoadMoreRecyclerViewAdapter {

    /**
     * Receives the order of a tapped row; while null, clicks are ignored.
     */
    var callback: ListCallback? = null

    /**
     * All orders received since the last first-page load; the rows in items are rebuilt from this
     * list.
     */
    private val orders = ArrayList<UpstreamOrder>()

    private val items = ArrayList<PaymentListItem>()

    /**
     * Counts only order rows, so section headers, the footer and a loading row do not count as
     * loaded data.
     */
    override fun getDataItemCount(): Int {
        return items.count { it is PaymentListItem.OrderListItem }
    }

    /**
     * getOrNull makes a position outside the list report false instead of throwing.
     */
    override fun isDataItem(position: Int): Boolean {
        return items.getOrNull(position) is PaymentListItem.OrderListItem
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return item.type
    }

    /**
     * View types 0 to 3 map to footer, section, order and loading rows; any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                val view = layoutInflater.inflate(R.layout.layout_item_payment_footer, parent, false)
                FooterViewHolder(view)
            }

            1 -> {
                val view = layoutInflater.inflate(R.layout.layout_item_payment_section, parent, false)
                SectionViewHolder(view)
            }

            2 -> {
                val view = layoutInflater.inflate(R.layout.layout_item_payment_item, parent, false)
                ItemViewHolder(view)
            }

            3 -> {
                val view = layoutInflater.inflate(R.layout.layout_loading_payment_item, parent, false)
                LoadingViewHolder(view)
            }

            else -> throw IllegalArgumentException("Unknown View Type $viewType")
        }
    }

    /**
     * The casts rely on each row's type matching its subclass; the loading row (type 3) has
     * nothing to bind and falls through.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (item.type) {
            0 -> (holder as FooterViewHolder).onBind(item as PaymentListItem.FooterListItem)
            1 -> (holder as SectionViewHolder).onBind(item as PaymentListItem.SectionListItem)
            2 -> {
                // The divider shows only on the first order under a section header; at position 0
                // getOrNull(-1) yields null, so there is none.
                val showTopDivider = items.getOrNull(position - 1) is PaymentListItem.SectionListItem
                (holder as ItemViewHolder).onBind(item as PaymentListItem.OrderListItem, showTopDivider)
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun showFirstResultItems(orders: List<UpstreamOrder>) {
        dispatchChangesToAdapter(orders, true)
    }

    fun showMoreItems(orders: List<UpstreamOrder>) {
        dispatchChangesToAdapter(orders, false)
    }

    private fun dispatchChangesToAdapter(orders: List<UpstreamOrder>, removePreviousEntries: Boolean) {
        if (removePreviousEntries) {
            this.orders.clear()
        }
        // Appending before sorting merges a later page into the date order rather than just
        // placing it after earlier rows.
        this.orders.addAll(orders)

        // sort orders by `displayDate`: newest to oldest
        if (this.orders.size > 1) {
            this.orders.sortByDescending { order ->
                order.displayDate
            }
        }

        // Rows are always rebuilt from scratch, which also drops any loading row added by
        // showLoadMore.
        items.clear()
        if (showSections) {
            // groupBy keeps keys in first-seen order, so month sections follow the newest-first
            // sort; each key is the month and year formatted in Util.timeZone.
            val section = this.orders
                .groupBy { order ->
                    order.displayDate.formatWithTemplate("MMMM yyyy", Util.timeZone)
                }
            val currentItems = mutableListOf<PaymentListItem>()
            section.forEach { (text, list) ->
                currentItems.add(PaymentListItem.SectionListItem(text))
                list.forEach { order ->
                    currentItems.add(PaymentListItem.OrderListItem(order))
                }
            }
            // The footer repeats the last header's text, the month of the oldest order. Orders
            // from two months give header, orders, header, orders, footer naming the second month;
            // no orders give no footer.
            val lastSection = currentItems.lastOrNull { paymentListItem ->
                paymentListItem is PaymentListItem.SectionListItem
            }
            if (lastSection != null) {
                currentItems.add(
                    PaymentListItem.FooterListItem(
                        (lastSection as PaymentListItem.SectionListItem).sectionText,
                    )
                )
            }
            items.addAll(currentItems)
        } else {
            val currentItems = this.orders.map { order -> PaymentListItem.OrderListItem(order) }
            items.addAll(currentItems)
        }

        // The whole list is refreshed because rows may have been inserted or reordered anywhere.
        notifyDataSetChanged()
    }

    fun showLoadMore() {
        items.add(PaymentListItem.LoadingListItem)
        notifyItemInserted(items.size - 1)
    }

    fun hideLoadMore() {
        // Only the last loading row found is removed; nothing happens when there is none.
        getLastLoading()?.let { pair ->
            items.remove(pair)
            notifyDataSetChanged()
        }
    }

    private fun getLastLoading(): PaymentListItem.LoadingListItem? {
        return items.filterIsInstance<PaymentListItem.LoadingListItem>().lastOrNull()
    }

    private inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(item: PaymentListItem.OrderListItem, showTopDivider: Boolean) {
            itemView.findViewById<TextView>(R.id.text_provider_name).text = item.order.providerInfo?.name
            itemView.findViewById<TextView>(R.id.text_order_created_at).text =
                item.order.displayDate.formatWithTemplate("dd.MM.yyyy")
            itemView.findViewById<TextView>(R.id.text_fare).text =
                if (item.order.state == UpstreamOrderState.PROCESSING) {
                    getString(R.string.payments_pending)
                } else {
                    getFormattedExactPrice(item.order.price)
                }
            itemView.findViewById<View>(R.id.divider_top).visibility = run {
                if (showTopDivider) View.VISIBLE else View.GONE
            }
            // The listener is reset on every bind, so a recycled view reports the order of its
            // current row.
            itemView.setOnClickListener {
                callback?.onPaymentItemClicked(item.order)
            }
        }
    }

    private class LoadingViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(order: PaymentListItem.SectionListItem) {
            itemView.findViewById<TextView>(R.id.text_date).text = order.sectionText
        }
    }

    private class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        fun onBind(item: PaymentListItem.FooterListItem) {
            // The footer shows the first-payment label with the month text on a second line.
            itemView.findViewById<TextView>(R.id.tv_footer).text =
                "${itemView.context.getString(R.string.payments_first_payment)}\n${item.footerText}"
        }
    }

    fun interface ListCallback {
        fun onPaymentItemClicked(order: UpstreamOrder)
    }
}
