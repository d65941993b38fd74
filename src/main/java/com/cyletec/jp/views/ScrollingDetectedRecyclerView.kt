package com.cyletec.jp.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that remembers the vertical direction of its last scroll, so that a scroll
 * listener can tell, once scrolling stops at an edge, whether the user was pulling towards it:
 * [verticalScrollDirection] is positive after scrolling down, negative after scrolling up and
 * 0 before any vertical scroll. A drag against an edge, where the list itself no longer moves,
 * counts too (finger moving up = towards the end of the list).
 */
class ScrollingDetectedRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    var verticalScrollDirection: Int = 0
        private set

    private var lastTouchY = 0f

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastTouchY = e.y
            MotionEvent.ACTION_MOVE -> {
                val dy = lastTouchY - e.y
                if (dy != 0f) {
                    verticalScrollDirection = if (dy > 0) 1 else -1
                }
                lastTouchY = e.y
            }
        }
        return super.onTouchEvent(e)
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        if (dy != 0) {
            verticalScrollDirection = if (dy > 0) 1 else -1
        }
    }
}
