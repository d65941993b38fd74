/*
 * Describes a nudge of some type for a journey and optional leg, due at triggerDate; the id
 * defaults to type, journey id and leg id joined by hyphens.
 */
package com.cyletec.assistance.models

import com.cyletec.core.data.model.jsonadapter.DateTimeJsonAdapter
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.journey.VibeLeg
import com.google.gson.annotations.JsonAdapter
import org.joda.time.DateTime

data class AssistanceNudgeItem(
    val type: AssistanceNudgeType,
    val journey: VibeJourney,
    val leg: VibeLeg?,
    @JsonAdapter(DateTimeJsonAdapter::class) val triggerDate: DateTime,
    val id: String = "$type-${journey.id}-${leg?.id.orEmpty()}",
)
