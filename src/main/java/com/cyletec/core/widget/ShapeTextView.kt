/*
 * Draws a single-line label on a filled shape (rounded rectangle, square, circle or diamond)
 * instead of the usual TextView rendering. The shape comes from the XML attributes, and setShape
 * can change it later. onMeasure forces square bounds for the square shapes and records their side
 * in squareSize. onDraw fills the shape with paint and then centers the text with textPaint. The
 * fill color comes from setBackground or setShapeColor, and both write to the same paint.
 */
package com.cyletec.core.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextPaint
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.cyletec.core.R
import com.cyletec.utils.extensions.common.dpToPx

import java.util.Locale

import kotlin.math.max
import kotlin.math.sqrt

class ShapeTextView(
    context: Context, set: AttributeSet? = null
) : AppCompatTextView(context, set, R.attr.shapeTextViewStyle) {

    companion object {
        /**
         * One dp in pixels. It is used both as the stroke width and as the inset of the rectangle,
         * so the centered stroke stays inside the view.
         */
        private val BORDER_WIDTH = 1F.dpToPx()
    }

    enum class Shape(val value: Int) {
        RECT(0x00),
        SQUARE(0x01),
        DIAMOND(0x02),
        CIRCLE(0x03);

        companion object {
            fun fromValue(value: Int): Shape {
                // An integer that matches no entry falls back to RECT.
                return values().find { it.value == value } ?: RECT
            }

            fun fromName(name: String?): Shape {
                name ?: return RECT
                // valueOf throws IllegalArgumentException for a name that matches no entry after
                // uppercasing.
                return valueOf(name.uppercase(Locale.getDefault()))
            }
        }
    }

    private var shape: Shape
    private val defaultShape: Shape
    /**
     * Shapes that onMeasure forces to equal width and height.
     */
    private val squareShape: List<Shape> = listOf(Shape.SQUARE, Shape.CIRCLE, Shape.DIAMOND)
    private var radius = 0F
    /**
     * Set only in onMeasure for square shapes. Circle and diamond drawing read it, so they need a
     * layout pass before they draw correctly.
     */
    private var squareSize = 0
    private var onlyDrawRect = false

    private lateinit var paint: Paint
    private var borderPaint: Paint
    private var textPaint: TextPaint

    init {
        val typedArray = context.theme.obtainStyledAttributes(
            set, R.styleable.ShapeTextView, R.attr.shapeTextViewStyle,
            R.style.ShapeTextView
        )
        // Kept separately from shape because setShape(null) restores it.
        defaultShape = Shape.fromValue(typedArray.getInteger(R.styleable.ShapeTextView_shape, 0))
        shape = defaultShape
        radius = typedArray.getDimension(R.styleable.ShapeTextView_radius, 0F)
        // When true, setShape maps any non-null shape to RECT.
        onlyDrawRect = typedArray.getBoolean(R.styleable.ShapeTextView_onlyRect, false)

        // The parent constructor may already have made paint for a layout background.
        if (!::paint.isInitialized) paint = Paint()
        paint.apply {
            isAntiAlias = true
            style = Paint.Style.FILL
        }

        borderPaint = Paint().apply {
            style = Paint.Style.STROKE
            color = Color.BLACK
            strokeWidth = BORDER_WIDTH
            isAntiAlias = true
        }

        // A copy of the TextView's own paint, so font settings carry over. Its size is refreshed
        // on each draw, and its color through setTextColor.
        textPaint = TextPaint(getPaint()).apply {
            textAlign = Paint.Align.CENTER
            color = currentTextColor
        }

        // drawText paints the whole text as one line at a single baseline, so the view is kept to
        // one line.
        maxLines = 1
        setLineSpacing(0F, 0F)
    }

    private fun drawCircle(canvas: Canvas) {
        canvas.save()
        val center = squareSize / 2F
        canvas.drawCircle(center, center, center, paint)
        canvas.restore()
    }

    private fun drawDiamond(canvas: Canvas) {
        val center = squareSize / 2F
        canvas.save()
        canvas.rotate(45F, center, center)
        // This square's diagonal equals squareSize, so after the 45° rotation its corners touch
        // the view edges. For squareSize 100, the side is about 70.7 and the margin is about 14.6.
        val squareWidth = center * sqrt(2.0).toFloat()
        val margin = (squareSize - squareWidth) / 2F
        val rect = RectF(margin, margin, margin + squareWidth, margin + squareWidth)
        canvas.drawRoundRect(rect, radius, radius, paint)
        canvas.restore()
    }

    private fun drawRect(canvas: Canvas, drawBorder: Boolean = false) {
        canvas.save()
        val rect =
            RectF(BORDER_WIDTH, BORDER_WIDTH, measuredWidth - BORDER_WIDTH, measuredHeight - BORDER_WIDTH)
        if (drawBorder) {
            canvas.drawRoundRect(rect, radius, radius, paint)
            canvas.drawRoundRect(rect, radius, radius, borderPaint)
        } else {
            canvas.drawRoundRect(rect, radius, radius, paint)
        }

        canvas.restore()
    }

    private fun drawText(canvas: Canvas) {
        textPaint.textSize = textSize
        val textSize = measureTextSize(textPaint)
        // The baseline sits half the text-bounds height below the vertical center. For a 50 px
        // view and 20 px bounds, yPos is 35.
        val yPos = measuredHeight / 2 + textSize.height() / 2F
        val xPos = measuredWidth / 2F
        canvas.drawText(text.toString(), xPos, yPos, textPaint)
    }

    private fun isSquareShape(shape: Shape): Boolean {
        return squareShape.contains(shape)
    }

    private fun measureTextSize(paint: TextPaint): Rect {
        val rect = Rect()
        paint.getTextBounds(text.toString(), 0, text.length, rect)
        return rect
    }

    /**
     * super.onDraw is not called, so only the shape and the text drawn by drawText appear.
     */
    override fun onDraw(canvas: Canvas) {
        when (shape) {
            Shape.RECT,
            Shape.SQUARE -> drawRect(canvas, 0xffffffff.toInt() == paint.color)
            Shape.CIRCLE -> drawCircle(canvas)
            Shape.DIAMOND -> drawDiamond(canvas)
        }

        drawText(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        if (isSquareShape(shape)) {
            val widthMode = MeasureSpec.getMode(widthMeasureSpec)
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)
            val widthSize = measuredWidth
            val heightSize = measuredHeight
            // For example, an EXACTLY width of 40 with a non-exact height measuring 20 gives a
            // 40×40 square. If both are EXACTLY 40 and 60, the larger value (60) wins.
            val finalDimension = when {
                widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY -> {
                    max(widthSize, heightSize)
                }
                widthMode == MeasureSpec.EXACTLY -> widthSize
                heightMode == MeasureSpec.EXACTLY -> heightSize
                else -> max(widthSize, heightSize)
            }
            squareSize = finalDimension
            val finalMeasureSpec = MeasureSpec.makeMeasureSpec(squareSize, MeasureSpec.EXACTLY)
            // The second super call re-measures with the square size so the TextView's internal
            // layout matches it.
            super.onMeasure(finalMeasureSpec, finalMeasureSpec)
        }
    }

    override fun setBackground(background: Drawable?) {
        // super is not called. The background only sets the fill color, and anything but a
        // ColorDrawable gives black. The parent constructor calls this before init has run.
        if (!::paint.isInitialized) paint = Paint()
        paint.color = (background as? ColorDrawable)?.color ?: Color.BLACK
    }

    fun setRadius(radius: Float) {
        // Only used from the next onDraw. Nothing here triggers a redraw.
        this.radius = radius
    }

    fun setShape(shape: IconShape?) {
        this.shape = if (shape == null) {
            this.defaultShape
        } else {
            Shape.fromName(
                if (onlyDrawRect) {
                    Shape.RECT.name
                } else {
                    when (shape) {
                        IconShape.CIRCLE -> Shape.CIRCLE.name
                        IconShape.DIAMOND -> Shape.DIAMOND.name
                        IconShape.RECTANGLE -> Shape.RECT.name
                    }
                }
            )
        }
        // onMeasure sets squareSize for the new shape, and onDraw draws it.
        requestLayout()
        invalidate()
    }

    fun setShapeColor(color: Int) {
        // This shares the paint with setBackground, so whichever call comes last sets the fill.
        // Passing opaque white turns on the border for RECT and SQUARE.
        paint.color = color
    }

    override fun setTextColor(color: Int) {
        // onDraw draws text with textPaint, not the TextView's paint, so textPaint must be updated
        // here too.
        textPaint.color = color
        super.setTextColor(color)
    }
}
