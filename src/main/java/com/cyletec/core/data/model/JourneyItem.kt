/*
 * Wraps a Journey as timeline item type 1, serialised through JourneyJsonAdapter, with optional
 * feedback and transit route attached later; isActive can only be set from within this class.
 */
package com.cyletec.core.data.model

import com.cyletec.core.data.model.jsonadapter.JourneyJsonAdapter
import com.cyletec.core.vibeclient.route.model.TransitRoute
import com.cyletec.model.domain.Journey
import com.cyletec.model.domain.profile.Feedback
import com.google.gson.annotations.JsonAdapter

data class JourneyItem(
		@JsonAdapter(JourneyJsonAdapter::class)
		var journey: Journey
) : ListTimelineItem() {
	var isActive = false
		private set

	override fun getType(): Int = 1

	var feedback: Feedback? = null
	var transitRoute: TransitRoute? = null

	companion object {
		val TAG: String = JourneyItem::class.java.simpleName
	}
}
