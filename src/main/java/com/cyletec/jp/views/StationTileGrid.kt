/*
 * Lays out station tiles on a fixed grid of DEFAULT_COLUMN by DEFAULT_ROW cells and lets the user
 * rearrange them in an edit mode. setTiles turns each tile's 1-based index into a cell and adds a
 * StationTileView. onLayout and the build*Rect helpers turn cells into pixel rectangles, inset by
 * a scale factor that depends on the mode. setEditMode flips the shared EditState, hides unstarred
 * tiles and animates every tile to a smaller inset; onTouchEvent then routes gestures to
 * handleEditTouchEvent, which drags one tile and either swaps it with an overlapped tile or drops
 * it in an empty cell. Moves only change each view's tempPos and tempIndex, and saveAllChange or
 * discardAllChange hand the result to the tile views and report the tiles to
 * OnGridEditingListener.
 */
package com.cyletec.jp.views

import android.animation.Animator
import android.animation.RectEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import androidx.core.content.ContextCompat

import com.cyletec.jp.R
import com.cyletec.jp.data.model.StationTile
import com.cyletec.jp.views.tiles.StationTileView
import com.cyletec.jp.views.tiles.base.TileView
import com.cyletec.utils.extensions.common.distanceTo
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.inRangeL
import com.cyletec.utils.extensions.common.limitIn
import com.cyletec.utils.impls.android.SimpleAnimatorListener

import kotlin.math.floor

/**
 * Receives star changes from every tile it adds and forwards them to onGridEditingListener
 * together with the current tile list.
 */
class StationTileGrid @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ViewGroup(context, attrs), StationTileView.OnTileStarredStateChangeListener {

    companion object {
        const val DELAY_ANIMATION_DURATION = 300L
        const val ANIMATION_DURATION = 400L
        /**
         * Scale factors are insets in pixels applied to each side of a cell's rectangle, so a tile
         * shrinks by twice the value in each dimension; NORMAL_TILE_SCALE_FACTOR of 0 fills the
         * cell.
         */
        val EDITING_TILE_SCALE_FACTOR = dpToPx(7.5f).toInt()
        val MOVING_TILE_SCALE_FACTOR = dpToPx(2.5f).toInt()
        val PLACE_HOLDER_TILE_SCALE_FACTOR = dpToPx(17.5f).toInt()
        /**
         * Span of one cell, passed to getTileRawWidth and getTileRawHeight to get a single cell's
         * size.
         */
        const val ONE_CELL = 1
        const val NORMAL_TILE_SCALE_FACTOR = 0
        /**
         * Distance in pixels the finger must travel from the down point before a press becomes a
         * drag.
         */
        val FINGER_MOVING_THRESHOLD = dpToPx(10f).toInt()
        const val DEFAULT_COLUMN = 2
        const val DEFAULT_ROW = 3
    }

    /**
     * Holds the edit-mode flag, which survives EditState.clear, and the per-gesture drag fields,
     * which clear resets.
     */
    private val editState = EditState()

    /**
     * Dashed outline for the empty cell frames drawn behind the tiles in edit mode.
     */
    private val placeHolderGridPaint =
        Paint().apply {
            color = ContextCompat.getColor(context, R.color.colorAlto2Trans)
            style = Paint.Style.STROKE
            strokeWidth = dpToPx(1f)
            pathEffect = DashPathEffect(floatArrayOf(20f, 10f), 0f)
        }

    private fun animateRect(
        from: Rect,
        to: Rect,
        onAnimationUpdate: (Rect) -> Unit,
        onAnimationEnd: () -> Unit = {}
    ) {
        // RectEvaluator writes every frame into the Rect passed to it and returns that same
        // instance, so onAnimationUpdate sees one mutated object and must not keep it.
        val animator = ValueAnimator.ofObject(RectEvaluator(Rect()), from, to)
        animator.apply {
            interpolator = LinearInterpolator()
            duration = ANIMATION_DURATION
            addUpdateListener { onAnimationUpdate(it.animatedValue as Rect) }
            addListener(
                object : SimpleAnimatorListener() {
                    override fun onAnimationEnd(animation: Animator) {
                        onAnimationEnd.invoke()
                    }
                })
            start()
        }
    }

