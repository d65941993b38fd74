/*
 * Shows VibeJourney rows in a RecyclerView and reports a tapped row through an optional callback.
 * showJourneys replaces the whole list, and RecyclerView then binds each position through
 * JourneyOverviewViewHolder.
 */
package com.cyletec.jp.ui.nudgemodal

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.jp.ui.results.journeys.list.JourneyOverviewViewHolder
import com.cyletec.model.domain.journey.VibeJourney

class ListJourneyAdapter : RecyclerView.Adapter<JourneyOverviewViewHolder>() {
    interface ListCallback {
        fun onItemClicked(journey: VibeJourney)
    }

    /**
     * While null, row taps are ignored.
     */
    var listCallback: ListCallback? = null

    private val listJourneys: ArrayList<VibeJourney> = ArrayList()

    /* *  *  *  *  *  *  *  *  *  *   Public Methods  *  *  *  *  *  *  *  *  *  *  *
     * *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  *  */
    fun showJourneys(vibeJourneys: List<VibeJourney>) {
        // The caller's elements are copied into the adapter's own list, so later changes to the
        // passed list are not seen until the next call.
        listJourneys.clear()
        listJourneys.addAll(vibeJourneys)
        notifyDataSetChanged()
    }

    /* -------------- RecycleView.Adapter implemented methods --------------- */
    override fun getItemCount(): Int {
        return listJourneys.size
    }

    override fun onBindViewHolder(holder: JourneyOverviewViewHolder, position: Int) {
        val journey = listJourneys[position]
        // Only the last row drops the divider: with 3 journeys, positions 0 and 1 show it and
        // position 2 does not.
        holder.onBind(journey, showBottomDivider = position < listJourneys.size - 1)
        // The listener is set again on every bind because holders are recycled, and it captures
        // the journey at this position.
        holder.itemView.setOnClickListener { listCallback?.onItemClicked(journey) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): JourneyOverviewViewHolder {
        return JourneyOverviewViewHolder(parent)
    }
    /* -------------- End of RecycleView.Adapter implemented methods --------------- */
}
