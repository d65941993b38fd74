/*
 * Hosts a bottom sheet whose content is a changing child fragment, and keeps one
 * BottomSheetStateController shared between the host behavior and whichever child is current.
 * bindParentBottomBehavior must run before any behavior callback fires, because it sets the
 * controller's host behavior and the lateinit parent callback. showBottomSheetView installs
 * commonBehaviorCallback, which relays each state change and slide to the parent callback, then to
 * the subclass hooks, then to the child. Emissions on showViewPublisher are debounced and run
 * setUpForNewBottomSheetView on the main thread. That setup hands the controller to the new child,
 * replays the current slide and state to it, resizes the half-expanded height, and re-shows the
 * sheet unless it was force-hidden.
 */
package com.cyletec.core.achitecture.fragment.bottom

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.cyletec.core.achitecture.base.BaseDaggerFragment
import com.cyletec.core.achitecture.fragment.nav.ConsumeBackPressed
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.extensions.common.isViewInLayout
import com.cyletec.utils.impls.android.MultipleScrollableBTSBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

abstract class FacilityBottomSheetFragment : BaseDaggerFragment(), ConsumeBackPressed {

    companion object {
        const val START_HEIGHT_OFFSET = 0.7f
        /**
         * Slide offset above which the subclass fades the shadow out, reaching fully transparent
         * at 1.0.
         */
        const val START_HIDE_SHADOW_OFFSET = 0.98f
    }

    /**
     * The same instance is assigned to each child BottomBaseFragment, so children change the sheet
     * state through it.
     */
    protected val bottomSheetStateController = BottomSheetStateController()
    /**
     * Each emission asks for the current child to be set up again, with bursts within 100 ms
     * merged into one setup.
     */
    protected val showViewPublisher = PublishSubject.create<Boolean>()


    /**
     * Kept so a newly shown child can be told the offset it missed.
     */
    protected var currentSlideOffset = 0f
        private set
    private var showViewDisposable: Disposable? = null
    /**
     * Reading this before bindParentBottomBehavior throws UninitializedPropertyAccessException, so
     * binding must come before the first callback.
     */
    protected lateinit var parentBehaviorCallback: ConsumeBottomSheetCallback
    protected val currentState: Int
        get() = bottomSheetStateController.state

    /**
     * Get the current child on the screen
     * To override behavior for each child
     */
    abstract fun getCurrentBottomFragment(): Fragment?

    open val currentFragmentBottomSheetState: Int?
        get() = (getCurrentBottomFragment() as? BottomBaseFragment)?.bottomSheetState

