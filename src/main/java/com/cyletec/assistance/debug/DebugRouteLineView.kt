/*
 * Draws a journey as a horizontal chain of equal-width segments. Setting either property
 * invalidates the view, so onDraw runs again with the new values. The two paints are reused across
 * draws and recoloured for each element.
 */
package com.cyletec.assistance.debug

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.cyletec.assistance.models.AssistanceFocusState
import com.cyletec.assistance.models.JourneyMapFocus
import com.cyletec.model.domain.ModeOfTransport
import com.cyletec.model.domain.journey.VibeJourney

/**
 * Debug drawing of the assisted journey: one segment per leg from left to right (walking legs
 * grey, transit legs black), a dot at each stop, and the map focus of the assistance in red
 * (the focused leg, or the focused stop).
 */
class DebugRouteLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var journey: VibeJourney? = null
        set(value) {
            field = value
            invalidate()
        }

    var assistanceFocusState: AssistanceFocusState? = null
        set(value) {
            field = value
            invalidate()
        }

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { strokeWidth = 8f }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val legs = journey?.legs.orEmpty()
        if (legs.isEmpty() || width == 0) return
        val focus = assistanceFocusState?.mapFocus?.focus
        val y = height / 2f
        val radius = height / 6f
        // Each leg gets an equal share of the width minus one radius at each end, so the end dots
        // stay inside the view. Example: width 1000 and height 60 give radius 10, and 3 legs give
        // step (1000 - 20) / 3, about 326.7.
        val step = (width - 2 * radius) / legs.size
        legs.forEachIndexed { index, leg ->
            val startX = radius + index * step
            val endX = startX + step
            linePaint.color = when {
                focus is JourneyMapFocus.Leg && focus.leg.id == leg.id -> Color.RED
                leg.transitMode == ModeOfTransport.WALKING -> Color.GRAY
                else -> Color.BLACK
            }
            canvas.drawLine(startX, y, endX, y, linePaint)
            // Each leg draws only its departure dot, at its start, so a stop shared by two legs
            // appears once. The focus must match both the leg id and the POI.
            dotPaint.color = if (focus is JourneyMapFocus.Poi && focus.leg.id == leg.id &&
                focus.poi == leg.departurePoi) Color.RED else Color.BLACK
            canvas.drawCircle(startX, y, radius, dotPaint)
            // No following leg draws the final arrival, so the last leg adds its own end dot.
            if (index == legs.size - 1) {
                dotPaint.color = if (focus is JourneyMapFocus.Poi && focus.leg.id == leg.id &&
                    focus.poi == leg.arrivalPoi) Color.RED else Color.BLACK
                canvas.drawCircle(endX, y, radius, dotPaint)
            }
        }
    }
}
