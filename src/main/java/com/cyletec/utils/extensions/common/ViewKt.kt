/*
 * Extension helpers for Android views, text fields, drawers and RecyclerView. Several of them
 * register a one-shot listener (layout change, global layout, window insets, drawer event) that
 * removes itself before or right after running the caller's callback, so each callback fires once
 * per call. Others adjust layout params, padding, visibility or alpha directly, and the
 * icon-ellipsis helper sets text, waits for a layout pass, then rewrites the text.
 */
@file:JvmName("ViewKt")

package com.cyletec.utils.extensions.common

import android.os.Build
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import com.cyletec.utils.annotations.GeneratedJacocoIgnore

import kotlin.math.absoluteValue

/**
 * Alpha levels applied by normalAlpha, disableAlpha and highlightAlpha below.
 */
const val NORMAL_ALPHA = 1F
const val DISABLED_ALPHA = 0.3F
const val HIGHLIGHT_ALPHA = 0.65F

@GeneratedJacocoIgnore
fun View.doOnNextLayout(action: (view: View) -> Unit) {
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            view: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            // Removing the listener before calling action makes it one-shot, so a relayout
            // triggered inside action does not call it again.
            view.removeOnLayoutChangeListener(this)
            action(view)
        }
    })
}

@GeneratedJacocoIgnore
fun <T : View> T.doAfterLayoutChanged(block: T.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed first so the block runs for only one global layout pass, even if it changes
            // the layout.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            block(this@doAfterLayoutChanged)
        }
    })
}

@GeneratedJacocoIgnore
fun View.setPaddingTop(top: Int) {
    setPadding(paddingLeft, top, paddingRight, paddingBottom)
}

@GeneratedJacocoIgnore
fun View.setPaddingRelative(padding: Int) {
    setPaddingRelative(padding, padding, padding, padding)
}

@GeneratedJacocoIgnore
fun View.setLayoutSize(width: Int, height: Int) {
    // A view with no params yet gets a fresh ViewGroup.LayoutParams(0, 0) that is then filled in.
    // Params are reassigned only when a value differs, because assigning layoutParams asks for a
    // new layout.
    val params = layoutParams ?: ViewGroup.LayoutParams(0, 0)
    if (params.width != width || params.height != height) {
        params.width = width
        params.height = height
        layoutParams = params
    }
}

@GeneratedJacocoIgnore
fun View.setLayoutParamHeight(height: Int) {
    val params = layoutParams ?: ViewGroup.LayoutParams(0, 0)
    if (params.height != height) {
        params.height = height
        layoutParams = params
    }
}

@GeneratedJacocoIgnore
fun View.setLayoutParamWidth(width: Int) {
    val params = layoutParams ?: ViewGroup.LayoutParams(0, 0)
    if (params.width != width) {
        params.width = width
        layoutParams = params
    }
}

val View.centerX: Float
    get() {
        val parent = parent as? ViewGroup
        val parentPadding = parent?.paddingStart ?: 0
        val parentMargin = (parent?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginStart ?: 0

        // Adds the parent's start padding and start margin to x plus half the width. Width is
        // halved as an Int, so width 101 at x 10 with parent padding 8 and no margin gives 10 + 50
        // + 8 = 68.
        return x + width / 2 + parentPadding + parentMargin
    }

@GeneratedJacocoIgnore
fun View.setThrottleClickListener(
    throttle: Long = 200,
    onClicked: (view: View) -> Unit
) {
    setOnClickListener(object : View.OnClickListener {
        override fun onClick(v: View) {
            // The view stops taking clicks and becomes clickable again after throttle milliseconds
            // (200 by default). The callback runs after the re-enable is scheduled, so repeat taps
            // inside that window are dropped.
            v.isClickable = false
            v.postDelayed({
                v.isClickable = true
            }, throttle)
            onClicked(v)
        }
    })
}

@GeneratedJacocoIgnore
fun View.requestDisplayCutoutHeight(receivedHeight: (Int) -> Unit) {
    // Display cutouts are read only on API 28 and up. On older versions no listener is set and
    // receivedHeight is never called.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        setOnApplyWindowInsetsListener(object : View.OnApplyWindowInsetsListener {
            override fun onApplyWindowInsets(v: View, insets: WindowInsets): WindowInsets {
                val displayCutout = insets.displayCutout
                // Only the first bounding rect's height is reported. The listener is removed once
                // a cutout is found, but every pass returns insets with the cutout consumed.
                if (displayCutout != null && displayCutout.boundingRects.size > 0) {
                    val height = displayCutout.boundingRects[0].height().absoluteValue
                    receivedHeight(height)
                    setOnApplyWindowInsetsListener(null)
                }
                return insets.consumeDisplayCutout()
            }
        })
    }
}

