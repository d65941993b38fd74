/*
 * Drives the journey-planner search screen. The departure and arrival fields report typed text and
 * focus changes to PlacesSearchViewModel, and its LiveData fills the suggestion list, rewrites the
 * field texts and asks for journey results. A result is shown by putting a JourneyResultsFragment
 * child into fl_journey_result, and it is removed again when a search field gains focus.
 * isScreenSwitching blocks a second switch while the fade animations run. The fragment arguments
 * hold the screen's state: newInstance writes departure, arrival, user location, time filter and
 * flags into them, and later steps read and overwrite the same keys.
 */
package com.cyletec.jp.ui.results.journeys.search

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.Util
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.base.BaseFragment
import com.cyletec.core.achitecture.navigator.ViewAnimationBuilder
import com.cyletec.core.common.extensions.animateBackToHamburger
import com.cyletec.core.common.extensions.animateHamburgerToBack
import com.cyletec.core.common.extensions.toMyLocationPoi
import com.cyletec.core.data.model.AppMode
import com.cyletec.core.data.model.PrivateTransitItem
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoi
import com.cyletec.jp.extensions.RequestPoi
import com.cyletec.core.vibeclient.sojorouting.model.RequestPoiType
import com.cyletec.jp.R
import com.cyletec.jp.getJPComponent
import com.cyletec.jp.data.config.JourneyPlanConfig
import com.cyletec.jp.data.model.JourneyPlannerParams
import com.cyletec.jp.data.model.JourneyResultNavigateSources
import com.cyletec.jp.data.model.JourneyResultNavigateSources.FROM_DROPPED_IN
import com.cyletec.jp.data.model.JourneyResultNavigateSources.FROM_INTENT
import com.cyletec.jp.data.model.JourneyResultNavigateSources.FROM_OTHERS
import com.cyletec.jp.data.model.JourneyResultNavigateSources.FROM_PLACES
import com.cyletec.jp.data.model.PlaceSearchMode
import com.cyletec.jp.data.model.TimeFilter
import com.cyletec.jp.data.model.TimeSelectorStyle
import com.cyletec.jp.extensions.addBackButtonTranslate
import com.cyletec.jp.extensions.updateCommonMenuTop
import com.cyletec.jp.ui.results.JourneyResultsFragment
import com.cyletec.jp.ui.results.journeys.OnJourneyClickedCallback
import com.cyletec.jp.ui.results.journeys.OnJourneyResultsCallback
import com.cyletec.jp.ui.results.journeys.recalculate.RecalculatingRouteDialogFragment
import com.cyletec.jp.ui.results.journeys.timefilter.TimeFilterDialogFragment
import com.cyletec.jp.views.OnItemClickListener
import com.cyletec.utils.extensions.common.changeStatusBarColorRes
import com.cyletec.utils.extensions.common.animateStatusBarFromTransparent
import com.cyletec.utils.extensions.common.animateStatusBarToTransparent
import com.cyletec.utils.extensions.common.isLocationPermissionGranted
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.hideKeyboard
import com.cyletec.utils.extensions.common.showKeyboard
import com.cyletec.utils.extensions.common.toDefLowercase
import com.cyletec.utils.extensions.common.toVisibility
import com.cyletec.utils.extensions.common.toJson
import com.cyletec.utils.extensions.common.toLatLng
import com.cyletec.utils.extensions.common.isViewInLayout
import com.cyletec.utils.impls.successOrNull
import com.cyletec.utils.model.ReplacementVibeJourney
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_places_search.*
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Implements TimeFilterDialogFragment.OnTimePickerListener, so a picked time comes back through
 * onTimeFilterReceived, and OnJourneyResultsCallback, whose journey-click methods below pass the
 * clicks on to the host context.
 */
