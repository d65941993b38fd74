/*
 * Wraps an inflated item_new_journey_overview layout in a ViewHolder and forwards each bind to the
 * NewJourneyOverviewView inside it.
 */
package com.cyletec.jp.ui.results.journeys.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.jp.R
import com.cyletec.utils.extensions.common.inflateChild
import com.cyletec.utils.model.ReplacementVibeJourney

internal class NewJourneyOverviewViewHolder(val parent: ViewGroup) : RecyclerView.ViewHolder(
        parent.inflateChild(R.layout.item_new_journey_overview)
) {
    /**
     * Binds journey overview item on view holder.
     *
     * @param showDetailButton Whether should show detail button or not
     */
    fun onBind(
            replacementJourney: ReplacementVibeJourney,
            didChooseExploreOther: Boolean = false,
            isCollapsed: Boolean = false,
            showDetailButton: Boolean = true
    ) {
        // The view is looked up on every bind, and the defaults let callers pass only the journey.
        itemView.findViewById<NewJourneyOverviewView>(R.id.view_journey_overview)
                .onBind(replacementJourney, didChooseExploreOther, isCollapsed, showDetailButton)
    }
}