    private val commonBehaviorCallback = object : MultipleScrollableBTSBehavior.BottomSheetCallback {
        @SuppressLint("SwitchIntDef")
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Order of delivery is parent, then subclass hook, then child, and the child only gets
            // it while its view is in the layout.
            parentBehaviorCallback.onBottomSheetStateChanged(newState)
            onBottomSheetStateChanged(bottomSheet, newState)

            if (getCurrentBottomFragment()?.isViewInLayout == true) {
                (getCurrentBottomFragment() as? ConsumeBottomSheetCallback)?.onBottomSheetStateChanged(
                    newState
                )
            }

            when (newState) {
                BottomSheetBehavior.STATE_DRAGGING,
                BottomSheetBehavior.STATE_EXPANDED,
                BottomSheetBehavior.STATE_COLLAPSED,
                BottomSheetBehavior.STATE_HIDDEN,
                BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                    (getCurrentBottomFragment() as? BottomBaseFragment)?.isAutoDragDrawer = false

                    // STATE_SETTLING is not listed above, so a queued pendingState is applied only
                    // once the sheet reaches a resting state, never mid-drag or mid-settle.
                    if (newState != BottomSheetBehavior.STATE_DRAGGING) {
                        bottomSheetStateController.pendingState?.let {
                            bottomSheetStateController.state = it
                        }
                    }
                }
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            parentBehaviorCallback.onBottomSheetSlide(slideOffset)
            onBottomSheetSlide(bottomSheet, slideOffset)
            // Stored after the parent and the hook have run, and the child receives the stored
            // value.
            currentSlideOffset = slideOffset

            (getCurrentBottomFragment() as? ConsumeBottomSheetCallback)?.onBottomSheetSlide(
                currentSlideOffset
            )
        }
    }

    open fun onBottomSheetSlide(bottomSheet: View, slideOffset: Float) {
        /* No-Op by default */
    }

    open fun onBottomSheetStateChanged(bottomSheet: View, newState: Int) {
        /* No-Op by default */
    }

    open fun onFragmentStackChanged(from: Fragment?) {
        /* No-Op by default */
    }

    /**
     * to bind the Bottom Behavior Group Fragment
     */
    fun bindParentBottomBehavior(
        bottomHostBehavior: MultipleScrollableBTSBehavior<View>,
        parentBehaviorCallback: ConsumeBottomSheetCallback,
        hideImmediately: Boolean = true
    ) {
        bottomSheetStateController.bottomHostBehavior = bottomHostBehavior
        this.parentBehaviorCallback = parentBehaviorCallback
        // With the default true, binding also hides the sheet and sets forceToHide.
        if (hideImmediately) {
            hideBottomSheetLayout()
        }
    }

    fun collapsedBottomLayout(
        force: Boolean = false
    ) {
        // A child that is not a BottomBaseFragment, or no child at all, counts as allowing
        // collapse.
        val autoCollapse = (getCurrentBottomFragment() as? BottomBaseFragment)?.shouldAutoCollapse
            ?: true

        if (autoCollapse || force) {
            // Hidden or moving sheets are left alone, so a collapse never reveals a hidden sheet
            // or interrupts a drag or settle.
            if (bottomSheetStateController.state == BottomSheetBehavior.STATE_HIDDEN ||
                bottomSheetStateController.state == BottomSheetBehavior.STATE_SETTLING ||
                bottomSheetStateController.state == BottomSheetBehavior.STATE_DRAGGING
            ) {
                // No-op
            } else {
                bottomSheetStateController.state = if (bottomSheetStateController.isEnableQuarterExpanded) {
                    7 /* quarter expanded */
                } else {
                    BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }
    }

    private fun setUpForNewBottomSheetView() {
        getCurrentBottomFragment()?.let {
            (it as? BottomBaseFragment)?.let { bottomBaseFragment ->
                /* Set the common bottom sheet state controller for the new fragment to change the state of bottom sheet */
                bottomBaseFragment.bottomSheetStateController = bottomSheetStateController

                // State is replayed only when the child's view is already laid out, since a child
                // without a view has nothing to update.
                if (it.isViewInLayout) {
                    bottomBaseFragment.onRepresent()
                    bottomBaseFragment.onBottomSheetSlide(currentSlideOffset)
                    bottomBaseFragment.onBottomSheetStateChanged(bottomSheetStateController.state)
                }

                animateNewHalfExpandedHeight()

                // forceToHide set by hideBottomSheetLayout keeps navigation from bringing a hidden
                // sheet back.
                if (!bottomSheetStateController.forceToHide) {
                    /* When the bottom Sheet is not hidden totally, re-apply the GroupBottom behavior into the new Fragment */
                    showBottomSheetView(true)
                }
            }
        }
    }

    private fun animateNewHalfExpandedHeight() {
        // Resolves the child's dimension resource to pixels, falling back to 0 when there is no
        // BottomBaseFragment child, no resource id or no context.
        val currentHalfExpandHeight =
            (getCurrentBottomFragment() as? BottomBaseFragment)?.halfExpandedHeightResId?.let {
                context?.let { c ->
                    c.getDimensionPixel(it)
                } ?: 0
            } ?: 0

        if (bottomSheetStateController.state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            // While half-expanded, the new height is applied 100 ms later; if the fragment has no
            // view, postDelayed is never reached and the height is not updated.
            view?.postDelayed({
                bottomSheetStateController.setHalfExpandedHeight(currentHalfExpandHeight)
            }, 100L)
        } else {
            bottomSheetStateController.setHalfExpandedHeight(currentHalfExpandHeight)
        }
    }

    /**
     * Color of the Bottom Sheet Layout at its Collapsed state
     */
    fun currentHeaderColor(): Int = (getCurrentBottomFragment() as? BottomBaseFragment)?.getHeaderPrimaryColor() ?: 0

    /**
     * this method helps control the flow of bottomSheet backPress
     */
    override fun getCanGoBack(): Boolean =
        false

    protected fun hideBottomSheetLayout() {
        // Set before the state so setup triggered by later navigation does not show the sheet
        // again.
        bottomSheetStateController.forceToHide = true
        bottomSheetStateController.state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun onBackPressed(): Boolean? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /* start catching show view publisher for setting up new stuff*/
        showViewDisposable = showViewPublisher.debounce(100L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                this.setUpForNewBottomSheetView()
            }
    }

    protected fun showBottomSheetView(isForcedCallFromBottomGroup: Boolean = true) {
        bottomSheetStateController.bottomHostBehavior?.apply {
            this.isFitToContents = false
        }
        bottomSheetStateController.setUpQuarterExpandedState(false)
        // Replaces whatever callback the host behavior had, so only this fragment's relay is
        // active.
        bottomSheetStateController.bottomHostBehavior?.bottomSheetCallback = commonBehaviorCallback

        (getCurrentBottomFragment() as? BottomBaseFragment)?.let {
            it.setupBottomBehavior(bottomSheetStateController.bottomHostBehavior)
            /* Set the common bottom sheet state controller for the new fragment to change the state of bottom sheet */
            it.bottomSheetStateController = bottomSheetStateController
        }
        /* only show the Bottom Layout when forced or when it is currently hidden */
        if (isForcedCallFromBottomGroup || bottomSheetStateController.state == BottomSheetBehavior.STATE_HIDDEN) {
            /*
                Get the desire state of the Current GroupBottom Fragment
                Set that state to be the new current state
                otherwise, just use the Half Expanded state by default
             */
            val shouldShowUpState = currentFragmentBottomSheetState ?: BottomSheetBehavior.STATE_HALF_EXPANDED
            animateNewHalfExpandedHeight()
            // Cleared before the state is set so the sheet counts as shown when the state change
            // arrives.
            bottomSheetStateController.forceToHide = false
            bottomSheetStateController.state = shouldShowUpState
        }
    }

    override fun onDestroyView() {
        // Detached first so the behavior stops calling into this fragment after its view is gone.
        bottomSheetStateController.bottomHostBehavior?.bottomSheetCallback = null
        showViewDisposable?.dispose()
        super.onDestroyView()
    }

}