    /**
     * Positions and indices are copied before either animation starts because each end callback
     * overwrites its tile's tempPos and tempIndex. Example: tile A at (0,2) with index 1 and tile
     * B at (1,2) with index 2 end with A at (1,2) index 2 and B at (0,2) index 1.
     */
    private fun animateThenSwapTiles(tile1: StationTileView?, tile2: StationTileView?) {
        // If either tile is missing, nothing moves and the listener is not told.
        if (null == tile1 || null == tile2) return
        val pos1 = Point(tile1.tempPos)
        val index1 = tile1.tempIndex
        val pos2 = Point(tile2.tempPos)
        val index2 = tile2.tempIndex
        animateToPosition(tile1, pos2) {
            it.tempPos.set(pos2.x, pos2.y)
            it.tempIndex = index2
            refreshTileLayout(it)
        }
        animateToPosition(tile2, pos1) {
            it.tempPos.set(pos1.x, pos1.y)
            it.tempIndex = index1
            refreshTileLayout(it)
        }
        // The listener is notified at once, before either animation has finished.
        onGridEditingListener?.onTileMoved()
    }

    /**
     * Animates from the tile's current bounds to its pos cell (not tempPos) inset by
     * EDITING_TILE_SCALE_FACTOR, and turns the tile's own edit mode on only when the animation
     * ends.
     */
    private fun animateToEditState(tile: StationTileView) {
        animateRect(
            Rect(tile.left, tile.top, tile.right, tile.bottom),
            buildLayoutRectWithGridPos(tile.pos.x, tile.pos.y, EDITING_TILE_SCALE_FACTOR),
            {
                updateTileLayout(tile, it)
            },
            {
                tile.setEditMode(true)
            }
        )
    }

    /**
     * Mirror of animateToEditState: grows the tile back to its full pos cell and switches its edit
     * mode off at the end.
     */
    private fun animateToNormalState(tile: StationTileView) {
        animateRect(
            Rect(tile.left, tile.top, tile.right, tile.bottom),
            buildLayoutRectWithGridPos(tile.pos.x, tile.pos.y, NORMAL_TILE_SCALE_FACTOR),
            {
                updateTileLayout(tile, it)
            },
            {
                tile.setEditMode(false)
            }
        )
    }

    private fun animateToPosition(
        tile: StationTileView,
        toPos: Point,
        onAnimationEnd: (StationTileView) -> Unit
    ) {
        // Hidden tiles skip the animation and get the end callback right away, so their tempPos
        // and tempIndex still update.
        if (tile.visibility != VISIBLE) {
            onAnimationEnd.invoke(tile)
            return
        }
        animateRect(
            Rect(tile.left, tile.top, tile.right, tile.bottom),
            buildLayoutRectWithGridPos(toPos.x, toPos.y),
            {
                updateTileLayout(tile, it)
            },
            {
                onAnimationEnd.invoke(tile)
            }
        )
    }

    /**
     * Turns a grid cell into pixel bounds one cell wide and tall, inset by scaleFactor on every
     * side. Example with a 400x600 content area and no padding: cell (1,2) with scale 0 gives left
     * 200, top ceil(600*2/3)=400, right 400, bottom 600; with scale 10 it gives 210, 410, 390,
     * 590.
     */
    private fun buildLayoutRectWithGridPos(
        gridPosX: Int,
        gridPosY: Int,
        scaleFactor: Int = getScaleFactor()
    ): Rect {
        return Rect(
            getTileRawWidth(gridPosX) + scaleFactor,
            getTileRawHeight(gridPosY) + scaleFactor,
            getTileRawWidth(ONE_CELL) - (2 * scaleFactor) + getTileRawWidth(gridPosX) + scaleFactor,
            getTileRawHeight(ONE_CELL) - (2 * scaleFactor) + getTileRawHeight(gridPosY) + scaleFactor
        )
    }

    /**
     * Same as buildLayoutRectWithGridPos but starts from a pixel offset, used while dragging when
     * the tile sits between cells.
     */
    private fun buildLayoutRectWithRawPos(
        rawPosX: Int,
        rawPosY: Int,
        scaleFactor: Int = getScaleFactor()
    ): Rect {
        return Rect(
            rawPosX + scaleFactor,
            rawPosY + scaleFactor,
            getTileRawWidth(ONE_CELL) - (2 * scaleFactor) + rawPosX + scaleFactor,
            getTileRawHeight(ONE_CELL) - (2 * scaleFactor) + rawPosY + scaleFactor
        )
    }

