/*
 * Hosts a permanent tile grid and a station tile grid inflated from one layout, and turns a
 * single-finger gesture across their tiles into either a click or a tile-to-tile connection event.
 * Touch events go from onTouchEvent to handleSwipeTouchEvent, which finds the tile under the
 * finger with findViewByPoint, records the gesture in the shared TouchState, moves the Connector
 * line and refreshes tile highlighting through updateInteractingTiles. dispatchDraw then paints
 * the connector above the grids. Swipe handling is switched off while editing or during the
 * tutorial. The tutorial methods scale and translate the whole layout and replay a looping
 * animated swipe between two station tiles, reusing the same TouchState, connector and
 * highlighting path.
 */
package com.cyletec.jp.views

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.location.Location
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.isInvisible
import com.cyletec.jp.R
import com.cyletec.jp.data.model.StationTile
import com.cyletec.jp.ui.home.tutorial.Page
import com.cyletec.jp.ui.home.tutorial.Step
import com.cyletec.jp.utils.animator.PointEvaluator
import com.cyletec.jp.views.drawable.Connector
import com.cyletec.jp.views.tiles.LocationTileView
import com.cyletec.jp.views.tiles.base.TileView
import com.cyletec.model.domain.profile.UserProfile
import com.cyletec.utils.extensions.common.distanceTo
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.vibrate
import com.cyletec.utils.impls.android.SimpleAnimatorListener

/**
 * The inflated layout must contain views with ids station_grid, permanent_grid and
 * pb_loading_station. Each method looks them up again with findViewById instead of caching them,
 * so a missing id fails at the call that uses it.
 */
class PlanJourneyLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    interface OnTileClickListener {
        fun onTileClicked(tile: TileView)
    }

    interface OnTilesConnectedListener {
        /**
         * viaTile is null when no intermediate tile was recorded. The event is only sent when
         * focusingTile differs from both startTile and viaTile.
         */
        fun onTileConnected(startTile: TileView, viaTile: TileView?, focusingTile: TileView)
    }

    interface TutorialAnimationListener {
        fun onStartingAnimationStart()
        fun onStartingAnimationCompleted()
        fun onEndingAnimationStart()
        fun onEndingAnimationCompleted()
    }

    companion object {
        /**
         * Scale targets for the tutorial: MIN_SCALE_VALUE is the shrunken size on pages 1 and 4,
         * MAX_SCALE_VALUE the size on pages 2 and 3, and NO_SCALE_VALUE the normal size.
         */
        const val MIN_SCALE_VALUE = 0.60f
        const val NO_SCALE_VALUE = 1f
        const val MAX_SCALE_VALUE = 0.95f
        const val LONG_CLICK_DURATION_THRESHOLD = 666L

        /**
         * These are converted from dp once, when the companion object is first used, and are then
         * shared by every instance.
         */
        val DEFAULT_CONNECTOR_THICKNESS = dpToPx(4f)
        val CONNECTOR_RADIUS = dpToPx(6f)
        val FINGER_MOVING_THRESHOLD = dpToPx(10f)
        /**
         * Base unit of every tutorial translation; onTutorialPageChanging moves the layout between
         * +1 and -2 times this amount.
         */
        val TRANSLATE_AMOUNT = dpToPx(R.dimen.dp_100)
    }

    /**
     * Drawn over the children in dispatchDraw; its start, moving and end points are in this
     * layout's coordinates.
     */
    private var connector = Connector(
        Color.WHITE,
        Color.WHITE,
        DEFAULT_CONNECTOR_THICKNESS,
        CONNECTOR_RADIUS
    )
    var tileClickListener: OnTileClickListener? = null
    var tilesConnectedListener: OnTilesConnectedListener? = null

    /**
     * While true, touch input is not handled as a swipe, and the connector is drawn even without a
     * live gesture so the simulated swipe can show.
     */
    var isOnTutorial: Boolean = false
    var tutorialAnimationListener: TutorialAnimationListener? = null

    /**
     * Mirrors the value passed to setEditMode; while true, onTouchEvent does not handle swipes.
     */
    private var isEditing: Boolean = false
    /**
     * Set only while the entry or exit scale animation is running, so that repeated calls to
     * startTutorial or endTutorial are ignored during that time.
     */
    private var isStartingTutorial: Boolean = false
    private var isExitingTutorial: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_plan_journey, this)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false on ACTION_DOWN tells the framework this view does not want the gesture,
        // so it gets no MOVE or UP for it, and children still get their own touches.
        return if (!isEditing && !isOnTutorial) {
            handleSwipeTouchEvent(event)
        } else {
            false
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // The connector is drawn only after the finger has passed FINGER_MOVING_THRESHOLD from a
        // tile, so a simple tap never shows a line.
        if ((touchState.isFingerMoving && touchState.startTile != null) || isOnTutorial) {
            connector.draw(canvas)
        }
    }

