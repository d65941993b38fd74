/*
 * Runs the journey planner home screen: a station tile grid inside PlanJourneyLayout, a swipeable
 * four-page tutorial pager laid over it, and an edit mode for moving and starring tiles.
 * HomeScreenViewModel pushes tiles, profile, addresses, location and one-shot events through
 * LiveData observers into the layout. User input goes back to the view model: tile clicks and
 * connections from the layout's listeners, and grid edits from the editing listener. Navigation
 * events are passed to the enclosing JourneyPlannerFragment found with findParent. Dependencies
 * are injected in onAttach, views are wired in initViews, and only after that are tiles and the
 * user profile requested.
 */
package com.cyletec.jp.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.base.BaseFragment
import com.cyletec.core.achitecture.navigator.ViewAnimationBuilder
import com.cyletec.jp.R
import com.cyletec.jp.data.model.JourneyResultNavigateSources
import com.cyletec.jp.data.model.JourneyResults
import com.cyletec.jp.data.model.StationTile
import com.cyletec.jp.getJPComponent
import com.cyletec.jp.ui.JourneyPlannerFragment
import com.cyletec.jp.ui.home.tutorial.Page
import com.cyletec.jp.ui.home.tutorial.Step
import com.cyletec.jp.ui.home.tutorial.TutorialAdapter
import com.cyletec.jp.ui.home.tutorial.TutorialItem
import com.cyletec.jp.ui.home.tutorial.TutorialPageChangingListener
import com.cyletec.jp.views.PlanJourneyLayout
import com.cyletec.jp.views.StationTileGrid
import com.cyletec.jp.views.tiles.base.TileView
import com.cyletec.utils.extensions.common.changeStatusBarColorRes
import com.cyletec.utils.extensions.common.animateStatusBarFromTransparent
import com.cyletec.utils.extensions.common.animateStatusBarToTransparent
import com.cyletec.utils.extensions.common.exactTranslationX
import com.cyletec.utils.extensions.common.findParent
import com.cyletec.utils.extensions.common.toVisibility
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.impls.successOrNull
import kotlinx.android.synthetic.main.fragment_home_screen.*