    /**
     * Works out the cell the dragged tile would occupy, which is the finger's cell minus the
     * offset recorded when the drag began. It stores in overlapElement any other tile whose
     * tempPos equals that cell, or null when the cell is free. Every other tile is compared,
     * visible or not.
     */
    private fun displaceTiles() {
        var movingTile: TileElement? = null
        val tileElements = hashSetOf<TileElement>()
        stationTileViews.forEach {
            if (it == editState.movingTile) {
                movingTile = TileElement(
                    it.stationTile.index,
                    Point(
                        editState.movingGridPoint!!.x - editState.deltaGridPoint!!.x,
                        editState.movingGridPoint!!.y - editState.deltaGridPoint!!.y
                    )
                )
            } else {
                tileElements.add(TileElement(it.stationTile.index, it.tempPos))
            }
        }
        // If the moving tile is not in stationTileViews, overlapElement is left as it was.
        movingTile?.let { tile ->
            editState.overlapElement = tileElements.find { it.gridPoint == tile.gridPoint }
        }
    }

    /**
     * Places the dragged tile at its tempPos cell, shifted by the finger's travel since downPoint,
     * with the smaller MOVING_TILE_SCALE_FACTOR inset; it calls layout only, without measure.
     */
    private fun dragTile() {
        val movingRect = buildLayoutRectWithRawPos(
            getTileRawWidth(editState.movingTile!!.tempPos.x) + (editState.movingPoint!!.x - editState.downPoint!!.x),
            getTileRawHeight(editState.movingTile!!.tempPos.y) + (editState.movingPoint!!.y - editState.downPoint!!.y),
            MOVING_TILE_SCALE_FACTOR
        )
        editState.movingTile!!.layout(
            movingRect.left,
            movingRect.top,
            movingRect.right,
            movingRect.bottom
        )
    }

    /**
     * Draws one dashed frame per cell, DEFAULT_ROW times DEFAULT_COLUMN in all, each inset by
     * PLACE_HOLDER_TILE_SCALE_FACTOR; i is the row and j the column.
     */
    private fun drawPlaceHolderGridLayout(canvas: Canvas) {
        // clear canvas
        canvas.drawColor(Color.TRANSPARENT)
        for (i in 0 until DEFAULT_ROW) {
            for (j in 0 until DEFAULT_COLUMN) {
                canvas.drawRect(
                    buildLayoutRectWithGridPos(j, i, PLACE_HOLDER_TILE_SCALE_FACTOR),
                    placeHolderGridPaint
                )
            }
        }
    }

    /**
     * Get tileindex starting from 1
     */
    private fun getIndexByPos(point: Point): Int {
        // Indices count from the bottom row upward, left to right within a row: on the 2x3 grid
        // (0,2) is 1, (1,2) is 2, (0,1) is 3 and (1,0) is 6. A point outside the grid gives -1.
        var tileIndex = 1
        for (i in DEFAULT_ROW - 1 downTo 0) {
            for (j in 0 until DEFAULT_COLUMN) {
                if (point.equals(j, i)) return tileIndex
                tileIndex++
            }
        }
        return -1
    }

    /**
     * Get tile position starting from 0
     */
    private fun getPosByIndex(index: Int) : Point?{
        // Inverse of getIndexByPos using the same bottom-up order; index 3 gives Point(0,1), and
        // any index outside 1..DEFAULT_COLUMN*DEFAULT_ROW gives null.
        var tileIndex = 1
        for (i in DEFAULT_ROW - 1 downTo 0) {
            for (j in 0 until DEFAULT_COLUMN) {
                if (tileIndex == index) return Point(j, i)
                tileIndex++
            }
        }
        return null
    }

    /**
     * Default inset for layout: tiles shrink in edit mode and fill their cell otherwise.
     */
    private fun getScaleFactor(): Int {
        return when {
            editState.isEditing -> EDITING_TILE_SCALE_FACTOR
            else -> NORMAL_TILE_SCALE_FACTOR
        }
    }

    /**
     * Collects the data of every tile view in the order the views were added.
     */
    private fun getStationTiles() = arrayListOf<StationTile>().apply {
        stationTileViews.forEach {
            add(it.stationTile)
        }
    }