//region for interaction with permanent grid
    fun toggleLoading(isShow: Boolean) {
        // The spinner and the station grid are shown in turn. INVISIBLE keeps the grid's space in
        // the layout, so the view sizes do not jump when loading ends.
        findViewById<ProgressBar>(R.id.pb_loading_station).visibility = if (isShow) View.VISIBLE else View.INVISIBLE
        findViewById<StationTileGrid>(R.id.station_grid).isInvisible = isShow
    }

    fun setUserProfile(userProfile: UserProfile?) {
        // A null profile is ignored and the grid keeps whatever profile it had.
        userProfile ?: return
        findViewById<PermanentTileGrid>(R.id.permanent_grid).updateUserProfile(userProfile)
    }

    fun setHomeWorkAddress(homeWorkAddresses: Pair<String?, String?>) {
        findViewById<PermanentTileGrid>(R.id.permanent_grid).updateHomeWorkTiles(
            homeWorkAddresses
        )
    }

    /**
     * Casts the tile_location view to LocationTileView. The height is 0 until that view has been
     * laid out.
     */
    fun getLocationTitleHeight(): Int {
        return findViewById<PermanentTileGrid>(R.id.permanent_grid).findViewById<View>(R.id.tile_location).let {
            (it as LocationTileView).height
        }
    }

    fun setCurrentLocation(lastRawLocation: Location?) {
        lastRawLocation ?: return
        findViewById<PermanentTileGrid>(R.id.permanent_grid).updateGPSLocation(lastRawLocation)
    }
//endregion

//region for interaction with station grid
    fun setEditMode(isEditing: Boolean) {
        // Besides putting the grid in edit mode, this flag also blocks swipe handling in
        // onTouchEvent.
        this.isEditing = isEditing
        findViewById<StationTileGrid>(R.id.station_grid).setEditMode(isEditing)
    }

    fun setGridEditingListener(listener: StationTileGrid.OnGridEditingListener) {
        findViewById<StationTileGrid>(R.id.station_grid).onGridEditingListener = listener
    }

    fun requestStationGridLayout() {
        findViewById<StationTileGrid>(R.id.station_grid).requestLayout()
    }

    /**
     * A null list is ignored; an empty list is passed to the grid as it is.
     */
    fun setListStation(listStation: List<StationTile>?) {
        listStation ?: return
        findViewById<StationTileGrid>(R.id.station_grid).setTiles(listStation)
    }

    fun applyChanges(isSaved: Boolean) {
        if (isSaved) {
            findViewById<StationTileGrid>(R.id.station_grid).saveAllChange()
        } else {
            findViewById<StationTileGrid>(R.id.station_grid).discardAllChange()
        }
    }
//endregion

//region for swipe gesture handling
    private val touchState = TouchState()

    /**
     * Remembers the last highlight state of each tile. Entries stay between updates, so an
     * inactive tile that is part of the gesture keeps its previous value, or false if it has none.
     */
    private val interactingTilesMap = hashMapOf<TileView, Boolean>()
//endregion

//region for simulating swiping
    private var shouldPlaySwipingAnim: Boolean = false
    private var swipingAnimator: ValueAnimator? = null
//endregion

