/*
 * Draws a fixed set of small white crosses on a 15 by 9 grid scaled to fit the view, and keeps
 * enlarging one randomly chosen cross at a time. onSizeChanged derives the cell size, block size
 * and centring offsets that onDraw reads. The animator chain started on attach writes
 * highlightScale through onAnimationUpdate, which calls invalidate so onDraw repaints. Only the
 * animator held in one field may continue the chain, and detaching clears that field to stop the
 * loop.
 */
package ch.sbb.auth

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.random.Random

class SwissPassAnimatedLogoView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ValueAnimator.AnimatorUpdateListener {

    /**
     * Pixel offsets that centre the grid along the axis with spare room; set only in onSizeChanged
     * and zero before the first layout.
     */
    private var offsetX = 0
    private var offsetY = 0
    private var cellSize = 0f
    /**
     * A quarter of cellSize, so a cross drawn at highlightScale 4 spans a whole cell.
     */
    private var blockSize = 0f

    private var animator : ValueAnimator? = null

    private val gridColumns = 15
    private val gridRows = 9
    private val animationDuration = 500L

    // Grid cells (column, row) that make up the logo
    private val pattern = arrayOf(
        arrayOf(5, 1), arrayOf(6, 1), arrayOf(7, 1),arrayOf(8, 1),
        arrayOf(1, 5), arrayOf(0, 7), arrayOf(1, 7),arrayOf(1, 6),
        arrayOf(2, 6), arrayOf(2, 5), arrayOf(2, 4),arrayOf(3, 8),
        arrayOf(4, 8), arrayOf(5, 8), arrayOf(6, 8), arrayOf(3, 7),
        arrayOf(4, 7), arrayOf(5, 7), arrayOf(6, 7), arrayOf(8, 7),
        arrayOf(3, 6), arrayOf(4, 6), arrayOf(5, 6), arrayOf(6, 6), arrayOf(7, 6), arrayOf(8, 6),
        arrayOf(3, 5), arrayOf(4, 5), arrayOf(5, 5), arrayOf(6, 5), arrayOf(7, 5), arrayOf(8, 5),
        arrayOf(3, 4), arrayOf(4, 4), arrayOf(5, 4), arrayOf(6, 4), arrayOf(7, 4), arrayOf(8, 4),
        arrayOf(3, 3), arrayOf(4, 3), arrayOf(5, 3), arrayOf(6, 3), arrayOf(7, 3), arrayOf(8, 3),
        arrayOf(3, 2), arrayOf(4, 2), arrayOf(5, 2), arrayOf(6, 2), arrayOf(7, 2), arrayOf(8, 2),
        arrayOf(11, 2), arrayOf(11, 3), arrayOf(12, 6), arrayOf(13, 5), arrayOf(14, 5), arrayOf(14, 4),
        arrayOf(12, 5), arrayOf(12, 4), arrayOf(11, 6), arrayOf(11, 5),
        arrayOf(10, 1), arrayOf(9, 1), arrayOf(8, 0), arrayOf(10, 2),arrayOf(10, 3),
        arrayOf(13, 7), arrayOf(10, 7), arrayOf(10, 6), arrayOf(10, 5), arrayOf(11, 4), arrayOf(10, 4), arrayOf(9, 2), arrayOf(9, 3),
        arrayOf(9, 7), arrayOf(9, 8), arrayOf(9, 6), arrayOf(9, 5), arrayOf(9, 4)
    )

    private val paint = Paint().apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    /**
     * Index into pattern of the enlarged cross; -1 before the first animation, so no cross is
     * enlarged.
     */
    private var highlightIndex = -1
    private var highlightScale = 1.0f

    // Grows a random cross, shrinks it back, then picks the next one
    private fun startAnimation() {
        // Any entry may be picked, including the one just animated.
        highlightIndex = Random.nextInt(pattern.size)
        animator = ValueAnimator.ofFloat(1f, 4f).apply {
            duration = animationDuration
            addUpdateListener(this@SwissPassAnimatedLogoView)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // Cancelling also delivers onAnimationEnd, so this identity check keeps a
                    // cancelled or replaced animator from starting the shrink phase.
                    if (animation !== animator) return
                    animator = ValueAnimator.ofFloat(4f, 1f).apply {
                        duration = animationDuration
                        addUpdateListener(this@SwissPassAnimatedLogoView)
                        addListener(object : Animator.AnimatorListener {
                            override fun onAnimationStart(animation: Animator) {}
                            override fun onAnimationEnd(animation: Animator) {
                                if (animation !== animator) return
                                startAnimation()
                            }
                            override fun onAnimationRepeat(animation: Animator) {}
                            override fun onAnimationCancel(animation: Animator) {}
                        })
                    }
                    animator?.start()
                }
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * Draws a plus inside the box at (x, y): a horizontal and a vertical bar, each a quarter of
     * the box thick, crossing at its centre. Callers always pass equal width and height.
     */
    private fun drawCross(canvas: Canvas?, x: Float, y: Float, width: Float, height: Float) {
        canvas?.drawRect(x, y + height / 2 - height / 8, x + width, y + width / 8 + height / 2, paint)
        canvas?.drawRect(x + width / 2 - width / 8, y, x + width / 8 + width / 2, y + height, paint)
    }

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        // Runs from 1 to 4 and back, scaling the highlighted cross.
        highlightScale = animation?.animatedValue as Float
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The field is cleared before cancel so that the identity checks in the end listeners fail
        // and nothing restarts after detach.
        val running = animator
        animator = null
        running?.cancel()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val halfCell = cellSize / 2

        // With cellSize 10, offsetX 75 and blockSize 2.5, cell (5, 1) gives px1 125 and blockX
        // 128.75. At scale 4 the box is 10 wide and starts at 125, filling the cell.
        pattern.forEachIndexed { index, (px, py) ->
            val px1 = offsetX + px * cellSize
            val py1 = offsetY + py * cellSize
            var blockX = px1 + halfCell - blockSize / 2
            var blockY = py1 + halfCell - blockSize / 2
            var w = blockSize
            var h = blockSize

            // Scaling about the cell centre keeps the growing cross centred.
            if (index == highlightIndex) {
                blockX = px1 + halfCell - (blockSize * highlightScale) / 2
                blockY = py1 + halfCell - (blockSize * highlightScale) / 2
                w = blockSize * highlightScale
                h = blockSize * highlightScale
            }

            drawCross(canvas, blockX, blockY, w, h)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // A 300 by 90 view gives cellSizeX 20 and cellSizeY 10, so 10 is used and the 150-wide
        // grid is centred with offsetX 75.
        val cellSizeX = w.toFloat() / gridColumns
        val cellSizeY = h.toFloat() / gridRows

        // The smaller size makes all columns and rows fit, and the leftover space on the other
        // axis is split evenly.
        if (cellSizeX > cellSizeY) {
            cellSize = cellSizeY
            offsetY = 0
            offsetX = ((w - cellSize * gridColumns) / 2).toInt()
        } else {
            cellSize = cellSizeX
            offsetY = ((h - cellSize * gridRows) / 2).toInt()
            offsetX = 0
        }

        cellSize = if (cellSizeX > cellSizeY) cellSizeY  else cellSizeX
        blockSize = cellSize / 4
        invalidate()
    }
}