    /**
     * Pixel offset of row posY within the content height, rounded up; passing ONE_CELL gives one
     * row's height. Example: height 600, no padding and posY 2 give ceil(1200/3)=400.
     */
    private fun getTileRawHeight(posY: Int): Int {
        return Math.ceil(((height - (paddingTop + paddingBottom)).toDouble() * posY) / DEFAULT_ROW).toInt()
    }

    /**
     * Same rounding for columns: width 400, no padding and posX 1 give 200.
     */
    private fun getTileRawWidth(posX: Int): Int {
        return Math.ceil(((width - (paddingLeft + paddingRight)).toDouble() * posX) / DEFAULT_COLUMN).toInt()
    }

    /**
     * Finds visible tiles whose tempPos passes the range check against the cell. If several match,
     * it returns the one with the lowest child index, so a tile moved to the end of the child list
     * by bringToFront loses such ties.
     */
    private fun getTileViewAtGridPoint(point: Point) =
        stationTileViews.filter {
            inRangeL(point.x, it.tempPos.x..it.tempPos.x + 1) &&
                inRangeL(point.y, it.tempPos.y..it.tempPos.y + 1) &&
                it.isVisible()
        }.sortedWith(object : Comparator<StationTileView> {
            override fun compare(first: StationTileView, second: StationTileView): Int {
                return compareValues(indexOfChild(first), indexOfChild(second))
            }
        }).firstOrNull()