//region common methods
    private val tileViews = ArrayList<TileView>()
    private fun getTileViews(): List<TileView> {
        tileViews.clear()
        tileViews.addAll(findViewById<StationTileGrid>(R.id.station_grid).stationTileViews)
        tileViews.addAll(findViewById<PermanentTileGrid>(R.id.permanent_grid).getTileViews())
        return tileViews
    }

    /**
     * Takes a point in this layout's coordinates and moves it into each grid's coordinates by
     * subtracting the grid's left and top; for example, (150, 420) with the station grid at top
     * 400 becomes (150, 20). The station grid is checked before the permanent grid and the first
     * tile that contains the point wins. Gaps between tiles give null.
     */
    private fun findViewByPoint(point: Point): TileView? {
        findViewById<StationTileGrid>(R.id.station_grid).apply {
            val childPoint = Point(point.x - left, point.y - top)
            stationTileViews.find { tile ->
                val tileRect = Rect(tile.left, tile.top, tile.right, tile.bottom)
                tileRect.contains(childPoint.x, childPoint.y)
            }?.also { return it }
        }

        findViewById<PermanentTileGrid>(R.id.permanent_grid).apply {
            val childPoint = Point(point.x - left, point.y - top)
            getTileViews().find { tile ->
                val tileView = tile as View
                val tileRect = Rect(tileView.left, tileView.top, tileView.right, tileView.bottom)
                tileRect.contains(childPoint.x, childPoint.y)
            }?.also { return it }
        }
        return null
    }

    /**
     * Returns the tile's center in this layout's coordinates. The tile's center is relative to its
     * parent, so it is shifted by the position of the grid of that parent type. A tile in any
     * other parent keeps its parent-relative center.
     */
    private fun centerPoint(view: TileView): Point {
        val tileView = view as View
        val tileRect = Rect(tileView.left, tileView.top, tileView.right, tileView.bottom)
        val tilePoint = Point(tileRect.centerX(), tileRect.centerY())

        return when (tileView.parent) {
            is PermanentTileGrid -> {
                (tileView.parent as PermanentTileGrid).let {
                    tilePoint.offset(
                        findViewById<PermanentTileGrid>(R.id.permanent_grid).left,
                        findViewById<PermanentTileGrid>(R.id.permanent_grid).top,
                    )
                    tilePoint
                }
            }
            is StationTileGrid -> {
                (tileView.parent as StationTileGrid).let {
                    tilePoint.offset(
                        findViewById<StationTileGrid>(R.id.station_grid).left,
                        findViewById<StationTileGrid>(R.id.station_grid).top
                    )
                    tilePoint
                }
            }
            else -> {
                tilePoint
            }
        }
    }
//endregion

//region touch event handler
    @SuppressLint("ClickableViewAccessibility")
    private fun handleSwipeTouchEvent(event: MotionEvent): Boolean {
        // A second finger consumes the event without touching the gesture state, so a multi-finger
        // touch neither connects nor clicks.
        if (event.pointerCount > 1) return true
        val point = Point(event.x.toInt(), event.y.toInt())
        val tileView = findViewByPoint(point)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A gesture may start on empty space or on an active tile. On an inactive tile the
                // event is consumed but downPoint stays null, so the later MOVE events are ignored
                // and UP only resets the state.
                if (tileView == null || tileView.isActiveTile()) {
                    touchState.downPoint = point
                    // movingPoint starts as the same Point instance as downPoint. Later moves
                    // replace it rather than change it.
                    touchState.movingPoint = touchState.downPoint
                    touchState.startTile = tileView
                    touchState.focusingTile = touchState.startTile
                    touchState.viaTile = null
                    connector.setStartPoint(point)
                    // Highlights the start tile right away, if it is active.
                    updateInteractingTiles()
                } else {
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (touchState.downPoint == null) return true

                // isFingerMoving latches once the finger travels more than FINGER_MOVING_THRESHOLD
                // from the down point and stays true until the state is cleared. This is what
                // separates a tap from a swipe at ACTION_UP.
                if (!touchState.isFingerMoving && distanceTo(
                        touchState.downPoint!!,
                        point
                    ) > FINGER_MOVING_THRESHOLD
                ) {
                    touchState.isFingerMoving = true
                }

                connector.setMovingPoint(point)
                touchState.movingPoint = point
                // Highlighting is recomputed only when the tile under the finger changes,
                // including when the finger moves from a tile onto empty space (null).
                if (touchState.focusingTile != tileView) {
                    touchState.focusingTile = tileView
                    updateInteractingTiles()
                }
            }
            MotionEvent.ACTION_UP -> {
                if (touchState.downPoint != null) {
                    // After a swipe, a connection is reported only if it both started and ended on
                    // a tile and the end tile is active. Without a swipe, the tile under the
                    // lifting finger is reported as clicked, even if the gesture began on empty
                    // space.
                    if (touchState.isFingerMoving) {
                        touchState.focusingTile = tileView
                        if (touchState.startTile != null && touchState.focusingTile != null) {
                            if (touchState.focusingTile!!.isActiveTile()) {
                                dispatchTileConnectedEvent(
                                    touchState.startTile!!,
                                    touchState.viaTile,
                                    touchState.focusingTile!!
                                )
                            }
                        }
                    } else if (tileView != null) {
                        tileClickListener?.onTileClicked(tileView)
                    }
                }
                // Runs on every UP, even for gestures that were ignored, so the next gesture
                // starts from an empty state and all highlights are removed.
                connector.clear()
                touchState.clear()
                updateInteractingTiles()
            }
            MotionEvent.ACTION_CANCEL -> {
                connector.clear()
                touchState.clear()
                updateInteractingTiles()
            }
            else -> return true
        }
        // Redraws so that dispatchDraw shows or hides the connector for the new state.
        invalidate()
        return true
    }
