package com.cyletec.core.achitecture.fragment.bottom

import android.view.View
import com.cyletec.utils.annotations.GeneratedJacocoIgnore
import com.cyletec.utils.impls.android.MultipleScrollableBTSBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Bottom Sheet state controller
 * - setup and control the state of the bottom host fragment
 * - keep the expected state when drawer is in settling state
 * - Managing drawer allows drag
 */
class BottomSheetStateController {

	/**
	 * Reads as STATE_HIDDEN when no behavior is attached, and setting it then does nothing.
	 */
	var state: Int
		get() = bottomHostBehavior?.state ?: BottomSheetBehavior.STATE_HIDDEN
		set(newState) {
			// While settling, the request is only stored in pendingState and not applied; a later
			// request overwrites it.
			if (state == BottomSheetBehavior.STATE_SETTLING) {
				// keep the new drawer state while the current drawer state is settling.
				pendingState = newState
				return
			} else {
				pendingState = null
			}

			// While forceToHide is set, only hiding is allowed
			if (forceToHide && newState != BottomSheetBehavior.STATE_HIDDEN) return

			bottomHostBehavior?.let { bottomBehavior ->
				// set allow drag
				bottomBehavior.setAllowDragAction(isAllowDragAction && newState != BottomSheetBehavior.STATE_HIDDEN)
				// a hideable sheet gets its state first, otherwise it is made hideable (or not) before the state is set
				if (bottomBehavior.isHideable) {
					bottomBehavior.state = newState
					bottomBehavior.isHideable = newState == BottomSheetBehavior.STATE_HIDDEN
				} else {
					bottomBehavior.isHideable = newState == BottomSheetBehavior.STATE_HIDDEN
					bottomBehavior.state = newState
				}
			}
		}

	val isEnableQuarterExpanded: Boolean
		get() {
			// Reports false when no behavior is attached.
			return bottomHostBehavior?.isEnableQuarterExpanded ?: false
		}

	fun setUpQuarterExpandedState(enabled: Boolean, peekHeight: Int? = null) {
		bottomHostBehavior?.apply {
			setEnabledQuarterExpandedState(enabled)
			// A null peekHeight toggles the quarter state but leaves its height unchanged.
			peekHeight?.apply {
				setQuarterExpandedHeight(this)
			}
		}
	}

	@GeneratedJacocoIgnore
	fun setPeekHeight(peekHeight: Int) {
		bottomHostBehavior?.peekHeight = peekHeight
	}

	@GeneratedJacocoIgnore
	fun setHalfExpandedHeight(halfHeight: Int) {
		bottomHostBehavior?.setHalfExpandedHeight(halfHeight)
	}

	// dismiss flag, whenever this flag is true, the drawer can only be hidden
	var forceToHide = false

	// behavior of the bottom host view
	var bottomHostBehavior: MultipleScrollableBTSBehavior<View>? = null

	// allowed drag in drawer state
	var isAllowDragAction = true

	// pending state, requested while the drawer was in STATE_SETTLING state
	var pendingState: Int? = null
}
