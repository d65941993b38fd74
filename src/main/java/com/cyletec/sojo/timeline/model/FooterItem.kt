package com.cyletec.sojo.timeline.model

import com.cyletec.core.data.model.ListTimelineItem
import java.text.DateFormat
import java.util.Date

/**
 * Last timeline row: the start time of the last loaded journey, shown as a date (toString) in the
 * footer text.
 */
data class FooterItem(val timestamp: Long) : ListTimelineItem() {
    override fun getType(): Int = TYPE_FOOTER

    override fun toString(): String = DateFormat.getDateInstance(DateFormat.MEDIUM).format(Date(timestamp))
}