//endregion

    private fun dispatchTileConnectedEvent(startTile: TileView, viaTile: TileView?, endTile: TileView) {
        // A swipe that returns to its own start tile, or ends on the recorded via tile, produces
        // no event.
        if (startTile == endTile || endTile == viaTile) return

        tilesConnectedListener?.onTileConnected(startTile, viaTile, endTile)
    }

//region functions for simulating swiping
    private fun simulateSwipingTiles() {
        // The demo swipe runs from the station tile with tempIndex 1 to the one with tempIndex 4.
        // If either one is missing, for example before the stations load, nothing starts.
        val fromTile = findViewById<StationTileGrid>(R.id.station_grid)
            .stationTileViews.firstOrNull {
                it.tempIndex == 1
            } ?: return
        val toTile = findViewById<StationTileGrid>(R.id.station_grid)
            .stationTileViews.firstOrNull {
                it.tempIndex == 4
            } ?: return

        val startPoint = centerPoint(fromTile)
        val endPoint = centerPoint(toTile)

        connector.clear()
        connector.setStartPoint(startPoint)
        // Setting startTile keeps the source tile highlighted while the animated point moves. The
        // connector is drawn because isOnTutorial forces drawing in dispatchDraw.
        touchState.startTile = fromTile
        shouldPlaySwipingAnim = true

        // Moves a point in a straight line from the center of the source tile to the center of the
        // target tile over 1.5 seconds, at constant speed.
        swipingAnimator = ValueAnimator.ofObject(PointEvaluator(Point()), startPoint, endPoint).apply {
            interpolator = LinearInterpolator()
            duration = 1500L
        }
        swipingAnimator?.addUpdateListener {
            // Checked so that update callbacks arriving after clearSwipingSimulation do not redraw
            // a connector that was just cleared.
            if (shouldPlaySwipingAnim) {
                val point = it.animatedValue as Point
                connector.setMovingPoint(point)
                // Reuses the normal highlighting path: each tile the animated point passes over
                // becomes focusingTile, exactly as a real finger would.
                touchState.focusingTile = findViewByPoint(point)
                updateInteractingTiles()
                invalidate()
            }
        }
        // Loops the demo: each time the animator ends it starts again after a 500 ms pause, for as
        // long as the flag stays true.
        swipingAnimator?.addListener(object : SimpleAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) {
                if (shouldPlaySwipingAnim) {
                    swipingAnimator?.apply {
                        startDelay = 500L
                    }?.start()
                }
            }
        })
        swipingAnimator?.start()
    }

    private fun clearSwipingSimulation() {
        connector.clear()
        touchState.clear()
        // The flag must be cleared before cancel(). Cancelling also calls onAnimationEnd, which
        // would otherwise start the loop again.
        shouldPlaySwipingAnim = false
        swipingAnimator?.cancel()
        swipingAnimator = null
        updateInteractingTiles()
        invalidate()
    }
