/*
 * Shows one shared-mobility station in a bottom sheet and drives vehicle booking from it. Setup
 * runs in order: onInitViewModel binds the view models and the required station argument, the
 * observer hooks subscribe to LiveData, and onViewCreated or refresh build the content. The
 * content has two modes chosen by stationVM.bookingEnabled: the booking mode has a start/end time
 * window and lists of available and unavailable categories, and the legacy mode shows a summary
 * with icon, count and cheapest price and a list that can be expanded. Clicking a category asks
 * mobilityVM to reserve, and the result comes back as loading, error dialogs, auth or user-info
 * screens, or the pre-reservation sheet of the parent fragment.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedmobility

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cyletec.Util
import com.cyletec.booking.exception.DrivingLicenseError
import com.cyletec.booking.exception.NoSwissPassCard
import com.cyletec.booking.feature.booking.BookingViewModel
import com.cyletec.booking.feature.booking.reservation.MobilityViewModel
import com.cyletec.booking.feature.payment.PaymentMenuActivity
import com.cyletec.booking.feature.booking.reservation.dialog.ReservationConfirmDialog
import com.cyletec.booking.feature.booking.subscription.SubscriptionActivity
import com.cyletec.booking.feature.booking.userinfo.BookingUserInfoActivity
import com.cyletec.core.achitecture.network.ConsumedNetworkStateChanged
import com.cyletec.core.common.PriceFormatting
import com.cyletec.core.common.extensions.getAllRequirementAuthenticatedModeGranted
import com.cyletec.core.data.model.AppMode
import com.cyletec.core.data.model.AppModeStatus
import com.cyletec.core.exception.NoConnectivityException
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.cyletec.model.domain.mobility.TariffCategory
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.authenticated.AuthenticatedRequiredActivity
import com.cyletec.sojotravel.feature.now.bottom.NowNavGraphBottomSheetFragment
import com.cyletec.sojotravel.feature.now.bottom.sharedmobility.prereservation.MobilityPreReservationViewModel
import com.cyletec.sojotravel.feature.now.sharedmobilitystationboard.MobilityVehicleAdapter
import com.cyletec.sojotravel.feature.now.sharedmobilitystationboard.MobilityVehicleLegacyAdapter
import com.cyletec.sojotravel.feature.widget.recyclerview.IntentRecyclerLayoutManager
import com.cyletec.sojotravel.feature.widget.timepicker.DateTimePickerFragment
import com.cyletec.swisspass.viewmodel.SwissPassViewModel
import com.cyletec.upstream.model.UpstreamPaymentOption
import com.cyletec.utils.DateTimeUtils
import com.cyletec.utils.extensions.common.asMutable
import com.cyletec.utils.extensions.common.findParent
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.extensions.common.getDrawableCompat
import com.cyletec.utils.extensions.common.isNetworkAvailable
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.model.ReplacementVibeJourney
import com.cyletec.utils.utils.GsonUtils
import com.cyletec.utils.utils.TimestampHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.fragment_mobility_station_board.*
import kotlinx.android.synthetic.main.fragment_mobility_station_board.view.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

class MobilityStationFragment : SharedMobilityStationFragment(), ConsumedNetworkStateChanged, DateTimePickerFragment.DateTimePickerListener {

    private val preReservationViewModel: MobilityPreReservationViewModel by lazy {
        viewModelProvider()
    }

    private val bookingViewModel: BookingViewModel by lazy {
        viewModelProvider()
    }

    internal val swissPassViewModel: SwissPassViewModel by lazy {
        viewModelProvider()
    }

    /**
     * Whether the expandable vehicle list is open; it is false again after each refresh.
     */
    private var isListShown = false
    /**
     * Both lateinit view models are set in onInitViewModel, so every init or observer method needs
     * that call to have run first.
     */
    lateinit var mobilityVM: MobilityViewModel
    lateinit var stationVM: MobilityStationViewModel
    private lateinit var detailLayoutManager: IntentRecyclerLayoutManager

    /**
     * Legacy rows do nothing on click.
     */
    private val vehicleLegacyAdapter = MobilityVehicleLegacyAdapter { }

    /**
     * Category click handler: it acts only in booking mode, stores the category in mobilityVM,
     * reserves with the current permission state, and copies the category into the pre-reservation
     * model.
     */
    private val vehicleAdapter = MobilityVehicleAdapter(true) {
        if (stationVM.bookingEnabled) {
            mobilityVM.category = it
            mobilityVM.reserve(requireContext().getAllRequirementAuthenticatedModeGranted())
            preReservationViewModel.category = it.category
            // A null walking time leaves the pre-reservation value as it was.
            val walkingTime = currentWalkingTime?.toLong()
            if (walkingTime != null) {
                preReservationViewModel.walkingTime = walkingTime.toLong()
            }
        }
    }
    /**
     * Unavailable categories do nothing on click.
     */
    private val unavailableVehicleAdapter = MobilityVehicleAdapter(false) { }

    /**
     * Keeps mobilityVM's start in step with the station filter and writes the formatted value,
     * such as the today text plus ", 09:30", into the field.
     */
    private val startTimeObserver = Observer<Date> {
        mobilityVM.startTime = it
        edt_start_time.setText(format(it))
    }

    /**
     * Same as the start observer, for the end of the window.
     */
    private val endTimeObserver = Observer<Date> {
        mobilityVM.endTime = it
        edt_end_time.setText(format(it))
    }

    override val halfExpandedHeightResId: Int?
        get() = R.dimen.dp_340

    /**
     * Fills the available-vehicles header and list from a successful search. An empty result hides
     * both and returns early, so the pre-reservation times keep their earlier values.
     */
    private fun doOnAvailableVehiclesSuccess(category: MobilityStationViewModel.FilteredCategory) {
        if (category.categories.isEmpty()) {
            tv_available_car.isVisible = false
            recycler_vehicle_details.isVisible = false
            return
        }
        // The total appears only in basic mode; in any other mode an empty string fills that slot
        // and the text is trimmed at both ends.
        val totalVehicle = category.categories.sumBy { it.numVehiclesAvailable }

        // A missing bound falls back to the current time.
        val start = stationVM.startTime.value ?: Date()
        val end = stationVM.endTime.value ?: Date()
        val (startString, endString) = format(start, end)

        // These times are the ones ReservationConfirmDialog later shows in subscribeReserveCar.
        preReservationViewModel.startTime = stationVM.startTime.value ?: Date()
        preReservationViewModel.endTime = stationVM.endTime.value ?: Date()

        tv_available_car.text = getString(R.string.drawer_available_from, if (isBasicMode()) totalVehicle.toString() else "", startString, endString).trim()

        // The if-expression yields the adapter that was just filled, so only that one is notified.
        if (stationVM.bookingEnabled) {
            vehicleAdapter.listCategories = category.mobilityCategories
            vehicleAdapter
        } else {
            vehicleLegacyAdapter.listCategories = category.categories
            vehicleLegacyAdapter
        }.notifyDataSetChanged()
        tv_available_car.isVisible = stationVM.bookingEnabled
        // The list is shown in booking mode, or in legacy mode while the list is expanded.
        recycler_vehicle_details.isVisible = stationVM.bookingEnabled || isListShown
    }

    /**
     * Builds the start and end labels of a window in Util.timeZone. With a start today and an end
     * on the same day, both labels are only times, e.g. "09:00" and "18:00". With a start today
     * and an end on another day, they are the today text plus ", 09:00" and "14.03 18:00". With a
     * start on another day, the start becomes "13.03, 09:00".
     */
    private fun format(start: Date, end: Date): Pair<String, String> {
        val timeStartBuilder = StringBuilder()
        val timeEndBuilder = StringBuilder()
        // isSameDate decides whether the end label needs its own date.
        val isSameDate = DateTimeUtils.isSameDate(start, end, Util.timeZone)

        if (TimestampHelper.isToday(start.time, Util.timeZone)) {
            if (!isSameDate) {
                timeStartBuilder.append(getString(R.string.general_today))
                timeStartBuilder.append(DATE_TIME_SEPARATOR)
            }
        } else {
            timeStartBuilder.append(LIST_CAR_DATE_FORMAT.format(start))
            timeStartBuilder.append(DATE_TIME_SEPARATOR)
        }

        if (!isSameDate) {
            timeEndBuilder.append(LIST_CAR_DATE_FORMAT.format(end))
            timeEndBuilder.append(" ")
        }

        val timeFormat = timeFormatter
        timeStartBuilder.append(timeFormat.format(start))
        timeEndBuilder.append(timeFormat.format(end))

        return Pair(timeStartBuilder.toString(), timeEndBuilder.toString())
    }

    /**
     * Formats one date as the today text or a "dd.MM (EEE)" date, then ", " and the time. With an
     * English locale this gives e.g. "14.03 (Fri), 18:00".
     */
    private fun format(date: Date): String {
        val stringBuilder = StringBuilder()

        val day = date.time
        if (TimestampHelper.isToday(day, Util.timeZone)) {
            stringBuilder.append(getString(R.string.general_today))
        } else {
            stringBuilder.append(DATE_FORMAT.format(day))
        }

        stringBuilder.append(DATE_TIME_SEPARATOR)

        stringBuilder.append(timeFormatter.format(date))
        return stringBuilder.toString()
    }

    /**
     * Picks the category with the most available vehicles. On a tie the lowest sort weight wins:
     * names in categorySortWeight weigh 1 and all others 20, so a listed name beats an unlisted
     * one. A null list gives null, and an empty list gives null because no element remains to
     * select.
     */
    private fun getMaxAvailableCategory(tariffCategories: List<TariffCategory>?): TariffCategory? {
        if (tariffCategories == null) return null
        val maxAvailable = tariffCategories.maxByOrNull { it.numVehiclesAvailable }?.numVehiclesAvailable
        return tariffCategories.filter {
            it.numVehiclesAvailable == maxAvailable
        }.minByOrNull {
            categorySortWeight[it.name] ?: 20
        }
    }

    /**
     * Only categories that have both a duration and a distance price are compared, and the one
     * with the lowest sum of the two wins. For example, 0.50 + 0.30 beats 0.40 + 0.60. A null list
     * or no such category gives an empty string.
     */
    private fun getPrice(tariffCategories: List<TariffCategory>?): String {
        return tariffCategories?.filter {
            it.pricing?.pricePerDuration != null && it.pricing?.pricePerDistance != null
        }?.minByOrNull { it.pricing!!.pricePerDistance!! + it.pricing!!.pricePerDuration!! }?.pricing?.let {
            getString(R.string.mobility_station_price_from) + " " + PriceFormatting.toMobilityPricingString(it)
        } ?: ""
    }

    private fun getTextAmountOfVehicles(tariffCategories: List<TariffCategory>?): String {
        // A null list counts as 0 vehicles.
        val numberCars = tariffCategories?.sumBy { it.numVehiclesAvailable } ?: 0
        return String.format("%d %s", numberCars, getString(R.string.drawer_available_categories))
    }

    /**
     * Reads the device's 24-hour setting on every access, so a change in that setting shows at the
     * next format call.
     */
    private val timeFormatter: java.text.DateFormat
        get() {
            return if (DateFormat.is24HourFormat(requireContext())) {
                TIME_FORMAT_24H
            } else {
                TIME_FORMAT
            }
        }

    /**
     * Maps a failed reservation to a dialog or toast. The order of the branches matters only in
     * that each specific type must come before the else branch.
     */
    private fun handleReserveCarError(throwable: Throwable) {
        when (throwable) {
            is MobilityViewModel.InsufficientAgeException -> {
                getDialogManager().messageDialog(
                    getString(R.string.bookig_flow_age_title),
                    String.format(getString(R.string.bookig_flow_age_message), throwable.providerName),
                    false
                )
            }
            is NoSwissPassCard -> {
                // Dismissing and then calling connectSwissPassCard lets the booking model start
                // linking the card; cancel only closes the dialog.
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.booking_check_sp_missing_title)
                    .setMessage(getString(R.string.booking_check_sp_missing_message, throwable.providerName))
                    .setPositiveButton(R.string.account_screen_swisspass) { dialog, _ ->
                        dialog.dismiss()
                        // accept action
                        bookingViewModel.connectSwissPassCard()
                    }
                    .setNegativeButton(R.string.cancel) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .setCancelable(false)
                    .create()
                    .show()
            }
            is NoConnectivityException -> {
                getDialogManager().messageDialog(messageRes = R.string.general_no_internet_connection, cancelable = false)
            }
            else -> {
                // Driving-licence errors share one action, which opens the user-info screen so the
                // licence data can be corrected.
                val listener = DialogInterface.OnClickListener { _, _ ->
                    getNavigator().startActivity(BookingUserInfoActivity::class.java)
                }
                when (throwable) {
                    is DrivingLicenseError.InvalidCategory -> {
                        getDialogManager().oneActionDialog(
                            R.string.booking_error_driving_licence_catB_title,
                            R.string.booking_error_driving_licence_catB_message,
                            listener
                        )
                    }

                    is DrivingLicenseError.Expired -> {
                        getDialogManager().oneActionDialog(
                            R.string.driving_licence_detail_expired_error,
                            R.string.bookig_flow_driving_licence_error_validity_message,
                            listener
                        )
                    }

                    else -> {
                        // Other errors fall back to their own message, or to the generic retry
                        // text if they have none.
                        getDialogManager().showToast(throwable.message ?: getString(R.string.general_operation_failed_try_again))
                    }
                }
            }
        }
    }

    /**
     * Sets up the parts both modes share. It does nothing while the fragment has no view.
     */
    private fun initCommonContent() {
        view?.let { view ->
            viewShadow = view.view_shadow

            // The shadow shows only while the content is scrolled away from the top.
            view.nv_scroll.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                view_shadow.isVisible = scrollY > 0
            }

            detailLayoutManager = IntentRecyclerLayoutManager(requireContext())
            view.recycler_vehicle_details.apply {
                layoutManager = detailLayoutManager
                // The adapter is chosen again on each call, so a refresh that flips bookingEnabled
                // switches lists.
                adapter = if (stationVM.bookingEnabled) {
                    vehicleAdapter
                } else {
                    vehicleLegacyAdapter
                }
            }

            view.rcv_unavailable_cars.apply {
                layoutManager = IntentRecyclerLayoutManager(requireContext())
                adapter = unavailableVehicleAdapter
            }
        }
    }

    /**
     * Runs from onViewCreated and from refresh, so each step in the init methods must be safe to
     * repeat.
     */
    private fun initContent() {
        initCommonContent()
        if (stationVM.bookingEnabled) initNewContent() else initLegacyContent()
    }

    /**
     * Legacy summary: it hides all booking controls and shows the feature-unavailable group.
     */
    private fun initLegacyContent() {
        group_mobility_booking.isVisible = false
        tv_available_car.isVisible = false
        tv_unavailable_car.isVisible = false
        rcv_unavailable_cars.isVisible = false
        group_feature_unavailable.isVisible = true

        val tariffCategories = sharedMobilityStation?.status?.tariffCategories
        val stationColor = sharedMobilityStation?.mobilityService?.color ?: Color.BLACK

        vehicleLegacyAdapter.mobilityStationColor = stationColor

        // The placeholder also covers a null icon, e.g. when the station has no tariff categories.
        Glide.with(iv_category.context)
            .load(getMaxAvailableCategory(tariffCategories)?.icon)
            .apply(RequestOptions().placeholder(getDrawableCompat(R.drawable.icon_sharedmobility_nocar)))
            .into(iv_category)

        tv_vehicle_amount.text = getTextAmountOfVehicles(tariffCategories)
        text_categories.text = tariffCategories?.joinToString(", ") {
            it.name.toString()
        }

        tv_price.text = getPrice(tariffCategories)
        tv_price.setTextColor(stationColor)

        // Only with mobilityFlag does the button get a reserve action. Otherwise it is tinted as
        // disabled and no listener is set here.
        if (stationVM.mobilityFlag) {
            tv_booking_button.background = getDrawableCompat(R.drawable.bg_reserve_car_button)
            tv_booking_button.text = getString(R.string.booking_flow_reserve_car)

            tv_booking_button.setOnClickListener {
                sharedMobilityStation?.let {
                    // The station travels as JSON under MOBILITY_SERVICE_POINT; an OK result under
                    // REQUEST_CODE_UNLOCK_RESERVE_CAR reopens the board in onActivityResult.
                    val intent = Intent(context, AuthenticatedRequiredActivity::class.java)
                        .putExtra("MOBILITY_SERVICE_POINT", GsonUtils.toJson(it))
                    getNavigator().startActivityFromFragmentForResult(intent, REQUEST_CODE_UNLOCK_RESERVE_CAR)
                }
            }
        } else {
            tv_booking_button.background = getDrawableCompat(R.drawable.bg_drawer_button).apply {
                setTint(getColorResource(R.color.colorTermsButtonDisabled))
            }
        }

        // Feeds the station's categories to stationVM, which drives the availableVehicles and
        // unavailableVehicles observers.
        sharedMobilityStation?.status?.tariffCategories?.let {
            stationVM.setTariffCategories(it)
        }

        initMoreButton()
    }

    /**
     * Applies the current collapsed or expanded state first, then lets the toggle flip it.
     */
    private fun initMoreButton() {
        setMoreButton()
        toggle_show_less.setOnClickListener {
            isListShown = !isListShown
            setMoreButton()
        }
    }

    private fun initNewContent() {
        // The last picker argument tells the picker whether the start or the end is being edited.
        // Both receive the full current window, a missing bound falling back to now.
        val startTimeClick = {
            DateTimePickerFragment.newInstance(stationVM.startTime.value ?: Date(), stationVM.endTime.value ?: Date(), DateTimePickerFragment.Mode.START_TIME)
                .show(childFragmentManager, TAG)
        }
        // Same picker as startTimeClick, opened in END_TIME mode.
        val endTimeClick = {
            DateTimePickerFragment.newInstance(stationVM.startTime.value ?: Date(), stationVM.endTime.value ?: Date(), DateTimePickerFragment.Mode.END_TIME)
                .show(childFragmentManager, TAG)
        }

        group_mobility_booking.isVisible = true
        tv_available_car.isVisible = true
        tv_unavailable_car.isVisible = true
        recycler_vehicle_details.isVisible = true
        rcv_unavailable_cars.isVisible = true
        group_feature_unavailable.isVisible = false

        start_time_container.setThrottleClickListener { startTimeClick() }
        edt_start_time.setThrottleClickListener { startTimeClick() }
        end_time_container.setThrottleClickListener { endTimeClick() }
        edt_end_time.setThrottleClickListener { endTimeClick() }
        tv_fail_load_categories.setThrottleClickListener {
            stationVM.searchAvailableMobilities()
        }

        // Removing before observing keeps one registration per observer when refresh runs this
        // again; LiveData would reject the same observer under a different owner.
        stationVM.startTime.removeObserver(startTimeObserver)
        stationVM.startTime.observe(getAppModeLifeCycleOwner(), startTimeObserver)

        stationVM.endTime.removeObserver(endTimeObserver)
        stationVM.endTime.observe(getAppModeLifeCycleOwner(), endTimeObserver)

        // A station without a service color falls back to black for both lists.
        val stationColor = sharedMobilityStation?.mobilityService?.color ?: Color.BLACK
        vehicleAdapter.mobilityStationColor = stationColor
        unavailableVehicleAdapter.mobilityStationColor = stationColor
        sharedMobilityStation?.status?.tariffCategories?.let {
            stationVM.setTariffCategories(it)
        }
    }

    /**
     * Reads the global app mode each time it is called.
     */
    private fun isBasicMode(): Boolean {
        return AppModeStatus.appMode == AppMode.BASIC
    }

    /**
     * Expanded shows the list with an up arrow and the "less" label; collapsed hides the list and
     * shows "more".
     */
    private fun setMoreButton() {
        if (isListShown) {
            toggle_show_less.tv_show_private_transit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_arrow_up)
            toggle_show_less.tv_show_private_transit.text = getString(R.string.mobility_drawer_private_transit_header_less)
            // In legacy mode bookingEnabled is false, so the header stays hidden even when
            // expanded.
            tv_available_car.isVisible = stationVM.bookingEnabled
            recycler_vehicle_details.isVisible = true
        } else {
            toggle_show_less.tv_show_private_transit.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.icon_arrow_down)
            toggle_show_less.tv_show_private_transit.text = getString(R.string.general_more)
            tv_available_car.isVisible = false
            recycler_vehicle_details.isVisible = false
        }
    }

    /**
     * Sends the service id, station id and coordinates to stationVM; it does nothing without a
     * station.
     */
    private fun setStationShortInfo() {
        sharedMobilityStation?.let {
            stationVM.setStationInfo(it.mobilityService?.sourceId, it.sourceId, it.lat, it.lon)
        }
    }

    private fun subscribeBookingEvents() {
        // Any emission opens the pre-reservation sheet for mobilityVM's station; nothing happens
        // while that station is null.
        bookingViewModel.preReservation.observe(viewLifecycleOwner) {
            mobilityVM.station?.let { station ->
                val parent = findParent(NowNavGraphBottomSheetFragment::class.java)
                // Back from the account data the event comes while the screen starts its fragments,
                // when no fragment may be added yet: the sheet is shown once they have started.
                view?.post { parent?.showPreReservation(station) }
            }
        }

        // Closes the loader left open by a successful reserveCar result, then opens the sheet
        // directly, without posting.
        bookingViewModel.startRiding.observe(viewLifecycleOwner) {
            getDialogManager().hideLoading()
            mobilityVM.station?.let { station ->
                val parent = findParent(NowNavGraphBottomSheetFragment::class.java)
                parent?.showPreReservation(station)
            }
        }
    }

    private fun subscribeData() {
        // Only a success replaces the provider; loading and error results keep the earlier one.
        bookingViewModel.provider.observe(viewLifecycleOwner) {
            if (it is ApiResult.Success) mobilityVM.provider = it.data
        }
    }

    private fun subscribeNavigationEvents() {
        // A null screen and any screen not listed here are ignored.
        mobilityVM.navigation.observe(getAppModeLifeCycleOwner()) {
            if (it != null) {
                when (it) {
                    MobilityViewModel.Screen.SUBSCRIPTION -> {
                        getNavigator().startActivity(SubscriptionActivity::class.java)
                    }
                    MobilityViewModel.Screen.USER_INFO -> {
                        getNavigator().startActivity(BookingUserInfoActivity::class.java)
                    }
                    // Same handling as startRiding: close the loader, then open the
                    // pre-reservation sheet.
                    MobilityViewModel.Screen.RIDING -> {
                        getDialogManager().hideLoading()
                        mobilityVM.station?.let { station ->
                            val parent = findParent(NowNavGraphBottomSheetFragment::class.java)
                            parent?.showPreReservation(station)
                        }
                    }
                    else -> Unit
                }
            }
        }

        // The emitted value is used as the request code, so it comes back to onActivityResult,
        // where REQUEST_CODE_RESERVE_CAR repeats the reservation.
        mobilityVM.requireAuth.observe(getAppModeLifeCycleOwner()) { code ->
            mobilityVM.station?.let {
                val intent = Intent(context, AuthenticatedRequiredActivity::class.java)
                    .putExtra("MOBILITY_SERVICE_POINT", GsonUtils.toJson(it))
                getNavigator().startActivityFromFragmentForResult(intent, code)
            }
        }
    }

    /**
     * shouldBackToHN first posts true to displayDialog, then calls backToHN(). Because postValue
     * delivers on a later main-thread pass, the confirm dialog opens after that call.
     */
    private fun subscribeReserveCar() {
        preReservationViewModel.shouldBackToHN.observe(viewLifecycleOwner) {
            if (it) {
                // If displayDialog is not mutable, asMutable gives null and no dialog is posted.
                preReservationViewModel.displayDialog.asMutable()?.postValue(it)
                backToHN()
            }
        }

        preReservationViewModel.displayDialog.observe(viewLifecycleOwner) {
            // The dialog shows the pre-reservation times set in doOnAvailableVehiclesSuccess.
            if (it) ReservationConfirmDialog.show(parentFragmentManager, preReservationViewModel.startTime, preReservationViewModel.endTime)
        }
    }

    private fun subscribeSwissPassCardEvents() {
        // Forwards every emission to swissPassViewModel.connectCard().
        bookingViewModel.connectSwissPassCard.observe(viewLifecycleOwner) {
            swissPassViewModel.connectCard()
        }
    }

    private fun subscribeTariffCategories() {
        // Loading and error fall through to the lines that hide all four list views. Success hands
        // off to doOnAvailableVehiclesSuccess and skips them, and any other result leaves the
        // views as they are.
        stationVM.availableVehicles.observe(getAppModeLifeCycleOwner()) {
            when (it) {
                is ApiResult.Loading -> {
                    pb_loading_available_vehicles.isVisible = true
                    tv_fail_load_categories.isVisible = false
                }
                is ApiResult.Success -> {
                    pb_loading_available_vehicles.isVisible = false
                    tv_fail_load_categories.isVisible = false
                    doOnAvailableVehiclesSuccess(it.data)
                    // Returning here keeps the views just set up by the success handler visible.
                    return@observe
                }
                is ApiResult.Error -> {
                    pb_loading_available_vehicles.isVisible = false
                    tv_fail_load_categories.isVisible = true
                }
                else -> return@observe
            }
            tv_available_car.isVisible = false
            recycler_vehicle_details.isVisible = false
            tv_unavailable_car.isVisible = false
            rcv_unavailable_cars.isVisible = false
        }

        stationVM.unavailableVehicles.observe(getAppModeLifeCycleOwner()) { filteredCategory ->
            if (filteredCategory.categories.isNotEmpty()) {
                // Counts unavailable vehicles as total minus available per category, e.g. (5
                // total, 2 free) and (3, 3) give 3.
                val totalUnavailableVehicles = filteredCategory.categories.sumBy { r -> r.numVehiclesTotal - r.numVehiclesAvailable }

                val start = stationVM.startTime.value ?: Date()
                val end = stationVM.endTime.value ?: Date()
                val (startString, endString) = format(start, end)

                var unavailableText = getString(R.string.drawer_unavailable_from, startString, endString)
                if (isBasicMode()) {
                    // Locale.ENGLISH fixes the digits of the count whatever the device locale.
                    unavailableText = String.format(Locale.ENGLISH, "%d %s", totalUnavailableVehicles, unavailableText)
                }
                tv_unavailable_car.text = unavailableText
                unavailableVehicleAdapter.listCategories = filteredCategory.mobilityCategories
                unavailableVehicleAdapter.notifyDataSetChanged()
                tv_unavailable_car.isVisible = true
                rcv_unavailable_cars.isVisible = true
            } else {
                tv_unavailable_car.isVisible = false
                rcv_unavailable_cars.isVisible = false
            }
        }
    }

    /**
     * Request codes: REQUEST_CODE_PAYMENT carries a payment option, REQUEST_CODE_RESERVE_CAR
     * repeats the reservation with the refreshed permission state, and
     * REQUEST_CODE_UNLOCK_RESERVE_CAR (6970) reopens the station board. Any result other than
     * RESULT_OK is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PaymentMenuActivity.REQUEST_CODE_PAYMENT) {
                val option = data?.extras?.getParcelable<UpstreamPaymentOption>("KEY_DEF_OPTION")
                if (option != null) {
                    bookingViewModel.updatePaymentOption(option)
                }
            } else if (requestCode == MobilityViewModel.REQUEST_CODE_RESERVE_CAR) {
                mobilityVM.reserve(requireContext().getAllRequirementAuthenticatedModeGranted())
            } else if (requestCode == REQUEST_CODE_UNLOCK_RESERVE_CAR) {
                sharedMobilityStation?.let {
                    val parent = findParent(NowNavGraphBottomSheetFragment::class.java)
                    parent?.showSharedMobilityBoard(it)
                }
            }
        }
    }

    /**
     * Starting a drag stops any list fling, scrolls the content back to the top and hides the
     * shadow at once, rather than waiting for the scroll listener.
     */
    override fun onBottomSheetStateChanged(newState: Int) {
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            recycler_vehicle_details.stopScroll()
            nv_scroll.smoothScrollTo(0, 0)
            view_shadow.isVisible = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_mobility_station_board, container, false)
    }

    /**
     * The picker hands back both bounds together, and they go to stationVM as one new filter.
     */
    override fun onDateTimeUpdated(startTime: Date, endTime: Date) {
        stationVM.setTimeFilter(startTime, endTime)
    }

    /**
     * Takes mobilityVM and stationVM from the app-mode store, so any screen using that store with
     * this factory gets the same instances.
     */
    override fun onInitViewModel() {
        super.onInitViewModel()
        val activityViewModelProvider = getAppModeViewModelStore()
        val factory = getFactory()
        mobilityVM = ViewModelProvider(activityViewModelProvider, factory).get(MobilityViewModel::class.java)
        stationVM = ViewModelProvider(activityViewModelProvider, factory).get(MobilityStationViewModel::class.java)

        // Station info is pushed before stationVM.onCreated().
        setStationShortInfo()
        stationVM.onCreated()

        // A missing station argument fails here, before any view model gets a station.
        val station = sharedMobilityStation ?: throw IllegalArgumentException("MobilityStation argument is required")
        mobilityVM.station = station
        preReservationViewModel.station = station

        // Both journey arguments are optional JSON: if one is missing or malformed, null is passed
        // instead and the screen still opens.
        bookingViewModel.updateMobilityVehicle(
            station,
            arguments?.getString("key_binding_replacement_journey")?.let {
                try {
                    Gson().fromJson<ReplacementVibeJourney>(it, object : TypeToken<ReplacementVibeJourney>() {}.type)
                } catch (e: JsonParseException) {
                    null
                }
            },
            arguments?.getString("key_binding_private_transit_journey")?.let {
                try {
                    Gson().fromJson<PrivateTransitJourney>(it, object : TypeToken<PrivateTransitJourney>() {}.type)
                } catch (e: JsonParseException) {
                    null
                }
            }
        )

        // Sets the initial network flag; onNetworkStateChanged keeps it current afterwards.
        mobilityVM.networkAvailable = requireContext().isNetworkAvailable()
    }

    override fun onNetworkStateChanged(networkAvailable: Boolean) {
        mobilityVM.networkAvailable = networkAvailable
    }

    override fun onObserveVMAppModeNotification() {
        subscribeNavigationEvents()
        subscribeTariffCategories()

        // Loading shows the loader, and an error or a false success hides it. A true success
        // leaves it open until startRiding or the RIDING screen hides it.
        mobilityVM.reserveCar.observe(getAppModeLifeCycleOwner()) {
            if (it is ApiResult.Loading) {
                getDialogManager().showLoading()
            } else if (it is ApiResult.Error) {
                getDialogManager().hideLoading()
                handleReserveCarError(it.exception)
            } else if (it is ApiResult.Success && !it.data) {
                getDialogManager().hideLoading()
            }
        }

        // Passes each required-info emission on to the booking model.
        mobilityVM.requiredInfo.observe(getAppModeLifeCycleOwner()) {
            bookingViewModel.updateUserData(it)
        }
    }

    /**
     * These observers use viewLifecycleOwner, unlike the app-mode ones, which use
     * getAppModeLifeCycleOwner().
     */
    override fun onObserverVMNotification() {
        subscribeBookingEvents()
        subscribeSwissPassCardEvents()
        subscribeData()
        subscribeReserveCar()
    }

    /**
     * Builds the header and the content once the view exists; stationVM must already be set.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initHeader()
        initContent()
    }

    /**
     * Pushes the station info again, collapses the legacy list and rebuilds the content for the
     * current mode.
     */
    override fun refresh() {
        super.refresh()
        setStationShortInfo()
        isListShown = false
        initContent()
    }

    companion object {
        /**
         * All shared formatters below render in the app's zone (Util.timeZone, as MobilityFormatter
         * does) rather than the device zone.
         */
        internal val APP_TIMEZONE: java.util.TimeZone by lazy {
            Util.timeZone
        }

        private const val DATE_TIME_SEPARATOR = ", "
        private const val TAG = "MobilityStationFragment"
        /**
         * Request code for the legacy reserve button; it is checked in onActivityResult.
         */
        private const val REQUEST_CODE_UNLOCK_RESERVE_CAR = 6970

        /**
         * Gives e.g. "14.03" and is used for the window labels. Each lazy formatter reads the
         * default locale once, at first use.
         */
        private val LIST_CAR_DATE_FORMAT: SimpleDateFormat by lazy {
            SimpleDateFormat("dd.MM", Locale.getDefault()).apply {
                timeZone = APP_TIMEZONE
            }
        }
        private val DATE_FORMAT: SimpleDateFormat by lazy {
            SimpleDateFormat("dd.MM (EEE)", Locale.getDefault()).apply {
                timeZone = APP_TIMEZONE
            }
        }
        /**
         * 12-hour clock, e.g. "09:05 PM" in an English locale; timeFormatter picks it when the
         * device does not use 24-hour time.
         */
        private val TIME_FORMAT: SimpleDateFormat by lazy {
            SimpleDateFormat("hh:mm a", Locale.getDefault()).apply {
                timeZone = APP_TIMEZONE
            }
        }
        private val TIME_FORMAT_24H: SimpleDateFormat by lazy {
            SimpleDateFormat("HH:mm", Locale.getDefault()).apply {
                timeZone = APP_TIMEZONE
            }
        }

        /**
         * Only tie-breaks in getMaxAvailableCategory read these weights; a name missing from the
         * map counts as 20.
         */
        private val categorySortWeight: HashMap<String, Int> = HashMap<String, Int>().apply {
            put("Combi", 1)
            put("Economy", 1)
            put("Emotion", 1)
            put("Budget", 1)
            put("Micro", 1)
            put("Cabrio", 1)
            put("Electro", 1)
            put("Minivan", 1)
            put("Transport", 1)
            put("Premium", 1)
        }
    }
}
