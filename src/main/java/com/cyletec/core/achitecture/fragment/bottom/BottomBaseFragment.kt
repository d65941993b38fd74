/*
 * Base for fragments shown inside a bottom sheet that animates registered views as the sheet
 * slides. Subclasses register views through the protected add methods. Each onBottomSheetSlide
 * call then maps the slide offset into alpha, enabled state, margin-start or height for those
 * views, each group with its own start threshold. Sheet state changes go through
 * bottomSheetStateController, which must be assigned before expandedToHalf has any effect.
 */
package com.cyletec.core.achitecture.fragment.bottom

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.cyletec.core.R
import com.cyletec.core.achitecture.base.BaseDaggerFragment
import com.cyletec.core.achitecture.fragment.nav.ConsumeBackPressed
import com.cyletec.utils.impls.android.MultipleScrollableBTSBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior

abstract class BottomBaseFragment : BaseDaggerFragment(), ConsumeBottomSheetCallback, ConsumeBackPressed {

	open val bottomSheetState: Int = BottomSheetBehavior.STATE_HALF_EXPANDED
	var bottomSheetStateController: BottomSheetStateController? = null

	override fun getCanGoBack(): Boolean = false

	private val hiddenViewsWhenExpanded = mutableSetOf<View>()
	private val shownViewsWhenExpanded = mutableSetOf<View>()
	/**
	 * Each value holds the start margin, the end margin and an optional callback.
	 */
	private val marginChangedViewWhenExpanded = mutableMapOf<View, Triple<Int, Int, (() -> Unit)?>>()
	private val heightChangedViewWhenExpanded = mutableMapOf<View, Triple<Int, Int, (() -> Unit)?>>()
	/**
	 * Set to true by expandedToHalf just before it changes the state; nothing in this class resets
	 * it.
	 */
	var isAutoDragDrawer = false

	open val shouldAutoCollapse = true

	@ColorInt
	open fun getHeaderPrimaryColor(): Int {
		// Falls back to 0 when the fragment has no context.
		return context?.let { ContextCompat.getColor(it, R.color.drawerCommonColor) } ?: 0
	}

	@DimenRes
	open val halfExpandedHeightResId: Int? = R.dimen.drawer_common_half_expanded_height

	open fun setupBottomBehavior(behavior: MultipleScrollableBTSBehavior<View>?) {}

	/**
	 * Offset thresholds at which hiding, showing and margin changes begin; each animation runs
	 * from its threshold up to offset 1.
	 */
	open val hiddenOffset = 0.98f
	open val shownOffset = 0.9f
	open val marginChangedOffset = 0.8f