//endregion

    private fun updateInteractingTiles() {
        // With no start, via or focusing tile, every tile is unhighlighted.
        val isNoneMoving = touchState.startTile == null
            && touchState.viaTile == null
            && touchState.focusingTile == null

        // Example: start A and focus B are both active, C is any other tile. Then A and B are set
        // to true and C to false. If B were inactive, B's stored value would stay unchanged.
        getTileViews().forEach { tile ->
            val tileShouldChange = (!isNoneMoving && tile != touchState.startTile
                && tile != touchState.focusingTile
                && tile != touchState.viaTile)
                    || isNoneMoving

            if (tileShouldChange) {
                interactingTilesMap[tile] = false
            } else if (tile.isActiveTile()) {
                interactingTilesMap[tile] = true
            }

            tile.updateFocusingStatus(interactingTilesMap[tile] == true)
        }
    }

//region tutorial
    fun onTutorialPageChanged(page: Page) {
        // Only PAGE_4 plays the demo swipe. Moving to any other page stops and clears it.
        when (page) {
            Page.PAGE_4 -> simulateSwipingTiles()
            else -> clearSwipingSimulation()
        }
    }

    /**
     * interpolationRatio runs from 0 at the page being left to 1 at the page being reached. The
     * steps agree on each page's end state: page 1 is scale 0.6 with no shift, page 2 is 0.95
     * shifted by +T, page 3 is 0.95 shifted by -2T, and page 4 is 0.6 with no shift. For example,
     * STEP_1_2 at 0.5 gives scale 0.6 + 0.35 × 0.5 = 0.775 and a shift of 0.5T. Steps not listed
     * leave the layout unchanged.
     */
    fun onTutorialPageChanging(step: Step, interpolationRatio: Float) {
        when (step) {
            Step.STEP_1_2 -> {
                scaleX = MIN_SCALE_VALUE + (MAX_SCALE_VALUE - MIN_SCALE_VALUE) * interpolationRatio
                scaleY = MIN_SCALE_VALUE + (MAX_SCALE_VALUE - MIN_SCALE_VALUE) * interpolationRatio
                translationY = TRANSLATE_AMOUNT * interpolationRatio
            }
            Step.STEP_2_1 -> {
                scaleX = MAX_SCALE_VALUE - (MAX_SCALE_VALUE - MIN_SCALE_VALUE) * interpolationRatio
                scaleY = MAX_SCALE_VALUE - (MAX_SCALE_VALUE - MIN_SCALE_VALUE) * interpolationRatio
                translationY = TRANSLATE_AMOUNT * (1 - interpolationRatio)
            }
            Step.STEP_2_3 -> {
                // At ratio 0 the shift is T (page 2) and at ratio 1 it is T - 3T = -2T (page 3).
                // STEP_3_2 runs the same path in reverse.
                translationY = TRANSLATE_AMOUNT - 3 * TRANSLATE_AMOUNT * interpolationRatio
            }
            Step.STEP_3_2 -> {
                translationY = TRANSLATE_AMOUNT - 3 * TRANSLATE_AMOUNT * (1 - interpolationRatio)
            }
            Step.STEP_4_3 -> {
                scaleX = MIN_SCALE_VALUE + (MAX_SCALE_VALUE - MIN_SCALE_VALUE) * interpolationRatio
                scaleY = MIN_SCALE_VALUE + (MAX_SCALE_VALUE - MIN_SCALE_VALUE) * interpolationRatio
                translationY = - 2 * TRANSLATE_AMOUNT * interpolationRatio
            }
            Step.STEP_3_4 -> {
                scaleX = MAX_SCALE_VALUE - (MAX_SCALE_VALUE - MIN_SCALE_VALUE) * interpolationRatio
                scaleY = MAX_SCALE_VALUE - (MAX_SCALE_VALUE - MIN_SCALE_VALUE) * interpolationRatio
                translationY = 2 * TRANSLATE_AMOUNT * (interpolationRatio - 1)
            }
            else -> {}
        }
    }

    /**
     * Hides the grid's stars, then animates the scale from 1 through 0.4 to 0.6 over 2 seconds.
     * isOnTutorial becomes true when the animation starts, and swipe handling stops from that
     * moment.
     */
    fun startTutorial() {
        if (isStartingTutorial) return
        findViewById<StationTileGrid>(R.id.station_grid).toggleStarsVisibility(false)
        ValueAnimator.ofFloat(NO_SCALE_VALUE, NO_SCALE_VALUE - MIN_SCALE_VALUE, MIN_SCALE_VALUE).apply {
            interpolator = LinearInterpolator()
            duration = 2000L
            addUpdateListener {
                scaleX = it.animatedValue as Float
                scaleY = it.animatedValue as Float
            }
            addListener(object : SimpleAnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    isStartingTutorial = true
                    isOnTutorial = true
                    tutorialAnimationListener?.onStartingAnimationStart()
                }

                override fun onAnimationCompleted() {
                    isStartingTutorial = false
                    tutorialAnimationListener?.onStartingAnimationCompleted()
                }
            })
            start()
        }
    }

    /**
     * Translation is reset at once, not animated. The scale then grows from MIN_SCALE_VALUE to
     * full size in 500 ms, whatever the current scale is. isOnTutorial stays true until the
     * animation completes, so swipes stay blocked until then.
     */
    fun endTutorial() {
        if (isExitingTutorial) return
        translationX = 0f
        translationY = 0f
        findViewById<StationTileGrid>(R.id.station_grid).toggleStarsVisibility(true)
        clearSwipingSimulation()
        ValueAnimator.ofFloat(MIN_SCALE_VALUE, NO_SCALE_VALUE).apply {
            interpolator = LinearInterpolator()
            duration = 500L
            addUpdateListener {
                scaleX = it.animatedValue as Float
                scaleY = it.animatedValue as Float
            }
            addListener(object : SimpleAnimatorListener() {
                override fun onAnimationStart(animation: Animator) {
                    isExitingTutorial = true
                    tutorialAnimationListener?.onEndingAnimationStart()
                }

                override fun onAnimationCompleted() {
                    isExitingTutorial = false
                    isOnTutorial = false
                    tutorialAnimationListener?.onEndingAnimationCompleted()
                }
            })
            start()
        }
    }