@GeneratedJacocoIgnore
fun View.shouldGone(gone: Boolean) {
    visibility = if (gone) {
        View.GONE
    } else {
        View.VISIBLE
    }
}

@GeneratedJacocoIgnore
fun View.normalAlpha() {
    alpha = NORMAL_ALPHA
}

@GeneratedJacocoIgnore
fun View.disableAlpha() {
    alpha = DISABLED_ALPHA
}

@GeneratedJacocoIgnore
fun View.highlightAlpha() {
    alpha = HIGHLIGHT_ALPHA
}

@GeneratedJacocoIgnore
fun View.exactTranslationX(offset: Float) {
    // Despite its name, parentWidth holds half of this view's own width. An offset of 20 on a 100
    // px wide view gives translationX 70.
    val parentWidth = width / 2
    translationX = offset + parentWidth
}

@GeneratedJacocoIgnore
fun ViewGroup.firstOrNull(predicate: (View) -> Boolean): View? {
    // Only direct children are checked, in index order. The first match wins.
    for (i in 0 until childCount) {
        val view = getChildAt(i)
        if (predicate(view)) {
            return view
        }
    }
    return null
}

@GeneratedJacocoIgnore
fun ViewGroup.forEachChild(action: (View) -> Unit) {
    for (i in 0 until childCount) {
        val view = getChildAt(i)
        action(view)
    }
}

/**
 * Collects the matching direct children into a new list. It is empty when nothing matches.
 */
@GeneratedJacocoIgnore
fun ViewGroup.filter(predicate: (View) -> Boolean): ArrayList<View> = (0 until childCount)
    .map { getChildAt(it) }
    .filterTo(ArrayList()) { predicate(it) }

@GeneratedJacocoIgnore
fun ViewGroup.inflateChild(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)

@GeneratedJacocoIgnore
fun TextView.setLinkSpannable(spannable: Spannable) {
    // LinkMovementMethod makes clickable spans in the text respond to taps.
    movementMethod = LinkMovementMethod.getInstance()
    setText(spannable, TextView.BufferType.SPANNABLE)
}

@GeneratedJacocoIgnore
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // The Editable is turned into a String before it is passed on, so the callback gets
            // the full current text after each change.
            afterTextChanged.invoke(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    })
}

@GeneratedJacocoIgnore
fun DrawerLayout.openDrawer(gravity: Int, onOpen: () -> Unit = { }) {
    // The drawer opens with animation. The listener then waits for the opened event, runs onOpen
    // once and removes itself.
    openDrawer(gravity, true)
    addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerOpened(drawerView: View) {
            onOpen()
            removeDrawerListener(this)
        }
    })
}

@GeneratedJacocoIgnore
fun DrawerLayout.closeDrawer(gravity: Int, onClose: () -> Unit = { }) {
    closeDrawer(gravity, true)
    addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
        override fun onDrawerClosed(drawerView: View) {
            onClose()
            removeDrawerListener(this)
        }
    })
}

