/*
 * Hosts a nested NavHostFragment inside a bottom sheet and fades a shadow as the sheet slides.
 * onViewCreated finds the host in the inflated layout, installs a listener and then assigns
 * navGraph. After each navigation, the listener hands the sheet's state controller to the
 * destination if it is a BottomBaseFragment, reports the stack change and emits true on
 * showViewPublisher. Back handling and getCanGoBack delegate to the host, which must be
 * initialized first.
 */
package com.cyletec.core.achitecture.fragment.bottom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.cyletec.core.R
import com.cyletec.core.achitecture.fragment.nav.FragmentNavListener
import com.cyletec.core.achitecture.fragment.nav.NavGraph
import com.cyletec.core.achitecture.fragment.nav.NavHostFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior

abstract class NavGraphBottomSheetFragment<T : NavGraph> : FacilityBottomSheetFragment() {

    protected lateinit var navHostFragment: NavHostFragment

    /**
     * Resolved once on first slide; if no context is attached then, null is cached and no shadow
     * is ever drawn.
     */
    private val shadowBackground by lazy {
        context?.let {
            ContextCompat.getDrawable(it, R.drawable.bg_drawer_shadow)
        }
    }

    override fun getCanGoBack(): Boolean =
        navHostFragment.canGoBack

    protected abstract val navGraph: T

    /**
     * While the sheet is hidden it returns false without asking the nested host.
     */
    override fun onBackPressed(): Boolean? =
        if (bottomSheetStateController.state == BottomSheetBehavior.STATE_HIDDEN) {
            false
        } else
            navHostFragment.onBackPressed()

    override fun onBottomSheetSlide(bottomSheet: View, slideOffset: Float) {
        // Alpha stays 255 up to START_HIDE_SHADOW_OFFSET, then falls linearly to 0 at offset 1;
        // halfway between gives 127.
        shadowBackground?.let { background ->
            val alpha =
                (255 * if (slideOffset > START_HIDE_SHADOW_OFFSET)
                    (1 - (slideOffset - START_HIDE_SHADOW_OFFSET) / (1f - START_HIDE_SHADOW_OFFSET))
                else
                    1f).toInt()
            // Skips reassigning the view background when the alpha has not changed.
            if (background.alpha != alpha)
                background.alpha = alpha
            else
                return
            requireView().findViewById<View>(R.id.view_shadow).background = background
        }
    }

    override fun getCurrentBottomFragment(): Fragment? {
        // Returns null if called before onViewCreated has set the host.
        return if (::navHostFragment.isInitialized)
            navHostFragment.getCurrentFragment()
        else
            null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.apply {
            navHostFragment = childFragmentManager.findFragmentById(R.id.fragment_bottom_facility) as NavHostFragment
            // Set before the graph is assigned, so navigation caused by that assignment reaches
            // the listener.
            navHostFragment.setFragmentNavListener(object : FragmentNavListener {
                override fun onNavigateFinish(to: Fragment?, from: Fragment?) {
                    (to as? BottomBaseFragment)?.bottomSheetStateController =
                        this@NavGraphBottomSheetFragment.bottomSheetStateController

                    this@NavGraphBottomSheetFragment.onFragmentStackChanged(to)
                    showViewPublisher.onNext(true)
                }
            })
            navHostFragment.navGraph = navGraph
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_bottom_facility, container, false)
}