//endregion

    private fun startDetectViaStation(point: Point, fingerAtTile: TileView?) {
        touchState.points.iterator().let {
            while (it.hasNext()) {
                val pnt = it.next()

                if (distanceTo(point, pnt) > FINGER_MOVING_THRESHOLD || touchState.focusingTile != findViewByPoint(pnt)) {
                    it.remove()
                }
            }
        }

        touchState.points.add(point)

        postDelayed({
            if (touchState.movingPoint != null) {
                findViewByPoint(touchState.movingPoint!!).let { latestTile ->
                    if (touchState.points.contains(point)
                        && touchState.focusingTile != null && latestTile == fingerAtTile
                    ) {
                        touchState.viaTile = latestTile
                        touchState.points.clear()
                        connector.setViaPoint(connector.getMovingPoint())
                        context.vibrate(100)
                    }
                }
            }
        }, LONG_CLICK_DURATION_THRESHOLD)
    }

    /**
     * Holds the state of one gesture, or of the simulated swipe, in this layout's coordinates.
     * clear() returns every field to its starting value.
     */
    private class TouchState {
        var downPoint: Point? = null
        var movingPoint: Point? = null

        var startTile: TileView? = null
        var focusingTile: TileView? = null
        var viaTile: TileView? = null

        var isFingerMoving: Boolean = false

        var isCheckingForViaStation: Boolean = false
        val points = linkedSetOf<Point>()

        fun clear() {
            downPoint = null
            movingPoint = null

            startTile = null
            focusingTile = null
            viaTile = null

            isFingerMoving = false

            isCheckingForViaStation = false
            points.clear()
        }
    }
}
