package com.cyletec.jp.views.drawable

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point

/**
 * The line PlanJourneyLayout draws while a finger drags from one tile to another: from the start
 * point, through the via point when one is held, to the moving point, with a dot of [radius] at
 * each of those points. Nothing is drawn until both a start and a moving point are set.
 */
class Connector(
    lineColor: Int,
    dotColor: Int,
    thickness: Float,
    private val radius: Float
) {
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = lineColor
        style = Paint.Style.STROKE
        strokeWidth = thickness
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = dotColor
        style = Paint.Style.FILL
    }
    private var startPoint: Point? = null
    private var viaPoint: Point? = null
    private var movingPoint: Point? = null

    fun setStartPoint(point: Point) {
        startPoint = point
    }

    fun setViaPoint(point: Point?) {
        viaPoint = point
    }

    fun setMovingPoint(point: Point) {
        movingPoint = point
    }

    fun getMovingPoint(): Point? = movingPoint

    fun clear() {
        startPoint = null
        viaPoint = null
        movingPoint = null
    }

    fun draw(canvas: Canvas) {
        val start = startPoint ?: return
        val end = movingPoint ?: return
        val path = Path().apply {
            moveTo(start.x.toFloat(), start.y.toFloat())
            viaPoint?.let { lineTo(it.x.toFloat(), it.y.toFloat()) }
            lineTo(end.x.toFloat(), end.y.toFloat())
        }
        canvas.drawPath(path, linePaint)
        listOfNotNull(start, viaPoint, end).forEach {
            canvas.drawCircle(it.x.toFloat(), it.y.toFloat(), radius, dotPaint)
        }
    }
}
