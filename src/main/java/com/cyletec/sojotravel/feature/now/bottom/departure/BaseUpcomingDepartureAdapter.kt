/*
 * Keeps a full list of mixed items and a filtered copy, and the RecyclerView shows only the
 * filtered copy. A departure item stays in the filtered copy only if its service name is among the
 * selected names, while every other item passes through unchanged. Both showDepartures and the
 * selectedServiceNames setter rebuild the filtered copy first and then notify a full data change,
 * so the item count and binding always read a list that matches the current selection.
 */
package com.cyletec.sojotravel.feature.now.bottom.departure

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.data.model.departure.UpcomingDepartureData
import com.cyletec.sojotravel.feature.assistance.card.cardpager.DepartureOverviewView
import com.cyletec.utils.extensions.common.inflateChild

open class BaseUpcomingDepartureAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for allItems; the setter copies the elements into it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private val allItemsList = mutableListOf<Any>()
    var allItems: List<Any>
        get() {
            return allItemsList
        }
        set(newValue) {
            allItemsList.clear()
            allItemsList.addAll(newValue)
        }

    /**
     * getItemCount and onBind index into this list, and doFilter clears and refills it in place.
     */
    var filteredItems = mutableListOf<Any>()

    private val selectedServiceNamesList = mutableListOf<String>()

    var selectedServiceNames: List<String>
        get() = selectedServiceNamesList
        set(value) {
            selectedServiceNamesList.clear()
            selectedServiceNamesList.addAll(value)
            // Filtering has to finish before the notify, or the RecyclerView would re-read the
            // list under the old selection.
            doFilter()
            notifyDataSetChanged()
        }

    open fun doFilter() {
        filteredItems.clear()

        // Example: with selection ["S1"], the items [header, departure S1, departure S2] become
        // [header, departure S1]; an empty selection drops every departure and keeps only the
        // non-departure items.
        allItems.forEach { item ->
            if (item is UpcomingDepartureData) {
                // Only add the departures whose service name is among the selected names
                selectedServiceNames.any { it == item.serviceName }.takeIf { it }
                    ?.let {
                        filteredItems.add(item)
                    }
            } else {
                // If the item is not an instance of UpcomingDepartureData, add it directly
                filteredItems.add(item)
            }
        }
    }

    override fun getItemCount(): Int = filteredItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DepartureItemViewHolder) {
            holder.onBind(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so every row, departure or not, is inflated from the same departure
        // layout.
        return DepartureItemViewHolder(parent.inflateChild(R.layout.layout_departure_item))
    }

    fun showDepartures(departureData: List<Any>) {
        // The current selection is applied to the new data, so a selection made earlier still
        // holds after new departures arrive.
        allItems = departureData.toMutableList()
        doFilter()
        notifyDataSetChanged()
    }

    inner class DepartureItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * A row whose item is not a departure is left as inflated or as last bound; departures in
         * the past are dimmed to 0.2 alpha.
         */
        fun onBind(position: Int) {
            (filteredItems[position] as? UpcomingDepartureData)?.let { departureData ->
                itemView.alpha =
                    if (departureData.isInThePast) 0.2f
                    else 1.0f
                itemView.findViewById<DepartureOverviewView>(R.id.do_view)
                    .bind(departureData.departureDataHolder)
            }
        }
    }
}
