/*
 * Picks the first screen of the journey planner and builds the navigation directions to its
 * screens. The init block chooses the root once from the launch arguments, and getRootDirection
 * hands it back. The create methods can also be called later to build directions for the results
 * screen, place search and the recalculating-route dialog. Every direction here is tagged with its
 * fragment's class name and built with addToBackStack set to false.
 */
package com.cyletec.jp.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.cyletec.core.achitecture.fragment.nav.NavDirection
import com.cyletec.core.achitecture.fragment.nav.NavGraph
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.jp.data.config.JourneyPlanConfig
import com.cyletec.jp.data.model.JourneyResultNavigateSources
import com.cyletec.jp.ui.home.HomeScreenFragment
import com.cyletec.jp.ui.results.JourneyResultsFragment
import com.cyletec.jp.ui.results.journeys.recalculate.RecalculatingRouteDialogFragment
import com.cyletec.jp.ui.results.journeys.search.PlacesSearchFragment
import com.cyletec.utils.annotations.GeneratedJacocoIgnore

@GeneratedJacocoIgnore
class JourneyPlannerGraph(
    showTutorial: Boolean,
    myLocation: RequestPoi?,
    toLocation: RequestPoi?,
    openSearchAndCloseAfterSearch: Boolean
) : NavGraph {

    /**
     * Set once in init and never changed, so every call to getRootDirection returns the same
     * direction.
     */
    private val rootDirection: NavDirection

    override fun getRootDirection(): NavDirection = rootDirection

    init {
        // Cases are tried in order, so the search flag wins over everything else. With
        // openSearchAndCloseAfterSearch true and a destination, place search opens with only the
        // destination filled, even if myLocation is known. With the flag true but no destination,
        // the second case decides.
        rootDirection = when {
            openSearchAndCloseAfterSearch && toLocation != null -> createPlaceSearchDirection(
                poiFrom = null,
                poiTo = toLocation,
                showTutorial = showTutorial
            )

            // Either location missing means no journey can be built from the launch arguments, and
            // the config flag picks the home screen over an empty place search. Only when both
            // locations are present does the else branch open results straight away, marked
            // FROM_DROPPED_IN.
            toLocation == null || myLocation == null -> if (JourneyPlanConfig.SHOULD_USE_TOUCH_TIME_TABLE) {
                NavDirection(
                    fragmentClazz = HomeScreenFragment::class.java,
                    tag = HomeScreenFragment::class.java.name,
                    addToBackStack = false
                )
            } else {
                createPlaceSearchDirection(
                    poiFrom = null,
                    poiTo = null,
                    showTutorial = showTutorial,
                )
            }

            else -> createJourneyResultDirection(
                from = myLocation,
                to = toLocation,
                fromNavigateSource = JourneyResultNavigateSources.FROM_DROPPED_IN
            )
        }
    }

    fun createJourneyResultDirection(
        from: RequestPoi,
        to: RequestPoi,
        prevSelectedTemplate: RequestPoi? = null,
        templateOrder: Int = 0,
        fromNavigateSource: JourneyResultNavigateSources = JourneyResultNavigateSources.FROM_OTHERS
    ): NavDirection {
        // The results screen takes no template or order, so prevSelectedTemplate and
        // templateOrder are not passed on. Callers that pass nothing get FROM_OTHERS; the launch
        // path passes FROM_DROPPED_IN.
        return NavDirection(
            fragmentClazz = JourneyResultsFragment::class.java,
            tag = JourneyResultsFragment::class.java.name,
            args = JourneyResultsFragment.newArgument(
                from = from,
                to = to,
                fromNavigateSource = fromNavigateSource
            ),
            addToBackStack = false
        )
    }

    /**
     * The arguments carry only the two points, and either of them may be null.
     */
    fun createPlaceSearchDirection(
        poiFrom: RequestPoi? = null,
        poiTo: RequestPoi? = null,
        showTutorial: Boolean = true,
        shouldFocusSearch: Boolean = false,
    ): NavDirection {
        return NavDirection(
            fragmentClazz = PlacesSearchFragment::class.java,
            tag = PlacesSearchFragment::class.java.name,
            args = PlacesSearchFragment.newArgument(
                from = poiFrom,
                to = poiTo
            ),
            addToBackStack = false
        )
    }

    /**
     * Builds a direction to RecalculatingRouteDialogFragment whose arguments carry only targetPoi.
     */
    fun createRecalculateRouteDirection(targetPoi: RequestPoi): NavDirection {
        return NavDirection(
            fragmentClazz = RecalculatingRouteDialogFragment::class.java,
            tag = RecalculatingRouteDialogFragment::class.java.name,
            args = RecalculatingRouteDialogFragment.newArgument(targetPoi),
            addToBackStack = false
        )
    }
}

/**
 * A direction by the names the planner's screens are given: the tag is its stack id, and a
 * direction that is not added on top of the back stack clears it down to its parent first.
 */
private fun NavDirection(
    fragmentClazz: Class<out Fragment>,
    tag: String,
    args: Bundle? = null,
    addToBackStack: Boolean
): NavDirection = NavDirection(fragmentClazz, tag, args, null, !addToBackStack, null, false)