class HomeScreenFragment :
    BaseFragment(),
    PlanJourneyLayout.OnTileClickListener,
    PlanJourneyLayout.OnTilesConnectedListener {

    // Built lazily with the injected factory; it is first read once the view exists, after
    // onAttach has run inject.
    private val viewModel: HomeScreenViewModel by lazy {
        ViewModelProviders.of(this, factory).get(HomeScreenViewModel::class.java)
    }
    private val tutorialAdapter: TutorialAdapter by lazy {
        TutorialAdapter()
    }

    // Ties the overlay to the layout's tutorial animations. The left toolbar icon is disabled from
    // the start of the opening animation until the closing animation completes. cl_tutorial
    // appears only after the opening animation ends and goes INVISIBLE, not GONE, after the
    // closing one, so it keeps its layout space.
    private val tutorialAnimationListener = object : PlanJourneyLayout.TutorialAnimationListener {
        override fun onStartingAnimationCompleted() {
            cl_tutorial.visibility = View.VISIBLE
            rv_pager_intro.toggleSwiped(false)
        }

        override fun onStartingAnimationStart() {
            rv_pager_intro.toggleSwiped(true)
            toolbar_journey_planner.setToolbarIconLeftEnabled(false)
        }

        override fun onEndingAnimationStart() {
            rv_pager_intro.toggleSwiped(true)
        }

        override fun onEndingAnimationCompleted() {
            cl_tutorial.visibility = View.INVISIBLE
            rv_pager_intro.toggleSwiped(true)
            toolbar_journey_planner.setToolbarIconLeftEnabled(true)
        }
    }

    // Keeps the skip and done buttons in step with the pager. Clicks are disabled while a swipe is
    // in progress and re-enabled once a page settles, so neither button can be tapped mid-drag.
    private val tutorialPageChangeListener = object : TutorialPageChangingListener() {
        override fun onPageChanged(page: Page) {
            enableClicking(true)
            plan_journey_layout.onTutorialPageChanged(page)
            // PAGE_4 is the last page, so done replaces skip there; on every other page skip is
            // shown.
            if (page == Page.PAGE_4) {
                tv_done_tutorial.visibility = View.VISIBLE
                tv_skip.visibility = View.INVISIBLE
            } else {
                tv_done_tutorial.visibility = View.INVISIBLE
                tv_skip.visibility = View.VISIBLE
            }

            viewModel.trackTutorialProgress(page)
        }

        override fun onPageChanging(step: Step, positionOffset: Float) {
            enableClicking(false)
            plan_journey_layout.onTutorialPageChanging(step, positionOffset)
            // Cross-fades skip and slides done while swiping between pages 3 and 4. With
            // cl_content 1000 px wide and offset 0.5, STEP_3_4 gives skip alpha 0.5 and moves done
            // by -(500 * 0.5) = -250. At offset 1 skip is transparent and done is at -500.
            // STEP_4_3 runs the same path backwards: offset 0 gives -500, and offset 1 gives 0.
            // The width is halved in integer math, so 1001 px also gives 500. Any other step
            // returns without touching the buttons.
            when (step) {
                Step.STEP_3_4 -> {
                    tv_done_tutorial.visibility = View.VISIBLE
                    tv_skip.alpha = 1 - positionOffset
                    tv_done_tutorial.exactTranslationX(
                        -(cl_content.measuredWidth / 2 * positionOffset)
                    )
                }

                Step.STEP_4_3 -> {
                    tv_skip.visibility = View.VISIBLE
                    tv_skip.alpha = positionOffset
                    tv_done_tutorial.exactTranslationX(
                        -(cl_content.measuredWidth / 2 * (1 - positionOffset))
                    )
                }
                else -> return
            }
        }

        private fun enableClicking(enable: Boolean) {
            tv_skip.isClickable = enable
            tv_done_tutorial.isClickable = enable
        }
    }

    // Grid edits are saved through updateNewTilesData. Moving a tile turns the done button red,
    // marking unsaved rearrangement. Moving a tile or changing grid data dismisses the edit intro,
    // while starring only saves and tracks.
    private val gridEditingListener = object : StationTileGrid.OnGridEditingListener {
        override fun onTileMoved() {
            btn_done.setBackgroundResource(R.drawable.bg_button_done_red)
            dismissIntro()
        }

        override fun onTileStarredChanged(
            tileView: TileView,
            starred: Boolean,
            allTiles: ArrayList<StationTile>
        ) {
            viewModel.updateNewTilesData(allTiles)
            viewModel.trackStarredTiles(allTiles)
        }

        override fun onGridDataChanged(allTiles: ArrayList<StationTile>) {
            viewModel.updateNewTilesData(allTiles)
            dismissIntro()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        getJPComponent().inject(this)
    }

    // Edit mode takes priority over the tutorial, and only when neither is active does the base
    // class handle back. Both paths here call without the tracking flag, unlike the done, skip and
    // done-tutorial buttons.
    override fun onBackPressed(): Boolean? {
        return when {
            plan_journey_layout.isInEditMode() -> {
                exitEditMode()
                true
            }
            plan_journey_layout.isOnTutorial -> {
                endTutorial()
                true
            }
            else -> super.onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
        = inflater.inflate(R.layout.fragment_home_screen, container, false)

    // Loading is shown for Loading and hidden for Success and Error. The tutorial is requested
    // only after a successful tile load, so it never starts over an empty grid.
    override fun onObserverVMNotification() {
        viewModel.stationTileData.observe(viewLifecycleOwner, Observer { result ->
            when (result) {
                is ApiResult.Success -> {
                    plan_journey_layout.toggleLoading(false)
                    plan_journey_layout.setListStation(result.data)
                    viewModel.requestShowTutorialIfNeeded()
                }
                is ApiResult.Error -> {
                    plan_journey_layout.toggleLoading(false)
                }
                is ApiResult.Loading -> {
                    plan_journey_layout.toggleLoading(true)
                }
            }
        })

        viewModel.goToJourneyResult.observe(viewLifecycleOwner, Observer { journeyResult ->
            navigateToJourneyResultsFragment(journeyResult)
        })
        viewModel.goToPlaceSearch.observe(viewLifecycleOwner, Observer { (from, to) ->
            findParent(JourneyPlannerFragment::class.java)
                ?.showPlaceSearch(from, to)
        })

        // The adapter is filled with the four pages before the layout starts the tutorial; the
        // third page also carries a description string. A false value does nothing.
        viewModel.startTutorial.observe(viewLifecycleOwner, Observer {
            if (it) {
                tutorialAdapter.setTutorialItems(
                    arrayListOf(
                        TutorialItem(
                            requireContext().getString(R.string.journey_planner_tutorial_first_page_title),
                            requireContext().getString(R.string.journey_planner_tutorial_first_page_sub_title)
                        ),
                        TutorialItem(
                            requireContext().getString(R.string.journey_planner_tutorial_second_page_title),
                            requireContext().getString(R.string.journey_planner_tutorial_second_page_sub_title)
                        ),
                        TutorialItem(
                            requireContext().getString(R.string.journey_planner_tutorial_third_page_title),
                            requireContext().getString(R.string.journey_planner_tutorial_third_page_sub_title),
                            requireContext().getString(R.string.journey_planner_tutorial_third_page_descriptions)
                        ),
                        TutorialItem(
                            requireContext().getString(R.string.journey_planner_tutorial_fourth_page_title),
                            requireContext().getString(R.string.journey_planner_tutorial_fourth_page_sub_title)
                        )
                    )
                )
                startTutorial()
            }
        })

        // Editing stays off while the tutorial is showing. This is checked only when isAbleToEdit
        // emits, not when the tutorial ends.
        viewModel.isAbleToEdit.observe(viewLifecycleOwner, Observer {
            toolbar_journey_planner.setToolbarIconRightEnabled(
                it && !plan_journey_layout.isOnTutorial
            )
        })

        viewModel.userProfile.observe(viewLifecycleOwner, Observer {
            plan_journey_layout.setUserProfile(it.userProfile)
        })

        viewModel.homeWorkAddress.observe(viewLifecycleOwner, Observer {
            plan_journey_layout.setHomeWorkAddress(it)
        })

        // Only successful location results reach the layout; errors and loading leave the last
        // location in place.
        viewModel.currentLocation.observe(viewLifecycleOwner, Observer {
            successOrNull(it)?.let { currentLocation ->
                plan_journey_layout.setCurrentLocation(currentLocation)
            }
        })

        // Each screen name emission tries to send a screen view; trackViewedEvent decides whether
        // it is actually sent.
        viewModel.screenName.observe(viewLifecycleOwner, Observer {
            trackViewedEvent()
        })

        viewModel.showEditIntro.observe(viewLifecycleOwner, Observer {
            tv_intro_edit.visibility = it.toVisibility()
        })
    }

    // Views and listeners are set up before the fetches, so the layout is ready when data arrives.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        viewModel.fetchTiles()
        viewModel.loadUserProfile()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    // The grid layout request is posted DELAY_DURATION ms later rather than run immediately.
    override fun onShow() {
        super.onShow()
        plan_journey_layout.postDelayed({
            plan_journey_layout.requestStationGridLayout()
        }, DELAY_DURATION)
        activity?.changeStatusBarColorRes(newColorRes = R.color.jp_place_search_header_color)
        trackViewedEvent()
    }

    // Fades the toolbar and content to full opacity while the content slides in from fromY 0.1.
    override fun playEnterAnimation() {
        activity?.animateStatusBarFromTransparent(R.color.jp_place_search_header_color)

        ViewAnimationBuilder().apply {
            addFades(
                views = listOf(
                    toolbar_journey_planner,
                    cl_content
                ),
                to = 1.0f
            )

            addTranslate(
                view = cl_content,
                fromY = 0.1f
            )
        }.play()
    }

    // Mirror of the enter animation; endAction is handed to play as its completion callback.
    override fun playPopExitAnimation(endAction: (() -> Unit)?) {
        activity?.animateStatusBarToTransparent(R.color.jp_place_search_header_color)

        ViewAnimationBuilder().apply {
            addFades(
                views = listOf(
                    toolbar_journey_planner,
                    cl_content
                ),
                from = 1f
            )

            addTranslate(
                view = cl_content,
                toY = 0.1f
            )
        }.play(callback = endAction)
    }

    private fun initViews() {
        // The right (edit) icon starts hidden. The left icon forwards to the activity's back
        // handling.
        toolbar_journey_planner.apply {
            shouldShowRightIcon(false)
            setIconLeftClickListener {
                activity?.onBackPressed()
            }
            setIconRightClickListener {
                startEditMode()
            }
        }

        // The edit intro starts hidden; showEditIntro controls it from then on.
        tv_intro_edit.visibility = View.GONE

        plan_journey_layout.tileClickListener = this
        plan_journey_layout.tilesConnectedListener = this
        plan_journey_layout.tutorialAnimationListener = tutorialAnimationListener
        plan_journey_layout.setGridEditingListener(gridEditingListener)

        rv_pager_intro.apply {
            adapter = tutorialAdapter
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        }
        rv_pager_intro.setHasFixedSize(true)
        rv_pager_intro.addOnPageChangedListener(tutorialPageChangeListener)
        indicator.attachToRecyclerView(rv_pager_intro)

        tv_done_tutorial.setOnClickListener {
            endTutorial(true)
        }

        tv_skip.setOnClickListener {
            endTutorial(true)
        }

        btn_done.setOnClickListener {
            exitEditMode(true)
        }

        // Once laid out, give the done button the height of the location title.
        plan_journey_layout.apply {
            // The listener removes itself on its first call, so the height is copied once, after
            // the layout has measured the title.
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    btn_done.layoutParams.height = plan_journey_layout.getLocationTitleHeight()
                    btn_done.requestLayout()
                }
            })
        }
    }

    // Leaves edit mode, then lets the layout apply the pending grid changes. Only the done button
    // passes true to track them.
    private fun exitEditMode(trackAnalyticEvent: Boolean = false) {
        btn_done.visibility = View.INVISIBLE
        plan_journey_layout.setEditMode(false)
        plan_journey_layout.applyChanges(trackAnalyticEvent)
        dismissIntro()
    }

    // Analytics are recorded only when the tutorial is ended by skip or done, not by back.
    private fun endTutorial(trackAnalyticEvent: Boolean = false) {
        plan_journey_layout.endTutorial()
        if (trackAnalyticEvent) {
            viewModel.trackEndTutorial()
        }
    }

    private fun showEditIntroIfNeeded() {
        viewModel.requestShowEditIntroIfNeeded()
    }

    private fun dismissIntro() {
        viewModel.requestDismissIntro()
    }

    // The done button starts blue and turns red once a tile is moved. Whether the edit intro
    // appears is left to the view model.
    private fun startEditMode() {
        plan_journey_layout.setEditMode(true)
        btn_done.visibility = View.VISIBLE
        btn_done.setBackgroundResource(R.drawable.bg_button_done_blue)
        showEditIntroIfNeeded()
    }

    private fun startTutorial() {
        plan_journey_layout.startTutorial()
        viewModel.trackTutorialProgress(Page.PAGE_1)
    }

    // Does nothing if this fragment is not nested in a JourneyPlannerFragment. The source is
    // always FROM_HOME.
    private fun navigateToJourneyResultsFragment(journeyResult: JourneyResults) {
        findParent(JourneyPlannerFragment::class.java)
            ?.showJourneyResult(
                journeyResult.startPoi,
                journeyResult.endPoi,
                journeyResult.viaPoi,
                fromNavigateSource = JourneyResultNavigateSources.FROM_HOME
            )
    }

    // Called from both onShow and screenName emissions. A screen view is sent only while the
    // fragment is user-visible and resumed and a screen name is set, so early emissions are
    // dropped.
    private fun trackViewedEvent() {
        if (userVisibleHint && isResumed) {
            viewModel.screenName.value?.let {
                Analytics.trackScreen(it)
            }
        }
    }

    override fun onTileClicked(tile: TileView) {
        viewModel.onTileClicked(tile)
    }

    // A connection is refused with a toast when the start or end tile has no station name. The via
    // tile may be null and is passed on unchecked.
    override fun onTileConnected(start: TileView, via: TileView?, end: TileView) {
        if (start.getStationName() == null) {
            dialogManager.showToast(R.string.jp_home_screen_text_no_stations_available)
            return
        }
        if (end.getStationName() == null) {
            dialogManager.showToast(R.string.jp_home_screen_text_no_stations_available)
            return
        }
        viewModel.onTileConnected(start, via, end)
    }

    companion object {
        /**
         * Milliseconds passed to postDelayed in onShow.
         */
        private const val DELAY_DURATION = 333L
    }
}
