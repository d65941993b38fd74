/*
 * Draws a filled, outlined shape covering the whole view, with a downward notch cut into its top
 * edge at xPosition, underneath the LinearLayout's children. onSizeChanged records the bounds, and
 * dispatchDraw rebuilds the path from those bounds and the current xPosition on every draw, so the
 * shape follows size and position changes without caching.
 */
package com.cyletec.sojotravel.feature.widget.renderview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.cyletec.sojotravel.R

/**
 * Card whose top edge has a downward triangular notch centred at xPosition. The shape is drawn
 * behind the children.
 */
class IndicatorCardLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    companion object {
        /**
         * Default position, far left of the bounds: with the default triangle sizes the notch lies
         * wholly off-canvas and only a plain rectangle shows.
         */
        const val NEGATIVE_VALUE: Float = -1000.0F
    }

    private var solidPaint = Paint()
    private var strokePaint = Paint()

    private val path = Path()
    private var heightTriangle = 30
    private var widthTriangle = 20
    private var currentWidth = 0
    private var currentHeight = 0
    var xPosition = NEGATIVE_VALUE
        set(value) {
            // Only a real change invalidates, so assigning the same position again causes no
            // redraw.
            if (field != value) {
                field = value
                invalidate()
            }
        }

    init {
        solidPaint.style = Paint.Style.FILL
        solidPaint.isAntiAlias = true
        solidPaint.color = ContextCompat.getColor(context, R.color.colorJBBackground)
        strokePaint.style = Paint.Style.STROKE
        strokePaint.isAntiAlias = true
        strokePaint.color = ContextCompat.getColor(context, R.color.colorJBStroke)

        // Attribute values override the field defaults; recycle sits in finally so the TypedArray
        // is released even if a read throws.
        context.theme.obtainStyledAttributes(attrs, R.styleable.IndicatorCardLayout, 0, 0).apply {
            try {
                widthTriangle = getDimensionPixelOffset(
                    R.styleable.IndicatorCardLayout_width_triangle,
                    30
                )
                heightTriangle = getDimensionPixelOffset(
                    R.styleable.IndicatorCardLayout_height_triangle,
                    20
                )
            } finally {
                recycle()
            }
        }
    }

    /**
     * Traces the outline from the top-left corner. For example, xPosition 100 with width 20 and
     * height 30 runs along the top to (90,0), down to (100,30), back up to (110,0), then to the
     * right edge and round the bottom.
     */
    private fun makePath(xPosition: Float) {
        path.reset()
        path.moveTo(0.0F, 0.0F)
        path.lineTo(xPosition - widthTriangle / 2.0F, 0.0F)
        path.lineTo(xPosition, heightTriangle.toFloat())
        path.lineTo(xPosition + widthTriangle / 2.0F, 0.0F)
        path.lineTo(currentWidth.toFloat(), 0.0F)
        path.lineTo(currentWidth.toFloat(), currentHeight.toFloat())
        path.lineTo(0.0F, currentHeight.toFloat())
        path.lineTo(0.0F, 0.0F)
        path.close()
    }

    override fun dispatchDraw(canvas: Canvas?) {
        makePath(xPosition)
        canvas?.drawPath(path, solidPaint)
        canvas?.drawPath(path, strokePaint)
        // Drawing super last puts the children on top of the shape.
        super.dispatchDraw(canvas)
    }

    /**
     * Until the first size change both stay zero, and the path has no body.
     */
    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        currentWidth = width
        currentHeight = height
    }

    fun reset(shouldReset: Boolean = true) {
        if (!shouldReset) {
            return
        }
        // The explicit invalidate redraws even when xPosition already holds NEGATIVE_VALUE and the
        // setter skips it.
        xPosition = NEGATIVE_VALUE
        invalidate()
    }
}