    private fun handleEditTouchEvent(event: MotionEvent): Boolean {
        // can't support multiple touch
        if (event.pointerCount > 1) return true
        val x = event.x.toInt()
        val y = event.y.toInt()
        val point = Point(x, y)
        val gridPoint = screenPointToGridPoint(point)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A press that is not on a tile returns false, so this view is not sent the rest
                // of that gesture.
                if (getTileViewAtGridPoint(gridPoint) != null) {
                    editState.downPoint = point
                } else {
                    return false
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (editState.downPoint != null) {
                    // The drag starts only once the finger passes FINGER_MOVING_THRESHOLD.
                    // downPoint is reset to this point so the tile's offset starts at zero here
                    // instead of jumping by the threshold distance.
                    if (!editState.isFingerMoving && editState.downPoint!!.distanceTo(point) > FINGER_MOVING_THRESHOLD) {
                        // start item's moving here
                        editState.isFingerMoving = true
                        editState.downPoint = point
                        startDragTile()
                    }
                    // movingTile stays null when startDragTile found no tile; later moves are then
                    // ignored.
                    if (editState.isFingerMoving && editState.movingTile != null) {
                        editState.movingPoint = point
                        editState.movingGridPoint = gridPoint
                        dragTile()
                        displaceTiles()
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                // A release without a started drag, such as a tap, changes nothing; every path
                // still ends in editState.clear().
                if (editState.downPoint != null && editState.movingTile != null && editState.isFingerMoving) {
                    // Dropping onto another tile's cell swaps the two tiles with animation.
                    if (editState.overlapElement != null) {
                        animateThenSwapTiles(
                            editState.movingTile,
                            stationTileViews.find { it.stationTile.index == editState.overlapElement!!.index })
                    } else {
                        // Otherwise the tile takes the drop cell only when that cell is empty and
                        // inside the grid. In every case it is then snapped to its tempPos, which
                        // is either the new cell or the old one.
                        val dragGridPoint = Point(
                            editState.movingGridPoint!!.x - editState.deltaGridPoint!!.x,
                            editState.movingGridPoint!!.y - editState.deltaGridPoint!!.y
                        )
                        if (getTileViewAtGridPoint(dragGridPoint) == null) {
                            val index = getIndexByPos(dragGridPoint)
                            if (index != -1) {
                                editState.movingTile!!.tempIndex = index
                                editState.movingTile!!.tempPos.set(dragGridPoint.x, dragGridPoint.y)
                            }
                        }
                        editState.movingTile!!.refreshLayout()
                    }
                }
                editState.clear()
            }
            MotionEvent.ACTION_CANCEL -> {
                // A cancelled gesture only drops the drag state.
                editState.clear()
            }
        }

        return true
    }

    /**
     * Unstarred tiles are hidden at once; the shrink animation starts after
     * DELAY_ANIMATION_DURATION.
     */
    private fun playEditStateAnimation() {
        toggleTilesVisibility()
        postDelayed({
            stationTileViews.forEach {
                animateToEditState(it)
            }
        }, DELAY_ANIMATION_DURATION)
    }

    /**
     * After the delay, every tile animates back to its full cell; with isEditing false,
     * toggleTilesVisibility shows every tile.
     */
    private fun playNormalStateAnimation() {
        postDelayed({
            stationTileViews.forEach {
                animateToNormalState(it)
            }
            toggleTilesVisibility()
        }, DELAY_ANIMATION_DURATION)
    }

    /**
     * Measures and lays out a tile at its tempPos cell with the current mode's inset, so the
     * measured size matches the new bounds.
     */
    private fun refreshTileLayout(tile: StationTileView) {
        val rect = buildLayoutRectWithGridPos(tile.tempPos.x, tile.tempPos.y)
        tile.apply {
            measure(
                makeMeasureSpec(rect.width(), EXACTLY),
                makeMeasureSpec(rect.height(), EXACTLY)
            )
            layout(rect.left, rect.top, rect.right, rect.bottom)
        }
    }

    /**
     * Maps a touch to a cell with integer division over the whole view size, then limits the
     * result to the grid range with limitIn. Example: width 400 and x 250 give 500/400 = 1.
     */
    private fun screenPointToGridPoint(x: Int, y: Int) = Point(
        limitIn(floor((x * DEFAULT_COLUMN / width).toDouble()).toInt(), 0 until DEFAULT_COLUMN),
        limitIn(floor((y * DEFAULT_ROW / height).toDouble()).toInt(), 0 until DEFAULT_ROW)
    )

    private fun screenPointToGridPoint(point: Point) = screenPointToGridPoint(point.x, point.y)

    /**
     * Picks the tile under the down point and records the grid offset between the finger's cell
     * and the tile's tempPos; displaceTiles and ACTION_UP subtract this offset to find where the
     * tile lands. bringToFront makes the dragged tile draw above the others.
     */
    private fun startDragTile() {
        editState.downPoint?.let {
            val gridPoint = screenPointToGridPoint(it)
            getTileViewAtGridPoint(gridPoint)?.let { tile ->
                editState.movingTile = tile
                editState.movingTile!!.bringToFront()
                editState.movingPoint = editState.downPoint
                editState.movingGridPoint = gridPoint
                editState.deltaGridPoint = Point(
                    (gridPoint.x - editState.movingTile!!.tempPos.x),
                    (gridPoint.y - editState.movingTile!!.tempPos.y)
                )
            }
        }
    }

    /**
     * In edit mode only starred tiles stay visible; outside it, every tile is shown.
     */
    private fun toggleTilesVisibility() {
        stationTileViews.forEach {
            it.visibility = when {
                editState.isEditing && it.stationTile.isStarred -> VISIBLE
                editState.isEditing && !it.stationTile.isStarred -> INVISIBLE
                else -> VISIBLE
            }
        }
    }

    /**
     * Applies one animation frame, measuring exactly to the frame's size before layout so the
     * tile's content matches the animated bounds.
     */
    private fun updateTileLayout(tile: StationTileView, rect: Rect) {
        tile.apply {
            measure(
                makeMeasureSpec(rect.width(), EXACTLY),
                makeMeasureSpec(rect.height(), EXACTLY)
            )
            layout(rect.left, rect.top, rect.right, rect.bottom)
        }
    }

    private fun StationTileView.refreshLayout() {
        refreshTileLayout(this)
    }

    /**
     * Tiles in the order they were added, kept in step with the children by addView and
     * removeAllViews.
     */
    val stationTileViews = arrayListOf<StationTileView>()

    var onGridEditingListener: OnGridEditingListener? = null

    /**
     * Only allow [StationTileView] to be added programmatically
     */
    override fun addView(view: View) {
        // Views that are not tiles are ignored silently, so every child tracked here is a
        // StationTileView with this grid as its star listener.
        if (view !is StationTileView) {
            return
        }
        view.tileStarredStateChangeListener = this@StationTileGrid
        stationTileViews.add(view)
        super.addView(view)
    }

    /**
     * Asks each tile to reset its values, then reports the resulting tile data.
     */
    fun discardAllChange() {
        stationTileViews.forEach {
            it.resetValues()
        }
        onGridEditingListener?.onGridDataChanged(getStationTiles())
    }

    /**
     * Placeholder frames are drawn before the children so the tiles paint over them.
     */
    override fun dispatchDraw(canvas: Canvas) {
        if (editState.isEditing) drawPlaceHolderGridLayout(canvas)
        super.dispatchDraw(canvas)
    }

    /**
     * Positions each tile by tempPos rather than by its measured size. The moving tile is placed
     * at its cell with the drag inset, so a relayout during a drag keeps it slightly larger than
     * the edit-mode tiles.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        stationTileViews.forEach { tile ->
            val tileRect = if (tile == editState.movingTile) {
                buildLayoutRectWithGridPos(
                    tile.tempPos.x,
                    tile.tempPos.y,
                    MOVING_TILE_SCALE_FACTOR
                )
            } else {
                buildLayoutRectWithGridPos(tile.tempPos.x, tile.tempPos.y)
            }
            tile.apply {
                measure(
                    makeMeasureSpec(tileRect.width(), EXACTLY),
                    makeMeasureSpec(tileRect.height(), EXACTLY)
                )
                layout(tileRect.left, tileRect.top, tileRect.right, tileRect.bottom)
            }
        }
    }

    override fun onStarredStateChanged(
        stationTileView: TileView,
        isStarred: Boolean
    ) {
        onGridEditingListener?.onTileStarredChanged(stationTileView, isStarred, getStationTiles())
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (editState.isEditing) handleEditTouchEvent(event) else false
    }

    override fun removeAllViews() {
        // Also empties stationTileViews so it matches the children; setTiles relies on this.
        super.removeAllViews()
        stationTileViews.clear()
    }

    /**
     * Commits each tile's edits, then reports the tile data.
     */
    fun saveAllChange() {
        stationTileViews.forEach {
            it.saveAllChangedValues()
        }
        onGridEditingListener?.onGridDataChanged(getStationTiles())
    }

    fun setEditMode(editMode: Boolean) {
        // The flag is set before the animations start because toggleTilesVisibility and
        // getScaleFactor read it.
        editState.isEditing = editMode
        when {
            editMode -> playEditStateAnimation()
            else -> playNormalStateAnimation()
        }
    }
    /**
     * Place the tiles by the index of tile
     * Index starting from 1 to N
     */
    fun setTiles(tiles: List<StationTile>) {
        // Old tiles are removed first; a tile whose index falls outside the grid gets no position
        // and is dropped.
        removeAllViews()
        tiles.forEach {
            val position = getPosByIndex(it.index)
            if (null != position) {
                addView(
                    StationTileView(
                        context,
                        it,
                        position
                    )
                )
            }
        }
    }

    fun toggleStarsVisibility(isVisible: Boolean) {
        stationTileViews.forEach {
            it.toggleStarVisibility(isVisible)
        }
    }

    /**
     * Shared by the touch handlers; clear resets only the gesture fields and keeps isEditing.
     */
    private inner class EditState {
        var isEditing = false
        var movingTile: StationTileView? = null
        var isFingerMoving = false
        var downPoint: Point? = null
        var movingPoint: Point? = null
        var movingGridPoint: Point? = null
        var deltaGridPoint: Point? = null
        /**
         * Tile found by displaceTiles under the dragged tile's target cell; a non-null value at
         * release means a swap.
         */
        var overlapElement: TileElement? = null

        fun clear() {
            movingTile = null
            isFingerMoving = false
            downPoint = null
            movingPoint = null
            movingGridPoint = null
            deltaGridPoint = null
            overlapElement = null
        }
    }

    /**
     * onTileMoved is sent only for swaps, not for a move into an empty cell; onGridDataChanged
     * follows saveAllChange and discardAllChange.
     */
    interface OnGridEditingListener {
        fun onTileMoved()

        fun onTileStarredChanged(
            stationTileView: TileView,
            isStarred: Boolean,
            tiles: ArrayList<StationTile>
        )

        fun onGridDataChanged(tiles: ArrayList<StationTile>)
    }

    /**
     * Snapshot of a tile's index and cell used for overlap matching; displaceTiles matches on
     * gridPoint alone.
     */
    private data class TileElement(val index: Int, val gridPoint: Point)
}
