/*
 * Shows the departure board for one stop inside a bottom sheet. The stop arrives as JSON in the
 * fragment arguments, and the view model is asked for its departures. The view model's
 * stationBoardResult drives the loading, success and error states, which swap the progress bar,
 * the two lists and the error view. Toggling a chip in the horizontal service-name strip goes to
 * the view model through onServiceNameFilterListChanged; its filterServicesName live data then
 * pushes the selection back into both adapters. `stop` must be read from the arguments before
 * onViewCreated, because the header setup and the first request both use it.
 */
package com.cyletec.sojotravel.feature.now.bottom.stationboard.list

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.core.achitecture.fragment.bottom.BottomBaseFragment
import com.cyletec.core.achitecture.fragment.nav.FragmentRefreshListener
import com.cyletec.core.achitecture.permission.PermissionManager
import com.cyletec.core.achitecture.permission.wall.PermissionPrimerDialogFragment
import com.cyletec.core.data.model.AppModeStatus
import com.cyletec.core.data.model.ServiceNameDataHolder
import com.cyletec.core.vibeclient.stop.model.Stop
import com.cyletec.jp.data.model.JourneyPlannerParams
import com.cyletec.jp.data.model.JourneyResultNavigateSources
import com.cyletec.jp.extensions.setStationTitle
import com.cyletec.jp.views.EmptyResultException
import com.cyletec.jp.views.ErrorHandlingView
import com.cyletec.map.data.model.StationDeparture
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.now.bottom.NowNavGraphBottomSheetFragment
import com.cyletec.sojotravel.feature.now.bottom.stationboard.servicechange.ServiceChangeDialogFragment
import com.cyletec.sojotravel.feature.now.callback.JourneyPlanerNavigator
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.findFragmentCallback
import com.cyletec.utils.extensions.common.findParent
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.extensions.common.isAllPermissionGranted
import com.cyletec.utils.extensions.common.isViewInLayout
import com.cyletec.utils.extensions.common.openAppSettings
import com.cyletec.utils.extensions.common.toVisibility
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.impls.android.LinearLayoutManagerWithSmoothScroller
import com.cyletec.utils.impls.android.MultipleScrollableBTSBehavior
import com.cyletec.utils.impls.successOrNull
import com.cyletec.utils.impls.tuples.MutablePair
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import kotlin.math.max

/**
 * Acts as listener for the service-name strip, as callback for the departure list rows and as a
 * refresh target for navigation.
 */
