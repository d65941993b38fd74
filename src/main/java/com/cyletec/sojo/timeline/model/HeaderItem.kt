package com.cyletec.sojo.timeline.model

import com.cyletec.core.data.model.ListTimelineItem
import java.util.Date

/**
 * Timeline row that starts the journeys of one day: date is that day, without time.
 */
data class HeaderItem(val date: Date) : ListTimelineItem() {
    override fun getType(): Int = TYPE_HEADER
}
