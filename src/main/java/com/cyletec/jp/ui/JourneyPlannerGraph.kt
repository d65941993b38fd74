package com.cyletec.jp.ui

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

/**
 * Picks the first planner screen from the launch inputs. The builder methods below create the
 * directions for moving between planner screens.
 */
@GeneratedJacocoIgnore
class JourneyPlannerGraph(
    showTutorial: Boolean,
    myLocation: RequestPoi?,
    toLocation: RequestPoi?,
    openSearchAndCloseAfterSearch: Boolean
) : NavGraph {

    private val rootDirection: NavDirection

    override fun getRootDirection(): NavDirection = rootDirection

    init {
        // Branch order matters. The search-and-close case wins even when myLocation is null, and
        // the results screen is reached only when both ends are present.
        rootDirection = when {
            // Only the destination is prefilled here. poiFrom stays null even when myLocation is
            // known.
            openSearchAndCloseAfterSearch && toLocation != null -> createPlaceSearchDirection(
                poiFrom = null,
                poiTo = toLocation,
                showTutorial = showTutorial
            )

            // With either end missing, this flag chooses between the home screen and an empty
            // place search.
            toLocation == null || myLocation == null -> if (JourneyPlanConfig.SHOULD_USE_TOUCH_TIME_TABLE) {
                NavDirection(HomeScreenFragment::class.java, HomeScreenFragment::class.java.name, null, null, true, null, false)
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

    /**
     * Every direction built in this class uses the fragment class name as its tag and sets
     * addToBackStack to false.
     */
    fun createJourneyResultDirection(
        from: RequestPoi,
        to: RequestPoi,
        prevSelectedTemplate: RequestPoi? = null,
        templateOrder: Int = 0,
        fromNavigateSource: JourneyResultNavigateSources = JourneyResultNavigateSources.FROM_OTHERS
    ): NavDirection {
        // Callers that pass nothing get no template, order 0 and FROM_OTHERS. The launch path
        // passes FROM_DROPPED_IN.
        return NavDirection(JourneyResultsFragment::class.java, JourneyResultsFragment::class.java.name, JourneyResultsFragment.newArgument(
                from = from,
                to = to,
                fromNavigateSource = fromNavigateSource
            ), null, true, null, false)
    }

    fun createPlaceSearchDirection(
        poiFrom: RequestPoi? = null,
        poiTo: RequestPoi? = null,
        showTutorial: Boolean = true,
        shouldFocusSearch: Boolean = false,
    ): NavDirection {
        return NavDirection(PlacesSearchFragment::class.java, PlacesSearchFragment::class.java.name, PlacesSearchFragment.newArgument(
                from = poiFrom,
                to = poiTo
            ), null, true, null, false)
    }

    fun createRecalculateRouteDirection(targetPoi: RequestPoi): NavDirection {
        return NavDirection(RecalculatingRouteDialogFragment::class.java, RecalculatingRouteDialogFragment::class.java.name, RecalculatingRouteDialogFragment.newArgument(targetPoi), null, true, null, false)
    }
}
