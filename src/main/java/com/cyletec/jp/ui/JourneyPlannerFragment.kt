/*
 * Hosts a nested NavHostFragment that runs a JourneyPlannerGraph built from the fragment
 * arguments. newInstance packs those arguments. onCreateView attaches the graph and a navigation
 * listener, and onViewCreated may jump straight to route recalculation. Back presses, show events
 * and requests from outside for place search or journey results are forwarded into the nested
 * navigation.
 */
package com.cyletec.jp.ui

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.cyletec.core.achitecture.base.BaseFragment
import com.cyletec.core.achitecture.fragment.nav.FragmentNavListener
import com.cyletec.core.achitecture.fragment.nav.NavHostFragment
import com.cyletec.core.common.extensions.toMyLocationPoi
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.jp.R
import com.cyletec.jp.data.model.JourneyResultNavigateSources
import com.cyletec.jp.ui.results.journeys.search.PlacesSearchFragment
import com.cyletec.utils.extensions.common.toLatLng

class JourneyPlannerFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; as a lateinit property it throws if onBackPressed, onShow or the
     * other methods run before the view is created.
     */
    private lateinit var navHostFragment: NavHostFragment
    /**
     * Lazy, so the arguments are first read when onCreateView attaches the graph. Missing keys
     * give false or null.
     */
    private val navGraph by lazy {
        JourneyPlannerGraph(
            arguments?.getBoolean(KEY_IS_FULL_BOTTOM_DRAWER) ?: false,
            arguments?.getSerializable(KEY_USER_LOCATION) as? RequestPoi,
            arguments?.getSerializable(KEY_TARGET_LOCATION) as? RequestPoi,
            arguments?.getBoolean(KEY_IS_RECALCULATE_ROUTE) ?: false
        )
    }

    override fun onBackPressed(): Boolean? = navHostFragment.onBackPressed()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_journey_planner, container, false)
        // The inflated layout must contain a NavHostFragment with this id, or the cast fails.
        navHostFragment = childFragmentManager.findFragmentById(R.id.fragment_journey_planner_host)
                as NavHostFragment
        navHostFragment.navController.minFragmentInStack = 0
        navHostFragment.setNavGraph(navGraph)
        navHostFragment.setFragmentNavListener(object : FragmentNavListener {
            // The destination fragment is told it is visible. When there is no destination, the
            // back press is handed to the activity so that leaving the last child leaves this
            // screen.
            override fun onNavigateFinish(toFragment: Fragment?, fromFragment: Fragment?) {
                (toFragment as? BaseFragment)?.onUIVisibleAndResumed()
                if (toFragment == null) {
                    activity?.onBackPressed()
                }
            }
        })
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val targetLocation = arguments?.getSerializable(KEY_TARGET_LOCATION) as? RequestPoi
        val recalculateRoute = arguments?.getBoolean(KEY_IS_RECALCULATE_ROUTE) ?: false
        // Route recalculation happens only when the flag is set and a target location was
        // supplied. It navigates on top of the graph that onCreateView already attached.
        if (recalculateRoute && targetLocation != null) {
            navHostFragment.navController.navigateTo(
                navGraph.createRecalculateRouteDirection(
                    targetLocation
                )
            )
        }
    }

    override fun onShow() {
        val childFragmentManager = navHostFragment.childFragmentManager
        // Forwards onShow only to the most recently listed child, and only if it is a
        // BaseFragment.
        val currentFragment = childFragmentManager.fragments.last() as? BaseFragment
        currentFragment?.onShow()
    }

    /**
     * As [PlacesSearchFragment] is loaded with [JourneyPlannerFragment] so add this for
     * redirection purpose.
     */
    internal fun showJourneyResult(
        from: RequestPoi,
        to: RequestPoi,
        actualOriginLocationPoi: RequestPoi?,
        delayInMin: Int = 0,
        fromNavigateSource: JourneyResultNavigateSources = JourneyResultNavigateSources.FROM_OTHERS,
    ) {
        // The search fragment is matched by exact class, so a subclass would not be found, and
        // nothing happens if none is present.
        val childFragmentManager = navHostFragment.childFragmentManager
        val placesSearchFragment = childFragmentManager.fragments.firstOrNull {
            it.javaClass == PlacesSearchFragment::class.java
        } as? PlacesSearchFragment

        placesSearchFragment?.showJourneyResult(
            from = from,
            to = to,
            extraPoi = actualOriginLocationPoi,
            fromNavigateSource = fromNavigateSource,
        )
    }

    internal fun showPlaceSearch(
        fromLocation: RequestPoi? = null,
        searchStateLocation: RequestPoi? = null,
        isFullBottomDrawer: Boolean = true,
        isLaunchFromDrawer: Boolean = false,
    ) {
        // Opens place search inside the nested navigation. By default it uses a full bottom drawer
        // and is not marked as launched from the drawer.
        navHostFragment.navController.navigateTo(
            navGraph.createPlaceSearchDirection(
                fromLocation,
                searchStateLocation,
                isFullBottomDrawer,
                isLaunchFromDrawer,
            )
        )
    }

    companion object {
        const val KEY_IS_FULL_BOTTOM_DRAWER = "KEY_IS_FULL_BOTTOM_DRAWER"
        const val KEY_USER_LOCATION = "KEY_USER_LOCATION"
        const val KEY_TARGET_LOCATION = "KEY_TARGET_LOCATION"
        const val KEY_IS_RECALCULATE_ROUTE = "KEY_IS_RECALCULATE_ROUTE"

        /**
         * A device location is stored as a "my location" POI built from its coordinates. Null
         * locations are left out, so the lazy graph reads them back as null.
         */
        fun newInstance(
            isFullBottomDrawer: Boolean,
            location: Location?,
            targetLocation: RequestPoi?,
            isRecalculateRoute: Boolean = false
        ) = JourneyPlannerFragment().apply {
            arguments = Bundle().apply {
                putBoolean(KEY_IS_FULL_BOTTOM_DRAWER, isFullBottomDrawer)
                if (location != null) {
                    putSerializable(KEY_USER_LOCATION, location.toLatLng().toMyLocationPoi())
                }
                if (targetLocation != null) {
                    putSerializable(KEY_TARGET_LOCATION, targetLocation)
                }
                putBoolean(KEY_IS_RECALCULATE_ROUTE, isRecalculateRoute)
            }
        }
    }
}