class DepartureListFragment : BottomBaseFragment(),
    ServiceNameAdapter.OnServiceNameFilterListChangedListener,
    DepartureListAdapter.ListCallback, FragmentRefreshListener {

    companion object {

        /**
         * Argument key under which newArgument stores the stop's JSON; onCreate and refresh read
         * the same key back.
         */
        private const val KEY_STATION = "station"

        /**
         * Serializes the Stop with Gson so it can travel in a Bundle as a plain string.
         */
        fun newArgument(stop: Stop): Bundle {
            val bundles = Bundle()
            val stationJson = Gson().toJson(stop)
            bundles.putString(KEY_STATION, stationJson)
            return bundles
        }

    }

    /**
     * Lazy, so the view model is only obtained on first access rather than when the fragment is
     * constructed.
     */
    private val departureListViewModel: DepartureListViewModel by lazy { ViewModelProviders.of(this, factory).get(DepartureListViewModel::class.java) }

    /**
     * Set only when the arguments hold KEY_STATION; without it, the first read throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var stop: Stop

    /**
     * Both adapters belong to the fragment instance and are attached to their RecyclerViews in
     * initDepartureListView and initServiceNameView.
     */
    private val departureListAdapter = DepartureListAdapter()
    private val serviceNameAdapter = ServiceNameAdapter()

    /**
     * Assigned in the init methods called from onViewCreated; scroll handling and the filter
     * observer use departureListLayoutManager and need it set.
     */
    private lateinit var departureListLayoutManager: LinearLayoutManager
    private lateinit var serviceNameLayoutManager: LinearLayoutManager

    /**
     * Set to true when getting directions has to wait for the location permission.
     */
    private var shouldNavigateToJourneyResult = false

    /**
     * True when at least one service is deselected, e.g. [(A, true), (B, false)] gives true, so a
     * back step is available to clear the filter.
     */
    override fun getCanGoBack(): Boolean
        {
            return serviceNameAdapter.listServiceName.any { !it.second }
        }

    override val halfExpandedHeightResId: Int?
        get() = R.dimen.dp_360

    /**
     * A back press first resets any service filter and consumes the event; only with every service
     * selected does it return false and leave the press unhandled.
     */
    override fun onBackPressed(): Boolean {
        val containsUnselect = serviceNameAdapter.listServiceName.any { !it.second }
        if (containsUnselect) {
            serviceNameAdapter.clearFilterStation()
            return true
        }
        return false
    }

    /**
     * Keeps the error view's minimum height in step with the sheet while it moves.
     */
    override fun onBottomSheetSlide(slideOffset: Float) {
        super.onBottomSheetSlide(slideOffset)
        adjustErrorViewHeight()
    }

    /**
     * Stops list flings while the sheet moves; on drag the list is also reset to the top, and the
     * shadow is hidden because it should only show when content is scrolled under the title bar.
     */
    override fun onBottomSheetStateChanged(state: Int) {
        when (state) {
            BottomSheetBehavior.STATE_SETTLING -> {
                requireView().findViewById<RecyclerView>(R.id.rv_list_departure).stopScroll()
            }
            BottomSheetBehavior.STATE_DRAGGING -> {
                requireView().findViewById<RecyclerView>(R.id.rv_list_departure).stopScroll()
                departureListLayoutManager.scrollToPosition(0)
                requireView().findViewById<View>(R.id.v_top_bar_shadow).visibility = View.GONE
            }
        }

    }

    override fun onClosePermissionBannerClicked() {
        departureListViewModel.onClosePermissionBannerClicked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.getString(KEY_STATION, null)?.let {
            stop = Gson().fromJson(it, Stop::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_departure_list, container, false)
    }

    override fun onDepartureClicked(departure: StationDeparture)
    {
        this.findParent(NowNavGraphBottomSheetFragment::class.java)?.showStationDepartureDetail(stop, departure)
    }

    /**
     * Registered with viewLifecycleOwner, so updates stop when the view is destroyed and are not
     * delivered to a dead view.
     */
    override fun onObserverVMNotification() {
        super.onObserverVMNotification()
        departureListViewModel.stationBoardResult.observe(viewLifecycleOwner, { response ->
            if (response is ApiResult.Loading) {
                prepareVisibilityForLoading()
            } else if (response is ApiResult.Success) {
                val data = response.data.showingDepartures
                val serviceMessages = response.data.serviceMessages
                // A success with no departures and no service messages is shown as an
                // EmptyResultException, so the error view handles the empty state.
                if (data.isNotEmpty() || serviceMessages.isNotEmpty()) {
                    prepareVisibilityForSuccess()
                    val suggestedJourney = response.data.suggested
                    // The suggested-journey loading row is only shown when there are departures to
                    // sit beside.
                    val isSuggestedJourneyLoading = response.data.isSuggestedLoading && data.isNotEmpty()
                    val name = response.data.name
                    val hasDisruptionBanner = departureListViewModel.hasDisruptionBanner(stop)
                    departureListAdapter.displayNewData(data, suggestedJourney, isSuggestedJourneyLoading, name, serviceMessages.isNotEmpty(), !isBannerRequirementSatisfied(), hasDisruptionBanner)
                } else {
                    showError(EmptyResultException())
                }
            } else if (response is ApiResult.Error) {
                showError(response.exception)
            }
        })

        departureListViewModel.refreshAdapterFlag.observe(viewLifecycleOwner, { shouldRefresh ->
            if (shouldRefresh) {
                departureListAdapter.notifyDataSetChanged()
            }
        })

        // Null filter lists are ignored; otherwise the selection is pushed into both adapters.
        departureListViewModel.filterServicesName.observe(viewLifecycleOwner, { listServiceName ->
            if (listServiceName == null) return@observe
            serviceNameAdapter.setListServiceName(listServiceName)
            // Builds new MutablePair objects, so toggling a pair in the strip's list does not
            // change the pairs held by the departure adapter.
            listServiceName.map {
                MutablePair(it.first, it.second)
            }.also {
                departureListAdapter.filterServicesName = it
            }
            // The filter changes what the list holds, so it jumps back to the first row.
            departureListLayoutManager.scrollToPosition(0)
            val plannedServices = departureListViewModel.getDisplayPlannedServiceChanges()
            departureListAdapter.updatePlannedServiceChangeHeader(plannedServices.isNotEmpty())
            // The banner shows only when the permission/login requirement is unmet and the app
            // mode supports the banner.
            departureListAdapter.updatePermissionBanner(
                !isBannerRequirementSatisfied() &&
                    departureListViewModel.isAppModeSupportedDepartureBanner()
            )
        })
    }

    /**
     * With a null context the comparison `!= true` is true, so in smart mode the primer dialog is
     * chosen; otherwise a local broadcast with "KEY_PERMISSION_BANNER_ACTION" is sent for whatever
     * receiver handles the banner.
     */
    override fun onPermissionBannerClicked() {
        val showPrimerDialog = context?.isAllPermissionGranted(PermissionManager.REQUIRED_PERMISSIONS_FOR_SOJO) != true &&
            AppModeStatus.isSmartMode

        if (showPrimerDialog) {
            PermissionPrimerDialogFragment.show(childFragmentManager)
        } else {
            activity?.let { activity ->
                LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("KEY_PERMISSION_BANNER_ACTION"))
            }
        }
    }

    override fun onPlannedServiceHeaderClicked() {
        val plannedServices = departureListViewModel.getDisplayPlannedServiceChanges()
        // A null selection is passed to the dialog as an empty list.
        val selectedServiceName = departureListViewModel.getSelectedServiceName() ?: emptyList()
        val dialogFragment = (ServiceChangeDialogFragment.Companion as ServiceChangeDialogFragment.Companion).getInstance(plannedServices, selectedServiceName)

        // Removes any dialog already shown under the same tag before showing the new one, so at
        // most one service-change dialog is open.
        val trans = childFragmentManager.beginTransaction()
        val prev = childFragmentManager.findFragmentByTag((ServiceChangeDialogFragment.Companion as ServiceChangeDialogFragment.Companion).getTAG())
        if (prev != null) {
            trans.remove(prev)
        }
        trans.addToBackStack(null)
        trans.commit()
        dialogFragment.show(childFragmentManager, (ServiceChangeDialogFragment.Companion as ServiceChangeDialogFragment.Companion).getTAG())
    }

    /**
     * Scrolls back to the top when the fragment is shown again.
     */
    override fun onRepresent() {
        departureListLayoutManager.scrollToPosition(0)
    }

    /**
     * Permissions can change while the app is in the background, e.g. in system settings, so the
     * banner and the direction button are re-evaluated on each resume.
     */
    override fun onResume() {
        super.onResume()
        val shouldHide = isBannerRequirementSatisfied() || !departureListViewModel.isAppModeSupportedDepartureBanner()
        departureListAdapter.updatePermissionBanner(!shouldHide)
        adjustDirectionButtonVisible()
    }

    /**
     * A collapsed sheet is raised to half-expanded so the filtered list becomes visible, then the
     * new selection goes to the view model.
     */
    override fun onServiceNameFilterListChanged(newServiceNames: MutableList<MutablePair<ServiceNameDataHolder, Boolean>>) {
        if (bottomSheetStateController?.state == BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetStateController?.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        }
        departureListViewModel.updateServiceFilter(newServiceNames)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<RecyclerView>(R.id.rv_list_departure).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Index 0 fully visible, or NO_POSITION (-1) when no row is fully visible, hides
                // the shadow; any index of 1 or more shows it.
                val offset = departureListLayoutManager.findFirstCompletelyVisibleItemPosition()

                requireView().findViewById<View>(R.id.v_top_bar_shadow).visibility = if (offset < 1) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        })

        // initHeader reads `stop`, and all four set-ups must run before the first result arrives
        // and touches their views.
        initHeader()
        initServiceNameView()
        initDepartureListView()
        initErrorHandlingView()

        departureListViewModel.getDepartureInformation(stop)
    }

    /**
     * Re-reads the stop from the arguments, then updates the title and reloads only if the view is
     * laid out; the sheet is moved to half-expanded either way.
     */
    override fun refresh() {
        arguments?.getString(KEY_STATION, null)?.let {
            stop = Gson().fromJson(it, Stop::class.java)
        }
        if (isViewInLayout) {
            requireView().findViewById<TextView>(R.id.tv_station_name).setStationTitle(stop.name to stop.accessibility, departureListViewModel.hasEnabledAccessibilityMode, false, true)
            departureListViewModel.getDepartureInformation(stop)
        }
        expandedToHalf()
        adjustDirectionButtonVisible()
    }

    /**
     * Expanded offset 0 lets the fully expanded sheet reach the top of its parent.
     */
    override fun setupBottomBehavior(behavior: MultipleScrollableBTSBehavior<View>?) {
        super.setupBottomBehavior(behavior)
        behavior?.setExpandedOffset(0)
        behavior?.peekHeight = R.dimen.drawer_large_peek_height.dpToPx().toInt()
    }

    /**
     * The get-direction button is visible only when the view model reports the user's location as
     * far from this stop.
     */
    private fun adjustDirectionButtonVisible() {
        val buttonGetDirection = requireView().findViewById<LinearLayout>(R.id.ll_departure_list_get_direction)
        buttonGetDirection.visibility = departureListViewModel.isFarAwayMyLocation(stop).toVisibility()
    }

    /**
     * Fills the visible sheet below the title bar, e.g. a sheet 900px high with a 120px title bar
     * gives a minimum of 780; with no controller the result 0 − 120 is clamped to 0.
     */
    private fun adjustErrorViewHeight() {
        val errorView = requireView().findViewById<ErrorHandlingView>(R.id.v_error_handling)
        if (errorView.isVisible) {
            val bottomSheetHeight = bottomSheetStateController?.bottomHostBehavior?.viewHeightFromBottom ?: 0
            errorView.minHeight = max(0, bottomSheetHeight - requireView().findViewById<View>(R.id.cl_title_bar).height)
        }
    }

    /**
     * The retry action reissues the same departure request for the current stop.
     */
    private fun initErrorHandlingView() {
        requireView().findViewById<ErrorHandlingView>(R.id.v_error_handling).handledErrors = ErrorHandlingView.handledErrorOfDepartureView()
        requireView().findViewById<ErrorHandlingView>(R.id.v_error_handling).errorHandleCallback = {
            departureListViewModel.getDepartureInformation(stop)
        }
    }

    private fun initDepartureListView() {
        departureListLayoutManager = LinearLayoutManagerWithSmoothScroller(requireContext(), RecyclerView.VERTICAL, false)
        departureListAdapter.listCallback = this
        departureListAdapter.setAccessibilityMode(departureListViewModel.hasEnabledAccessibilityMode)

        requireView().findViewById<RecyclerView>(R.id.rv_list_departure).apply {
            setHasFixedSize(true)
            layoutManager = departureListLayoutManager
            adapter = departureListAdapter
        }
    }

    /**
     * The drag handle is hidden and the back button shown when the sheet expands, and the station
     * name's margin switches between the dp_20 and dp_60 dimensions.
     */
    private fun initHeader() {
        requireView().findViewById<TextView>(R.id.tv_station_name).setStationTitle(stop.name to stop.accessibility, departureListViewModel.hasEnabledAccessibilityMode, false, true)
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener { activity?.onBackPressed() }

        val contentShouldBeCollapsedTitle = arrayOf(requireView().findViewById<View>(R.id.view_drag))
        addHiddenViewsWhenExpanded(*contentShouldBeCollapsedTitle)

        addMarginChangedViewWhenExpanded(requireView().findViewById<TextView>(R.id.tv_station_name),
            requireView().findViewById<TextView>(R.id.tv_station_name).context.getDimensionPixel(R.dimen.dp_20), requireView().findViewById<TextView>(R.id.tv_station_name).context.getDimensionPixel(
                R.dimen.dp_60))
        val contentShouldBeShownTitle = arrayOf(requireView().findViewById<ImageView>(R.id.iv_back))
        addShownViewsWhenExpanded(*contentShouldBeShownTitle)

        adjustDirectionButtonVisible()
        requireView().findViewById<LinearLayout>(R.id.ll_departure_list_get_direction).setOnClickListener {
            navigateToJourneyResultScreen()
        }

    }

    private fun initServiceNameView() {
        serviceNameLayoutManager = LinearLayoutManagerWithSmoothScroller(requireContext(), RecyclerView.HORIZONTAL, false)
        serviceNameAdapter.setServiceNameChangedListener(this)
        requireView().findViewById<RecyclerView>(R.id.recycler_service_name).apply {
            setHasFixedSize(true)
            layoutManager = serviceNameLayoutManager
            adapter = serviceNameAdapter
        }
    }

    /**
     * Uses the minimum location permission set, unlike the banner check, which needs the full
     * REQUIRED_PERMISSIONS_FOR_SOJO set.
     */
    private val hasPermission: Boolean
        get() {
            return requireActivity().isAllPermissionGranted(PermissionManager.MINIMUM_REQUIRED_LOCATION_PERMISSIONS)
        }

    /**
     * Without a context the requirement counts as unmet; otherwise it needs both all SOJO
     * permissions and a logged-in smart mode.
     */
    private fun isBannerRequirementSatisfied(): Boolean {
        val context = context ?: return false
        val hasPermission = context.isAllPermissionGranted(PermissionManager.REQUIRED_PERMISSIONS_FOR_SOJO)
        return hasPermission && AppModeStatus.isLoggedInSmartMode
    }

    /**
     * Without the location permission it shows the settings dialog and stops; with it, navigation
     * happens only if the location live data currently holds a success value and a navigator
     * callback is found.
     */
    private fun navigateToJourneyResultScreen() {
        if (!hasPermission) {
            showRequestPermissionDialog()
            shouldNavigateToJourneyResult = true
            return
        }
        departureListViewModel.locationLiveData.value?.successOrNull()?.let { location ->
            val toLocation = stop.toRequestPoi()
            callback?.navigateToJourneyPlanner(JourneyPlannerParams().apply {
                userLocation = location
                targetLocation = toLocation
                fromSource = JourneyResultNavigateSources.FROM_DROPPED_IN
            })
        }
    }

    /**
     * Confirming the dialog opens this app's system settings page so the permission can be granted
     * there.
     */
    private fun showRequestPermissionDialog() {
        dialogManager.showRequestLocationConfirmDialog(DialogInterface.OnClickListener { _, _ ->
            context?.openAppSettings()
        })
    }

    /**
     * Clearing errorType hides any earlier error; isInvisible keeps the lists' layout space while
     * the progress bar shows.
     */
    private fun prepareVisibilityForLoading() {
        requireView().findViewById<ErrorHandlingView>(R.id.v_error_handling).errorType = null
        requireView().findViewById<ProgressBar>(R.id.pb_loading).isVisible = true
        requireView().findViewById<RecyclerView>(R.id.recycler_service_name).isInvisible = true
        requireView().findViewById<RecyclerView>(R.id.rv_list_departure).isInvisible = true
    }

    private fun prepareVisibilityForSuccess() {
        requireView().findViewById<ErrorHandlingView>(R.id.v_error_handling).errorType = null
        requireView().findViewById<ProgressBar>(R.id.pb_loading).isInvisible = true
        requireView().findViewById<RecyclerView>(R.id.recycler_service_name).isVisible = true
        requireView().findViewById<RecyclerView>(R.id.rv_list_departure).isVisible = true
    }

    /**
     * The error view is sized after it takes the exception, so adjustErrorViewHeight sees it as
     * visible.
     */
    private fun showError(e: Throwable) {
        requireView().findViewById<ErrorHandlingView>(R.id.v_error_handling).handleException(e)
        requireView().findViewById<ProgressBar>(R.id.pb_loading).isInvisible = true
        requireView().findViewById<RecyclerView>(R.id.recycler_service_name).isInvisible = true
        requireView().findViewById<RecyclerView>(R.id.rv_list_departure).isInvisible = true
        adjustErrorViewHeight()
    }

    /**
     * Looked up on each access; when no JourneyPlanerNavigator is found the result is null and the
     * navigation call is skipped.
     */
    private val callback: JourneyPlanerNavigator?
        get() {
            return findFragmentCallback(JourneyPlanerNavigator::class.java)
        }

}
