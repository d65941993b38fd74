/*
 * Drives the custom bottom sheet behavior inside a real CoordinatorLayout: setting states in code,
 * switching the quarter and hidden states on and off, and dragging through nested scrolls. setUp
 * gives the sheet a 100 px peek, a 200 px quarter and a 300 px half height, all measured from the
 * bottom, and records every reported state. settle advances the main looper two seconds so
 * settling animations finish before anything is read.
 */
package com.cyletec.utils.impls.android

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_DRAGGING
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HALF_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_SETTLING
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MultipleScrollableBTSBehaviorTest {

    private lateinit var parent: CoordinatorLayout
    private lateinit var sheet: FrameLayout
    private lateinit var behavior: MultipleScrollableBTSBehavior<View>
    /**
     * Never cleared, so each test sees only the changes made after setUp's settle.
     */
    private val states = mutableListOf<Int>()

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        parent = CoordinatorLayout(activity)
        sheet = FrameLayout(activity)
        // The behavior is set through the layout params before the view is laid out; from(sheet)
        // below returns this instance.
        parent.addView(sheet, CoordinatorLayout.LayoutParams(-1, -1).apply { behavior = MultipleScrollableBTSBehavior<View>() })
        activity.setContentView(parent)
        behavior = MultipleScrollableBTSBehavior.from(sheet)
        behavior.peekHeight = 100
        behavior.setHalfExpandedHeight(300)
        behavior.setQuarterExpandedHeight(200)
        behavior.bottomSheetCallback = object : MultipleScrollableBTSBehavior.BottomSheetCallback {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                states += newState
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
        settle()
    }

    /**
     * idleFor runs the looper for two seconds of test time, long enough for a settle animation to
     * end.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private val height get() = parent.height

    @Test
    fun settlesIntoEachStateAtItsHeight() {
        // Collapsed means the top sits one peek height above the bottom: with a 640 px parent the
        // top is 540.
        assertEquals(height - 100, sheet.top)
        behavior.state = STATE_HALF_EXPANDED
        // The state reads settling at once; the target state is reported only when the animation
        // ends.
        assertEquals(STATE_SETTLING, behavior.state)
        settle()
        assertEquals(listOf(STATE_SETTLING, STATE_HALF_EXPANDED), states)
        // The height from the bottom is the parent height minus the sheet's top, here 300.
        assertEquals(300, behavior.viewHeightFromBottom)
        assertEquals(300, behavior.halfExpandedViewHeight)

        // With an offset of 40 the expanded sheet stops 40 px below the parent's top.
        behavior.expandedOffset = 40
        behavior.state = STATE_EXPANDED
        settle()
        assertEquals(40, sheet.top)
    }

    @Test
    fun hiddenAndQuarterStatesNeedToBeEnabled() {
        behavior.state = STATE_HIDDEN
        behavior.state = MultipleScrollableBTSBehavior.STATE_QUARTER_EXPANDED
        settle()
        assertEquals(STATE_COLLAPSED, behavior.state)
        // While not enabled, both requests are ignored: the sheet stays collapsed and no callback
        // fires.
        assertEquals(emptyList<Int>(), states)

        behavior.setEnabledQuarterExpandedState(true)
        behavior.state = MultipleScrollableBTSBehavior.STATE_QUARTER_EXPANDED
        settle()
        assertEquals(200, behavior.viewHeightFromBottom)
        // Turning the quarter state off collapses a sheet that sits in it.
        behavior.setEnabledQuarterExpandedState(false)
        settle()
        assertEquals(STATE_COLLAPSED, behavior.state)

        behavior.isHideable = true
        behavior.state = STATE_HIDDEN
        settle()
        // Hidden puts the top at the parent's bottom, so nothing of the sheet is left above it.
        assertEquals(0, behavior.viewHeightFromBottom)
        // A hidden sheet that may no longer hide comes back collapsed.
        behavior.isHideable = false
        settle()
        assertEquals(height - 100, sheet.top)
    }

    @Test
    fun aStateSetWhileSettlingIsTheOneTheSheetEndsIn() {
        behavior.state = STATE_HALF_EXPANDED
        behavior.state = STATE_EXPANDED
        settle()
        // expandedOffset is left at its default here, so the expanded top is 0.
        assertEquals(0, sheet.top)
        assertEquals(STATE_EXPANDED, behavior.state)
    }

    @Test(expected = IllegalArgumentException::class)
    fun draggingIsNotAStateToSet() {
        // Dragging only comes from touch, so the setter rejects it.
        behavior.state = STATE_DRAGGING
    }

    @Test
    fun anyScrollingChildDragsTheSheetToTheNextStateInItsDirection() {
        // With the quarter state on there is a stop between collapsed and half-expanded.
        behavior.setEnabledQuarterExpandedState(true)
        val list = FrameLayout(parent.context)
        val consumed = IntArray(2)

        // Up from collapsed: the quarter state is the next one above.
        behavior.onStartNestedScroll(parent, sheet, sheet, list, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
        behavior.onNestedPreScroll(parent, sheet, list, 0, 30, consumed, ViewCompat.TYPE_TOUCH)
        // consumed[1] is the vertical part; the sheet took the whole 30 px.
        assertEquals(30, consumed[1])
        assertEquals(STATE_DRAGGING, behavior.state)
        behavior.onStopNestedScroll(parent, sheet, list, ViewCompat.TYPE_TOUCH)
        settle()
        // A 30 px move upward is enough to settle into the next state above rather than falling
        // back.
        assertEquals(MultipleScrollableBTSBehavior.STATE_QUARTER_EXPANDED, behavior.state)

        // Down from half-expanded, past the quarter height: collapsed is the next one below.
        behavior.state = STATE_HALF_EXPANDED
        settle()
        behavior.onStartNestedScroll(parent, sheet, sheet, list, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
        // From 300 px the sheet moves to 150 px, under the 200 px quarter height.
        behavior.onNestedPreScroll(parent, sheet, list, 0, -150, consumed, ViewCompat.TYPE_TOUCH)
        behavior.onStopNestedScroll(parent, sheet, list, ViewCompat.TYPE_TOUCH)
        settle()
        assertEquals(STATE_COLLAPSED, behavior.state)

        // Without drag permission the sheet doesn't take part in nested scrolls.
        behavior.setAllowDragAction(false)
        // onStartNestedScroll returns false, so later scroll events are not offered to the sheet.
        assertFalse(behavior.onStartNestedScroll(parent, sheet, sheet, list, ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH))
    }
}