@GeneratedJacocoIgnore
fun DrawerLayout.toggleDrawer(gravity: Int, onActionEnd: () -> Unit = { }) {
    // The current state picks the direction: an open drawer is closed, otherwise it is opened. The
    // matching one-shot listener runs onActionEnd when that animation ends.
    val listener = when {
        isDrawerOpen(gravity) -> {
            closeDrawer(gravity, true)
            object : DrawerLayout.SimpleDrawerListener() {
                override fun onDrawerClosed(drawerView: View) {
                    onActionEnd()
                    removeDrawerListener(this)
                }
            }
        }
        else -> {
            openDrawer(gravity, true)
            object : DrawerLayout.SimpleDrawerListener() {
                override fun onDrawerOpened(drawerView: View) {
                    onActionEnd()
                    removeDrawerListener(this)
                }
            }
        }
    }
    addDrawerListener(listener)
}

@GeneratedJacocoIgnore
fun RecyclerView.scrollToAbsolutePosition(position: Int, dx: Int) {
    // Scrolls by the difference between the targets and the current offsets. With a horizontal
    // offset of 300, position 500 scrolls 200 px right; dx is used as the vertical target.
    scrollBy(position - computeHorizontalScrollOffset(), dx - computeVerticalScrollOffset())
}

@GeneratedJacocoIgnore
fun SnapHelper.getSnapPosition(recyclerView: RecyclerView): Int {
    // Returns -1 when there is no layout manager or no view to snap to, otherwise that view's
    // adapter position.
    val layoutManager = recyclerView.layoutManager ?: return -1
    val snapView = findSnapView(layoutManager) ?: return -1
    return layoutManager.getPosition(snapView)
}

@GeneratedJacocoIgnore
fun TextView.requestLineCount(lineCount: (Int) -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // lineCount is only valid after layout, so it is read in the next global layout
                // pass and the listener is dropped first.
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                lineCount(this@requestLineCount.lineCount)
            }
        }
    )
}

@GeneratedJacocoIgnore
fun TextView.ellipsizeEndWithIcon(
    @DrawableRes drawableId: Int,
    textString: String
) {
    // Four spaces are appended. The last one carries the icon, and the others leave room for the
    // dots if the text is cut.
    val ending = "    " // ellipsis + icon reserve space
    val fullText = textString + ending
    val imageSpan = ImageSpan(context, drawableId, ImageSpan.ALIGN_BASELINE)
    val spannable = SpannableStringBuilder(fullText).apply {
        setSpan(imageSpan, length - 1, length, SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE)
    }
    this.text = spannable
    // Posted so that the TextView has a layout whose ellipsis count can be read.
    post { manualEllipsizeEnd(this, fullText, imageSpan) }
}

@GeneratedJacocoIgnore
private fun manualEllipsizeEnd(textView: TextView, original: String, imageSpan: ImageSpan) {
    val layout = textView.layout ?: return
    if (layout.lineCount > 0 && layout.getEllipsisCount(layout.lineCount - 1) > 0) {
        // The characters the layout hid on the last line are trimmed from the end. With a 24-char
        // original and 6 hidden, cutIndex is 18, and chars 14 to 17 become "....".
        val cutIndex = original.length - layout.getEllipsisCount(layout.lineCount - 1)
        val newText = original.substring(0, cutIndex).replaceRange(cutIndex - 4, cutIndex, "....")
        val span = SpannableStringBuilder(newText).apply {
            // The icon span moves onto the last character of the trimmed text, which replaces the
            // final dot.
            setSpan(imageSpan, newText.length - 1, newText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        textView.text = span
    }
}

/**
 * Enabled views get alpha 1, disabled ones alphaValue. For a ViewGroup only its direct children
 * are changed, not the group itself.
 */
fun View.setViewStateAlpha(alphaValue: Float = 0.5F) {
    val alpha = if (isEnabled) 1F else alphaValue
    if (this is ViewGroup) {
        for (i in 0 until childCount) {
            getChildAt(i).alpha = alpha
        }
    } else {
        this.alpha = alpha
    }
}