	@CallSuper
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Consume all touch events in Bottom Page
		view.isClickable = true
	}

	open fun onRepresent() {
		// Does nothing by default
	}

	override fun onBottomSheetSlide(slideOffset: Float) {
		// Skips updates once the fragment is no longer attached, so registered views of a removed
		// page are not touched.
		if (isAdded && !isDetached) {
			updateViewState(slideOffset)
		}
	}

	private fun updateViewState(slideOffset: Float) {
		handleHiddenView(slideOffset)
		handleMarginChangedView(slideOffset)
		handleShownView(slideOffset)
		handleHeightChangedView(slideOffset)
	}

	private fun handleHeightChangedView(slideOffset: Float) {
		if (heightChangedViewWhenExpanded.isNotEmpty()) {
			// The 0.7 threshold is fixed here, unlike the other groups. For example, offset 0.85
			// gives (0.15 / 0.3) = 0.5, so the height lands halfway between the from and end
			// heights.
			val revealPercent = if (slideOffset > 0.7f) (slideOffset - 0.7f) / (1 - 0.7f) else 0f
			heightChangedViewWhenExpanded.forEach { (view, value) ->
				val layoutParams = view.layoutParams ?: return@forEach
				val newHeight = (value.first + ((value.second - value.first) * revealPercent)).toInt()
				if (newHeight != layoutParams.height) {
					layoutParams.height = newHeight
					view.layoutParams = layoutParams
					// The callback runs only when the height actually changed on an update at
					// exactly 1f. A view already at its end height gets no call.
					if (slideOffset == 1f) {
						value.third?.invoke()
					}
				}
			}
		}
	}

	private fun handleHiddenView(slideOffset: Float) {
		if (hiddenViewsWhenExpanded.isNotEmpty()) {
			// With hiddenOffset 0.98, offset 0.99 gives alpha 1 - 0.01 / 0.02 = 0.5. At offset 1
			// the alpha reaches 0, which also disables the view and makes it not clickable.
			val alpha = if (slideOffset > hiddenOffset) 1f - ((slideOffset - hiddenOffset) / (1 - hiddenOffset)) else 1f
			hiddenViewsWhenExpanded.forEach { v ->
				v.alpha = alpha
				v.isEnabled = alpha > 0f
				v.isClickable = alpha > 0f
			}
		}
	}

	private fun handleMarginChangedView(slideOffset: Float) {
		if (marginChangedViewWhenExpanded.isNotEmpty()) {
			// Views whose params are not MarginLayoutParams are silently ignored.
			val revealPercent = if (slideOffset > marginChangedOffset) (slideOffset - marginChangedOffset) / (1 - marginChangedOffset) else 0f
			marginChangedViewWhenExpanded.forEach { (view, value) ->
				(view.layoutParams as? ViewGroup.MarginLayoutParams)?.let { layoutParams ->
					val newMarginStart = (value.first + ((value.second - value.first) * revealPercent)).toInt()
					if (newMarginStart != layoutParams.marginStart) {
						layoutParams.marginStart = newMarginStart
						view.layoutParams = layoutParams
						if (slideOffset == 1f) {
							value.third?.invoke()
						}
					}
				}
			}
		}
	}

	private fun handleShownView(slideOffset: Float) {
		if (shownViewsWhenExpanded.isNotEmpty()) {
			// With shownOffset 0.9, offset 0.95 gives alpha 0.5. Below the threshold the view
			// stays invisible and disabled.
			val alpha = if (slideOffset > shownOffset) (slideOffset - shownOffset) / (1 - shownOffset) else 0f
			shownViewsWhenExpanded.forEach { v ->
				v.alpha = alpha
				v.isEnabled = alpha > 0f
				v.isClickable = alpha > 0f
			}
		}
	}

	@CallSuper
	override fun onBottomSheetStateChanged(newState: Int) {}

	@CallSuper
	override fun onBackPressed(): Boolean? {
		return false
	}

	protected fun expandedToHalf() {
		// This returns early when the sheet is already half expanded. It does nothing when no
		// controller is set.
		if (bottomSheetStateController?.state == BottomSheetBehavior.STATE_HALF_EXPANDED) return
		bottomSheetStateController?.let { controller ->
			isAutoDragDrawer = true
			controller.state = BottomSheetBehavior.STATE_HALF_EXPANDED
		}
	}

	protected fun addMarginChangedViewWhenExpanded(view: View, fromMargin: Int, endMargin: Int, callback: (() -> Unit)? = null) {
		// Registering the same view again replaces its earlier margins and callback.
		marginChangedViewWhenExpanded[view] = Triple(fromMargin, endMargin, callback)
	}

	protected fun addHeightChangedViewWhenExpanded(view: View, fromHeight: Int, endHeight: Int, callback: (() -> Unit)? = null) {
		heightChangedViewWhenExpanded[view] = Triple(fromHeight, endHeight, callback)
	}

	protected fun addHiddenViewsWhenExpanded(vararg view: View) {
		hiddenViewsWhenExpanded.addAll(view)
	}

	protected fun addShownViewsWhenExpanded(vararg view: View) {
		shownViewsWhenExpanded.addAll(view)
	}

	/**
	 * Clearing stops further updates but leaves views at their last alpha, margin and height.
	 */
	protected fun clearViewAnimationWhenExpanded() {
		heightChangedViewWhenExpanded.clear()
		hiddenViewsWhenExpanded.clear()
		shownViewsWhenExpanded.clear()
		marginChangedViewWhenExpanded.clear()
	}
}