class PlacesSearchFragment : BaseFragment(), TimeFilterDialogFragment.OnTimePickerListener,
    OnJourneyResultsCallback {

    companion object {
        /**
         * Argument keys. POIs and the user location are stored as JSON strings, the time filter
         * and source as Serializable, and the two flags as booleans.
         */
        private const val KEY_USER_LOCATION = "KEY_USER_LOCATION"
        private const val KEY_FROM_SOURCE = "KEY_FROM_SOURCE"
        private const val KEY_DEPART = "KEY_DEPART"
        private const val KEY_ARRIVE = "KEY_ARRIVE"
        private const val KEY_TIME_FILTER = "KEY_TIME_FILTER"
        private const val KEY_IS_FULL_BOTTOM_DRAWER = "KEY_IS_FULL_BOTTOM_DRAWER"
        private const val KEY_IS_RECALCULATE_ROUTE = "KEY_IS_RECALCULATE_ROUTE"

        const val TAG = "PlacesSearchFragment"

        fun newArgument(
            from: RequestPoi?,
            to: RequestPoi?,
            isFullBottomDrawer: Boolean = true,
            isRecalculateRoute: Boolean = false
        ) = Bundle()


        /**
         * With null jpParams no arguments bundle is set, so every getter below uses its default:
         * source FROM_OTHERS, full bottom drawer, no recalculation, and a departure-now time
         * filter that cannot be stored and is rebuilt on every call.
         */
        fun newInstance(jpParams: JourneyPlannerParams?) =
            PlacesSearchFragment().apply {
                if(jpParams!= null) {
                    arguments = Bundle().apply {
                        // The user location is first turned into a my-location POI, so
                        // getUserLocation later reads back a RequestPoi rather than a bare
                        // coordinate.
                        jpParams.userLocation?.toLatLng()?.toMyLocationPoi()?.let { userLocationPoi ->
                            putString(KEY_USER_LOCATION, userLocationPoi.toJson())
                        }
                        // A null departure, arrival or time filter leaves its key absent, and the
                        // getters treat an absent key as not set.
                        jpParams.departLocation?.let { from ->
                            putString(KEY_DEPART, from.toJson())
                        }
                        jpParams.targetLocation?.let { to ->
                            putString(KEY_ARRIVE, to.toJson())
                        }
                        jpParams.timeFilter?.let { time ->
                            putSerializable(KEY_TIME_FILTER, time)
                        }
                        // Both flags are always written when params exist, so the defaults in
                        // isFullBottomDrawer and isRecalculateRoute only apply when there is no
                        // bundle.
                        putBoolean(
                            KEY_IS_FULL_BOTTOM_DRAWER,
                            jpParams.isFullBottomDrawer
                        )
                        putBoolean(
                            KEY_IS_RECALCULATE_ROUTE,
                            jpParams.isRecalculateRoute
                        )
                        putSerializable(
                            KEY_FROM_SOURCE,
                            jpParams.fromSource
                        )
                    }
                }
            }
    }

    /**
     * Kept so that removeGlobalLayoutListener can unregister the same instance that
     * addGlobalLayoutListener registered.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * Last visible window height in pixels seen by the layout listener. 100 is only the starting
     * value to compare against, so the first real measurement normally differs and triggers a
     * resize.
     */
    private var searchContainerHeight = 100

    /**
     * Assigned in onInitViewModel. Every view callback below reads it, so they depend on that call
     * having run first.
     */
    internal lateinit var viewModel: PlacesSearchViewModel

    private val compositeDisposable = CompositeDisposable()


    private lateinit var placeSearchResultAdapter: PlacesSearchAdapter
    /**
     * True from the start of a show or close journey-result animation until its end callback.
     * While it is set, showJourneyResult, closeJourneyResult and requestFocus do nothing, and
     * view_header_disable is shown.
     */
    private var isScreenSwitching = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens in onAttach, the earliest callback, so it comes before any of the view
        // callbacks below.
        getJPComponent().inject(this)
    }

    override fun onStart() {
        super.onStart()
        viewModel.onStart()
        // The listener is added here and removed in onStop, so window resizes are only tracked
        // while the fragment is started.
        addGlobalLayoutListener()
    }

    override fun onPause() {
        super.onPause()
        viewModel.onPause()
    }

    override fun onStop() {
        // The keyboards are closed before the view model and super stop, while the fields are
        // still attached.
        edt_from_station.hideKeyboard()
        edt_to_station.hideKeyboard()
        viewModel.onStop()
        removeGlobalLayoutListener()
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must run first because extractBundle may call showJourneyResult at once, and
        // that needs the views, the adapter and the field observers to exist.
        initView()
        extractBundle()
    }

    private fun initView() {
        placeSearchResultAdapter = PlacesSearchAdapter()
        setupRecyclerView(
            view = recycler_search_result,
            adapter = placeSearchResultAdapter
        )

        // A chosen suggestion goes to the view model as a whole RequestPoi. The new field text and
        // any navigation come back through the view model's LiveData.
        placeSearchResultAdapter.onItemClickListener = object : OnItemClickListener<RequestPoi> {
            override fun onItemClick(item: RequestPoi) {
                viewModel.onRequestPoiSelected(item)
            }
        }

        // The back icon goes through the activity's back handling instead of closing this screen
        // directly.
        iv_back.setOnClickListener { (activity as? ComponentActivity)?.onBackPressed() }
        setupInputTextField()

        tv_time_picker.setOnClickListener {
            // The dialog starts from the current filter, and the chosen value returns through
            // onTimeFilterReceived.
            TimeFilterDialogFragment.show(childFragmentManager, getTimeFilter())
            Analytics.trackScreen("search_result_time")
        }

        updateTimeHeaderText(getTimeFilter())
        setUpHeaderCollapseAnimation()
        Analytics.trackScreen("planner")
    }

    /**
     * Passing true focuses the departure field and false the arrival field. The call is ignored
     * while the fragment is hidden or switching screens, so the keyboard does not open over a
     * transition.
     */
    private fun requestFocus(shouldEdittingFrom: Boolean) {
        if (!isHidden && !isScreenSwitching) {
            if (shouldEdittingFrom) {
                edt_from_station.requestFocus()
                edt_from_station.showKeyboard()
            } else {
                edt_to_station.requestFocus()
                edt_to_station.showKeyboard()
            }
        }
    }

    private fun setupRecyclerView(view: RecyclerView, adapter: PlacesSearchAdapter) {
        view.layoutManager = LinearLayoutManager(context)
        view.adapter = adapter
        // Raises the top bar's elevation with the list's scroll offset, capped at
        // R.dimen.dp_4.dpToPx(). At offset 0 the bar is flat, and once the list scrolls past the
        // cap the elevation stays at the cap.
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                val elevation = recyclerView.computeVerticalScrollOffset().toFloat()
                val newElevation = min(
                    elevation,
                    R.dimen.dp_4.dpToPx()
                )
                // Elevation is only assigned when it changes, so further scrolling past the cap
                // does not set the same value again.
                if (abl_search_top_bar_container.elevation != newElevation) {
                    abl_search_top_bar_container.elevation = newElevation
                }
            }
        })
    }

    /**
     * Both fields use the same setup. Only the search mode and the display LiveData they mirror
     * differ.
     */
    private fun setupInputTextField() {
        setupTextFieldFocusChange(
            editText = edt_from_station,
            clearIcon = iv_btn_from_end_icon,
            searchMode = PlaceSearchMode.DEPARTURE,
            data = viewModel.displayFromPoi
        )
        setupTextFieldFocusChange(
            editText = edt_to_station,
            clearIcon = iv_btn_to_end_icon,
            searchMode = PlaceSearchMode.ARRIVE,
            data = viewModel.displayToPoi
        )
    }

    private fun setupTextFieldFocusChange(
        editText: EditText,
        clearIcon: ImageButton,
        searchMode: PlaceSearchMode,
        data: LiveData<RequestPoi>
    ) {
        // Copies the view model's display POI into the field. The caret keeps its distance from
        // the end: with "Main St" and the caret after "Main" (3 from the end), new text "Main
        // Street" (11 chars) puts the caret at 8. max(0, …) clamps it to the start when the new
        // text is shorter than that distance.
        data.observe(
            viewLifecycleOwner, Observer {
                // setText is skipped when the text already matches, so the TextWatcher below does
                // not fire for a name that has not changed.
                if (it.fullNameString != editText.text.toString()) {
                    val lengthFromRight =
                        editText.text.toString().length - editText.selectionEnd
                    editText.setText(it.fullNameString)
                    // The caret is only moved in the focused field. An unfocused field just takes
                    // the new text.
                    if (editText.isFocused) {
                        editText.setSelection(
                            max(0, it.fullNameString.length - lengthFromRight)
                        )
                    }
                }
            }
        )
        // Gaining focus hides any shown journey result and tells the view model which field is
        // active (true means departure). Losing focus only updates the clear icon.
        editText.setOnFocusChangeListener { _, isFocused ->
            clearIcon.visibility = getClearIconVisibility(editText)
            if (isFocused) {
                // hide journey result when user try to input other departure or destination
                closeJourneyResult()

                viewModel.onSearchFieldFocusChanged(searchMode == PlaceSearchMode.DEPARTURE)
            }
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Every edit is reported with this field's mode, including the setText calls from
                // the observer above and from the clear button.
                viewModel.onEditTextChanged(editable.toString(), searchMode)
                clearIcon.visibility = getClearIconVisibility(editText)
            }
        })
        setEndIconClearAction(clearIcon, editText)
    }

    private fun getClearIconVisibility(editText: EditText): Int {
        // The clear icon shows only when the field is both focused and non-empty.
        return (editText.isFocused && !editText.text.isNullOrEmpty()).toVisibility()
    }

    private fun setEndIconClearAction(clearIcon: ImageButton, editText: EditText) {
        clearIcon.setImageResource(R.drawable.icon_planjourney_cross)
        clearIcon.visibility = getClearIconVisibility(editText)
        clearIcon.isClickable = true
        clearIcon.setOnClickListener {
            // Clearing goes through setText, so the TextWatcher reports an empty query and hides
            // the icon. Focus then stays on the same field so typing can continue.
            editText.setText("")
            editText.requestFocus()
        }
    }

    /**
     * Back is first offered to the results child. If it returns true, the press is used up here.
     * Otherwise (no child, or a false or null answer) the keyboards close, the view model data is
     * cleared and the base class decides.
     */
    override fun onBackPressed(): Boolean? {
        val journeyResultsFragment = getJourneyResultsFragment()
        if (journeyResultsFragment?.onBackPressed() == true) {
            return true
        }
        edt_from_station.hideKeyboard()
        edt_to_station.hideKeyboard()
        viewModel.clearData()
        return super.onBackPressed()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_places_search, container, false)

    override fun onDestroy() {
        compositeDisposable.clear()
        super.onDestroy()
    }

    override fun onInitViewModel() {
        super.onInitViewModel()
        // The view model is scoped to appModeViewModelStore rather than to this fragment, so this
        // is the instance that store gives to any other caller asking for PlacesSearchViewModel.
        viewModel = ViewModelProvider(appModeViewModelStore, factory)
            .get(PlacesSearchViewModel::class.java)
    }

    /**
     * These observers use the fragment itself as lifecycle owner, not viewLifecycleOwner, so they
     * are tied to the fragment's lifecycle rather than the view's.
     */
    override fun onObserveVMAppModeNotification() {
        viewModel.locationLiveData.observe(this, Observer { result ->
            val location = result.successOrNull()
            if (location != null) {
                viewModel.onLocationReceived(location)
            }
        })
        viewModel.placesSearchList.observe(this, Observer {
            // Skipped when the view is not in layout, because the adapter and the recycler belong
            // to the view.
            if (isViewInLayout) {
                placeSearchResultAdapter.placesSearchResults = it
                // After the list is replaced, this waits one item-add animation (100 ms when the
                // recycler has no item animator) and then scrolls back by the current offset to
                // return to the top. The null check covers the view being gone by then.
                val duration: Long = recycler_search_result.itemAnimator?.addDuration ?: 100
                recycler_search_result.postDelayed({
                    recycler_search_result?.let {
                        val appBarOffset = recycler_search_result.computeVerticalScrollOffset()
                        if (appBarOffset > 0) {
                            recycler_search_result.smoothScrollBy(0, -appBarOffset)
                        }
                    }
                }, duration)
            }
        })
        viewModel.hideKeyboardObserver.observe(this, Observer {
            edt_from_station.hideKeyboard()
            edt_to_station.hideKeyboard()
        })
        // true means the departure field is the active search field, and the value must not be
        // null here. Focus is only requested while the fragment is visible.
        viewModel.fromPoiSearching().observe(
            this,
            Observer { isFromPoiSearching ->
                if (isVisible) {
                    requestFocus(isFromPoiSearching!!)
                }
            }

        )

        // Splits the view model's pair into departure and arrival and opens results marked as
        // coming from place search.
        viewModel.pushingToResults().observe(this, Observer { (from, to) ->
            showJourneyResult(from, to, fromNavigateSource = FROM_PLACES)
        })

        viewModel.isShowLoading.observe(this, Observer { isSearching ->
            pb_place_search_loading.visibility = isSearching.toVisibility()
        })
        viewModel.userLocation.observe(this, Observer { userLocation ->
            val context = requireContext()
            // The adapter gets the user location only while location permission is granted.
            // Without permission it gets null.
            if (context.isLocationPermissionGranted) {
                placeSearchResultAdapter.updateUserLocation(userLocation)
            } else {
                placeSearchResultAdapter.updateUserLocation(null)
            }
        })
    }

    private fun extractBundle() {
        // detectInitScreen runs before viewModel.onViewCreated and may overwrite KEY_ARRIVE.
        // Because getArrivalPoi is called again afterwards, in the recalculation case the view
        // model receives the name-only arrival POI.
        detectInitScreen(getArrivalPoi(), getUserLocation(), isRecalculateRoute())

        viewModel.onViewCreated(getDeparturePoi(), getArrivalPoi())
        viewModel.shouldShowSearchProviderAttribution = JourneyPlanConfig.SHOULD_SHOW_SEARCH_PROVIDER_ATTRIBUTION
    }

    /**
     * Returns null when the key is absent or its JSON cannot be parsed, so a broken argument acts
     * like no departure. getArrivalPoi and getUserLocation below follow the same rule for their
     * keys.
     */
    private fun getDeparturePoi() =
        arguments?.getString(KEY_DEPART)?.let {
            try {
                Gson().fromJson<RequestPoi>(it, object : TypeToken<RequestPoi>() {}.type)
            } catch (jpe: JsonParseException) {
                null
            }
        }

    private fun getArrivalPoi() =
        arguments?.getString(KEY_ARRIVE)?.let {
            try {
                Gson().fromJson<RequestPoi>(it, object : TypeToken<RequestPoi>() {}.type)
            } catch (jpe: JsonParseException) {
                null
            }
        }

    private fun getUserLocation() =
        arguments?.getString(KEY_USER_LOCATION)?.let {
            try {
                Gson().fromJson<RequestPoi>(it, object : TypeToken<RequestPoi>() {}.type)
            } catch (jpe: JsonParseException) {
                null
            }
        }

    /**
     * A null POI leaves the stored value as it is rather than removing it. Without an arguments
     * bundle nothing is stored. setArrivalPoi behaves the same way.
     */
    private fun setDeparturePoi(poi: RequestPoi?) {
        poi?.run {
            arguments?.putString(KEY_DEPART, this.toJson())
        }
    }

    private fun setArrivalPoi(poi: RequestPoi?) {
        poi?.run {
            arguments?.putString(KEY_ARRIVE, this.toJson())
        }
    }

    /**
     * getBoolean returns false for a missing key, so this is false unless the flag was stored as
     * true.
     */
    private fun isRecalculateRoute() = arguments?.getBoolean(KEY_IS_RECALCULATE_ROUTE) ?: false
    private fun isFromHomeScreen() = false
    /**
     * The true default only applies when there is no arguments bundle. A bundle that lacks the key
     * gives false from getBoolean.
     */
    private fun isFullBottomDrawer() = arguments?.getBoolean(KEY_IS_FULL_BOTTOM_DRAWER) ?: true
    /**
     * Falls back to departure-at-now and stores it, so later calls return that same moment rather
     * than a new time. When arguments is null nothing is stored, and each call builds a new
     * filter.
     */
    private fun getTimeFilter() = (arguments?.getSerializable(KEY_TIME_FILTER) as? TimeFilter
        ?: TimeFilter(true, System.currentTimeMillis()).also { setTimeFilter(it) })

    private fun setTimeFilter(time: TimeFilter) {
        arguments?.putSerializable(KEY_TIME_FILTER, time)
    }

    private fun updateTimeHeaderText(time: TimeFilter) {
        // The expanded time picker and the collapsed result header show the same JP_STYLE text.
        tv_time_picker.text = time.getTimeSelectorString(TimeSelectorStyle.JP_STYLE)
        tv_journey_header_time.text = time.getTimeSelectorString(TimeSelectorStyle.JP_STYLE)
    }

    override fun onTimeFilterReceived(timeFilter: TimeFilter) {
        updateTimeFilterValue(timeFilter)
        // The event name depends on whether the picked filter is for departure or arrival.
        Analytics.withTracker(Analytics.ETracker.VIBE)
            .trackEvent(if (timeFilter.isDeparture) "planning_tapped_change_departure" else "planning_tapped_change_arrival")
    }

    /**
     * Stores and displays the filter, then either lets an open results child reload with it or,
     * with no child, asks the view model to navigate using its current fromPoi and toPoi.
     */
    private fun updateTimeFilterValue(timeFilter: TimeFilter) {
        setTimeFilter(timeFilter)
        updateTimeHeaderText(timeFilter)
        getJourneyResultsFragment()?.run {
            onTimeFilterReceived(timeFilter)
        } ?: run {
            viewModel.navigateToJourneyResult(viewModel.fromPoi, viewModel.toPoi)
        }
    }

    /**
     * Picks the starting state from the arguments. Recalculation takes priority over the source
     * checks. Otherwise FROM_DROPPED_IN opens results from the user location and FROM_INTENT from
     * the stored departure, and both need both ends to be non-null. If nothing matches, no result
     * is shown and the screen starts in search mode.
     */
    private fun detectInitScreen(arrivePoi: RequestPoi?, userLocation: RequestPoi?, isRecalculate: Boolean){
        var fromPoi = getDeparturePoi()

        // Recalculating: show the progress dialog and keep only the arrival name
        if (isRecalculate && arrivePoi != null) {
            val recalculatingProgressDialog = RecalculatingRouteDialogFragment()
            recalculatingProgressDialog.arguments = RecalculatingRouteDialogFragment.newArgument(arrivePoi)
            recalculatingProgressDialog.show(childFragmentManager, RecalculatingRouteDialogFragment::class.java.simpleName)

            // The stored arrival is replaced by a POI that carries only its name, dropping every
            // other field of the original.
            setArrivalPoi(
                RequestPoi(
                name = arrivePoi.name
            ))
        }
        // Dropped in: journey result from the user location to the arrive poi
        else if(getFromSource() == FROM_DROPPED_IN && userLocation != null && arrivePoi != null){
            showJourneyResult(userLocation, arrivePoi, fromNavigateSource = getFromSource())
        }
        // From intent: journey result from the stored departure to the arrive poi
        else if(getFromSource() == FROM_INTENT && fromPoi != null && arrivePoi != null){
            showJourneyResult(fromPoi, arrivePoi, fromNavigateSource = getFromSource())
        }
    }

    /**
     * Watches the window's visible frame, which shrinks when the soft keyboard opens. On each
     * layout pass it compares the visible height with searchContainerHeight and resizes the list
     * only when the height has changed.
     */
    private fun addGlobalLayoutListener() {
        activity
            ?.window
            ?.decorView
            ?.findViewById<View>(android.R.id.content)
            ?.viewTreeObserver
            ?.let { viewTreeObserver ->
                globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                    activity?.window?.decorView?.let { view ->
                        val rect = Rect()
                        view.getWindowVisibleDisplayFrame(rect)
                        val visibleHeight = rect.bottom - rect.top
                        // Check if the visible height has changed
                        if (visibleHeight != searchContainerHeight) {
                            searchContainerHeight = visibleHeight
                            updateRecyclerViewHeight(searchContainerHeight)
                        }
                    }
                }
                viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
            }
    }

    /**
     * Unregisters the stored listener instance from the content view's tree observer.
     */
    private fun removeGlobalLayoutListener() {
        if (globalLayoutListener != null) {
            activity?.window?.decorView?.let { view ->
                view.findViewById<View>(android.R.id.content)
                    ?.viewTreeObserver
                    ?.removeOnGlobalLayoutListener(globalLayoutListener)
            }
        }
    }

    /**
     * Sizes the suggestion list to the visible height minus the top bar and the dp_5 padding.
     * Example: 1800 px visible, a 400 px bar and 13 px padding give 1387 px. A result below
     * dp_100, a hidden fragment, or layout params that are not LinearLayout params leave the
     * height unchanged.
     */
    private fun updateRecyclerViewHeight(availableHeight: Int) {
        val searchContainerTop = abl_search_top_bar_container.height
        val otherPadding =
            resources.getDimensionPixelSize(R.dimen.dp_5)
        val result = availableHeight - searchContainerTop - otherPadding
        if (result >= resources.getDimensionPixelSize(R.dimen.dp_100) && this.isVisible) {
            (recycler_search_result.layoutParams as? LinearLayout.LayoutParams)?.let {
                it.height = result
                recycler_search_result.layoutParams = it
            }
        }
    }

    /**
     * Focuses again whichever field the view model last marked as searching. Nothing happens if it
     * has no value yet.
     */
    override fun onModifySearchClick() {
        viewModel.fromPoiSearching().value?.run {
            requestFocus(this)
        }
    }

    override fun playEnterAnimation() {
        iv_back.updateCommonMenuTop()
        // Outside the full bottom drawer the hamburger icon turns into a back arrow. The status
        // bar transition always runs here because isFromHomeScreen returns false.
        if (!isFullBottomDrawer()) {
            iv_back.animateHamburgerToBack()
        }
        if (!isFromHomeScreen()) {
            activity?.animateStatusBarFromTransparent(R.color.jp_place_search_header_color)
        }
        // Fades the top bar, both fields, the result container and the departure clear icon, and
        // slides cl_jp_content in from fromY 0.5f.
        ViewAnimationBuilder().apply {
            addFades(
                listOf<View>(
                    abl_search_top_bar_container,
                    edt_from_station,
                    edt_to_station,
                    search_result_container,
                    iv_btn_from_end_icon
                ),
                to = 1.0f
            )
            // back button fades only in full bottom drawer
            if (isFullBottomDrawer()) {
                addFade(iv_back, to = 1.0f)
            }
            addTranslate(
                cl_jp_content,
                fromY = 0.5f
            )
            // true selects the entering direction of the back-button slide. playPopExitAnimation
            // passes false.
            addBackButtonTranslate(iv_back, true)
            play()
        }
    }

    /**
     * Played when a journey item is chosen, before the host context is told (see the click
     * callbacks below).
     */
    override fun playExitAnimation() {
        activity?.animateStatusBarToTransparent(R.color.jp_place_search_header_color)
        ViewAnimationBuilder().apply {
            addFades(
                listOf<ViewGroup>(
                    abl_search_top_bar_container,
                    cl_jp_content
                ),
                1.0f
            )
            addTranslate(
                cl_jp_content,
                toY = 0.5f
            )
            play()
        }
    }

    /**
     * Used when coming back to this screen: restores the status bar colour, fades the bar and
     * content, and slides the content back in.
     */
    override fun playPopEnterAnimation() {
        // status bar transition
        activity?.animateStatusBarFromTransparent(R.color.jp_place_search_header_color)
        ViewAnimationBuilder().apply {
            addFades(
                listOf<ViewGroup>(
                    abl_search_top_bar_container,
                    cl_jp_content
                ),
                to = 1.0f
            )
            addTranslate(
                cl_jp_content,
                fromY = 0.5f
            )
            play()
        }
    }

    override fun playPopExitAnimation(onAnimationEnd: (() -> Unit)?) {
        // Pop exit reverses the enter animation. Outside the full bottom drawer it also tracks the
        // here_and_now screen and turns the back arrow back into a hamburger icon.
        if (!isFullBottomDrawer()) {
            // here and now tracking
            Analytics.withTracker(Analytics.ETracker.AT).trackScreen("here_and_now")
            iv_back.animateBackToHamburger()
        }
        if (!isFromHomeScreen()) {
            activity?.animateStatusBarToTransparent(R.color.jp_place_search_header_color)
        }
        ViewAnimationBuilder().apply {
            addFades(
                listOf<View>(
                    abl_search_top_bar_container,
                    edt_from_station,
                    edt_to_station,
                    cl_jp_content,
                    iv_btn_from_end_icon,
                    iv_btn_to_end_icon
                ),
                1.0f
            )
            addTranslate(
                cl_jp_content,
                toY = 0.5f
            )
            // back button fades only in full bottom drawer
            if (isFullBottomDrawer()) {
                addFade(iv_back, 1.0f)
            }
            addBackButtonTranslate(iv_back, false)
            play {
                // The root is made fully transparent before the caller's callback runs, so it
                // stays hidden once the animation ends.
                cdl_jp_root.setAlpha(0f)
                onAnimationEnd?.invoke()
            }
        }
    }

    private fun setUpHeaderCollapseAnimation() {
        // Turns the app bar offset into a collapse fraction: |offset| / totalScrollRange, which is
        // 0 when expanded and 1 when fully collapsed, and 0 when the range is 0 to avoid dividing
        // by zero. Example: range 200 and offset -150 give 0.75, so the search bar gets alpha 0.25
        // and the result header 0.75.
        abl_search_top_bar_container.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            val someNumber: Float =
                if (appBarLayout.totalScrollRange == 0) 0.0f else abs(
                    verticalOffset.toFloat() / appBarLayout.totalScrollRange.toFloat()
                )
            cl_search_top_bar_container.alpha = 1 - someNumber
            // At fraction 1 the search bar becomes INVISIBLE, so it no longer receives touches.
            cl_search_top_bar_container.visibility = if (someNumber < 1) View.VISIBLE else View.INVISIBLE
            ll_journey_result_header.alpha = someNumber
        })
        // Tapping the collapsed result header expands the bar again, with animation.
        ll_journey_result_header.setOnClickListener {
            abl_search_top_bar_container.setExpanded(true, true)
        }
    }

    /**
     * Scroll flags of 0 pin the toolbar so the bar cannot collapse. This runs after the results
     * child is removed. The layout params are assigned back so the new flags take effect.
     */
    private fun disableHeaderCollapseAnimation() {
        val params = toolbar_layout.layoutParams as? AppBarLayout.LayoutParams
        params?.let {
            it.scrollFlags = 0
            toolbar_layout.layoutParams = it
        }
    }

    private fun enableHeaderCollapseAnimation() {
        val params = toolbar_layout.layoutParams as? AppBarLayout.LayoutParams
        params?.let {
            // Scroll, exit-until-collapsed and snap let the bar collapse as the results scroll and
            // settle fully open or fully closed. These flags are set when results are shown.
            it.scrollFlags =
                AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
            toolbar_layout.layoutParams = it
        }
    }

    /**
     * Returns null when no results child is attached. Callers use this to tell search mode from
     * results mode.
     */
    private fun getJourneyResultsFragment() =
        childFragmentManager.findFragmentById(R.id.fl_journey_result) as? JourneyResultsFragment

    /**
     * headerHeight defaults to the bar's height at call time and is passed on to the results
     * child.
     */
    fun showJourneyResult(
        from: RequestPoi,
        to: RequestPoi,
        extraPoi: RequestPoi? = null,
        headerHeight: Int = abl_search_top_bar_container.height,
        fromNavigateSource: JourneyResultNavigateSources = FROM_OTHERS
    ) {
        // Calls made during a running switch are ignored, so a second selection cannot start
        // another transaction in the middle of an animation.
        if (isScreenSwitching) return
        setScreenSwitching(true)
        // Storing both ends in the arguments makes getDeparturePoi and getArrivalPoi return the
        // last pair shown.
        setDeparturePoi(from)
        setArrivalPoi(to)
        val fragment = JourneyResultsFragment().apply {
            arguments = JourneyResultsFragment.newArgument(
                from,
                to,
                extraPoi,
                getTimeFilter(),
                headerHeight,
                fromNavigateSource
            )
        }
        // replace keeps at most one results child in fl_journey_result.
        childFragmentManager.beginTransaction()
            .replace(R.id.fl_journey_result, fragment, JourneyResultsFragment::class.java.simpleName)
            .commit()
        enableHeaderCollapseAnimation()
        bindJourneyResultHeader(from, to)
        // Focus is cleared only after the fade. Because the focus listener only acts on gaining
        // focus, this does not call closeJourneyResult. The switch flag is cleared last.
        playShowJourneyResultAnimation {
            edt_to_station.clearFocus()
            edt_from_station.clearFocus()

            setScreenSwitching(false)
        }
    }

    /**
     * Builds the "from to to" text for the collapsed header, following rules per language. A HOME
     * departure always uses the home title, but a HOME arrival uses it only in Italian. HOME
     * arrivals in it/fr and WORK arrivals in de/it/fr are capitalized. Example: language fr, from
     * "Office" to a HOME POI named "home" gives "Office Home".
     */
    private fun bindJourneyResultHeader(from: RequestPoi, to: RequestPoi) {
        val fromName =
            if (from.poiType == RequestPoiType.HOME) getString(R.string.dynamic_home_quick_selection_title) else from.name
        var toName =
            if (to.poiType == RequestPoiType.HOME && "it".equals(Util.defaultLocale.language, ignoreCase = true)) getString(R.string.dynamic_home_quick_selection_title) else to.name
        val defLang = Util.defaultLocale.language.toDefLowercase()
        val containsHomeType = to.poiType == RequestPoiType.HOME && listOf("it", "fr").contains(defLang)
        val containsWorkType = to.poiType == RequestPoiType.WORK && listOf("de", "it", "fr").contains(defLang)

        if (containsHomeType || containsWorkType) {
            toName = toName.capitalize()
        }

        // A French HOME arrival is joined with a single space. In every other case the lowercased
        // general_to string sits between the two names, with a space on each side.
        val middleWordSpace =
            if (to.poiType == RequestPoiType.HOME && "fr".equals(Util.defaultLocale.language, ignoreCase = true)) " " else " ${getString(R.string.general_to).toDefLowercase()} "
        requireView().findViewById<TextView>(R.id.tv_journey_header_location).text = "$fromName$middleWordSpace$toName"
    }

    /**
     * Acts only when a results child exists and this fragment is not being removed. After the fade
     * it disables collapsing, removes the child and then clears the switch flag.
     */
    private fun closeJourneyResult() {
        if (isScreenSwitching) return
        val fragment = getJourneyResultsFragment()
        fragment?.let {
            if (!isRemoving) {
                setScreenSwitching(true)
                playCloseJourneyResultAnimation {
                    disableHeaderCollapseAnimation()
                    childFragmentManager.beginTransaction().remove(fragment).commit()
                    setScreenSwitching(false)
                }
            }
        }
    }

    override fun onUIVisibleAndResumed() {
        // Sets the header status bar colour, then puts focus back on the last active search field.
        activity?.changeStatusBarColorRes(R.color.jp_place_search_header_color)

        viewModel.fromPoiSearching().value?.run {
            requestFocus(this)
        }
    }

    private fun playShowJourneyResultAnimation(onAnimationEnd: (() -> Unit)?) {
        val animatorBuilder = ViewAnimationBuilder()
        animatorBuilder.addFade(
            search_result_container,
            1.0f
        )
        animatorBuilder.addFade(
            fl_journey_result_container,
            to = 1.0f
        )
        // Both container fades play together, and onAnimationEnd is passed to play, which runs it
        // when the animation finishes.
        animatorBuilder.play(onAnimationEnd)
    }

    private fun playCloseJourneyResultAnimation(onAnimationEnd: () -> Unit) {
        val animatorBuilder = ViewAnimationBuilder()
        animatorBuilder.addFade(
            fl_journey_result_container,
            1.0f
        )
        animatorBuilder.addFade(
            search_result_container,
            to = 1.0f
        )
        // Unlike the show animation, closing also slides the search result container in from fromY
        // 0.5f.
        animatorBuilder.addTranslate(
            search_result_container,
            fromY = 0.5f
        )
        animatorBuilder.play(onAnimationEnd)
    }

    /**
     * Every change of the flag also updates view_header_disable, which is visible exactly while
     * switching. requireView means this must only run while the view exists.
     */
    private fun setScreenSwitching(isSwitching: Boolean) {
        isScreenSwitching = isSwitching
        updateHeaderEnableState()
    }

    private fun updateHeaderEnableState() {
        val header = requireView().findViewById<View>(R.id.view_header_disable)
        header.visibility = isScreenSwitching.toVisibility()
    }

    /**
     * The current field POIs are read before super.onAppModeChange and handed to
     * viewModel.onViewCreated afterwards, so the same departure and arrival are passed on. The
     * isInitialized check covers a mode change that arrives before onInitViewModel has set
     * viewModel, in which case both are null.
     */
    override fun onAppModeChange(appMode: AppMode) {
        var fromPoi: RequestPoi? = null
        var toPoi: RequestPoi? = null
        if (::viewModel.isInitialized) {
            fromPoi = viewModel.displayFromPoi.value
            toPoi = viewModel.displayToPoi.value
        }

        super.onAppModeChange(appMode)
        // Binds the field observers and listeners again to viewModel's display LiveData.
        setupInputTextField()

        viewModel.onViewCreated(fromPoi, toPoi)
    }

    override fun onJourneyItemClicked(journey: ReplacementVibeJourney) {
        // The exit animation starts before the host is told. If the context does not implement
        // OnJourneyClickedCallback, the animation still plays but nothing is passed on. The two
        // methods below follow the same order.
        playExitAnimation()
        (context as? OnJourneyClickedCallback)?.onJourneyItemClicked(journey)
    }

    override fun onInterModalJourneyItemClicked(journey: ReplacementVibeJourney) {
        playExitAnimation()
        (context as? OnJourneyClickedCallback)?.onInterModalJourneyItemClicked(journey)
    }

    override fun onPrivateTransitJourneyItemClicked(
        privateTransitItem: PrivateTransitItem,
        isFromReplacement: Boolean
    ) {
        playExitAnimation()
        (context as? OnJourneyClickedCallback)?.onPrivateTransitJourneyItemClicked(
            privateTransitItem,
            isFromReplacement
        )
    }

    // Reloads the journey result with the current time filter
    fun refreshResultJourney() {
        // Goes through updateTimeFilterValue with the stored filter, so an open results child
        // reloads, and with no child the view model is asked to navigate.
        updateTimeFilterValue(getTimeFilter())
    }

    /**
     * Defaults to FROM_OTHERS when the key is missing or holds another type. setFromSource has no
     * effect without an arguments bundle.
     */
    fun getFromSource(): JourneyResultNavigateSources = (arguments?.getSerializable(KEY_FROM_SOURCE) as? JourneyResultNavigateSources) ?: FROM_OTHERS
    fun setFromSource(value: JourneyResultNavigateSources) { arguments?.putSerializable(KEY_FROM_SOURCE, value) }
}
