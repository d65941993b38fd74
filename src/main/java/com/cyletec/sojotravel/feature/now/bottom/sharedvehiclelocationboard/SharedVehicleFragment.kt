/*
 * Shows a bottom-sheet board for one shared vehicle: its header, plate, battery, range, image and
 * price, plus unlock and honk buttons and a provider help footer. The vehicle comes from the
 * fragment arguments in onCreate and again in refresh, and it is kept in sharedVehicleLocation,
 * which every click handler and observer reads. An unlock or honk without location permission or
 * SDK registration first opens AuthenticatedRequiredActivity, and onActivityResult retries the
 * action by request code. SharedVehicleViewModel reports the unlock result. When that result is
 * true, BookingViewModel.startRental runs, and its startRiding state decides whether the board
 * closes through backToHN.
 */
package com.cyletec.sojotravel.feature.now.bottom.sharedvehiclelocationboard

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders

import com.cyletec.booking.data.model.isSupportedProvider
import com.cyletec.booking.feature.booking.BookingViewModel
import com.cyletec.booking.feature.booking.riding.HonkError
import com.cyletec.booking.feature.booking.riding.StartRentalError
import com.cyletec.booking.feature.booking.tc.BookingTCActivity
import com.cyletec.booking.feature.booking.tutorial.TutorialActivity
import com.cyletec.booking.feature.booking.userinfo.BookingUserInfoActivity
import com.cyletec.booking.feature.payment.PaymentMenuActivity
import com.cyletec.core.achitecture.fragment.bottom.BottomBaseFragment
import com.cyletec.core.achitecture.fragment.nav.FragmentRefreshListener
import com.cyletec.core.achitecture.permission.PermissionManager
import com.cyletec.core.common.PriceFormatting
import com.cyletec.core.common.extensions.formatDistance
import com.cyletec.core.common.extensions.formatDuration
import com.cyletec.core.common.extensions.getAllRequirementAuthenticatedModeGranted
import com.cyletec.core.common.extensions.setTextStyle
import com.cyletec.core.common.extensions.stopAssistanceDialog
import com.cyletec.core.data.model.SwissPassException
import com.cyletec.core.vibeclient.sojorouting.model.PrivateTransitJourney
import com.cyletec.model.domain.journey.VibeJourney
import com.cyletec.model.domain.mobility.Pricing
import com.cyletec.model.domain.mobility.SharedVehicleCategory
import com.cyletec.model.domain.mobility.SharedVehicleLocation
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.extensions.getSharedVehicleCategoryName
import com.cyletec.sojotravel.feature.authenticated.AuthenticatedRequiredActivity
import com.cyletec.sojotravel.feature.now.FAQActivity
import com.cyletec.sojotravel.feature.now.bottom.ShareVehicleFragmentCallback
import com.cyletec.core.exception.NoConnectivityException
import com.cyletec.upstream.extensions.getFAQ
import com.cyletec.upstream.model.UpstreamError
import com.cyletec.upstream.model.UpstreamPaymentOption
import com.cyletec.utils.extensions.common.callPhone
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.extensions.common.getDrawableCompat
import com.cyletec.utils.extensions.common.dpToPx
import com.cyletec.utils.extensions.common.isAnyPermissionGranted
import com.cyletec.utils.extensions.common.sendMail
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.cyletec.utils.extensions.common.toJson
import com.cyletec.utils.extensions.common.toVisibility
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.impls.android.MultipleScrollableBTSBehavior
import com.cyletec.utils.model.ReplacementVibeJourney
import com.cyletec.utils.utils.GsonUtils
import com.cyletec.vibe.VibeSdk
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

import timber.log.Timber

/**
 * Its views are found again through requireView on each use, so every method that touches views
 * below needs a created view.
 */
class SharedVehicleFragment : BottomBaseFragment(), FragmentRefreshListener {

    /**
     * Created lazily and scoped to this fragment, unlike vehicleViewModel, which is scoped to
     * appModeViewModelStore.
     */
    private val bookingViewModel: BookingViewModel by lazy {
        ViewModelProviders.of(this, factory)[BookingViewModel::class.java]
    }

    /**
     * Assigned only in onInitViewModel, so any use before that call throws because the property is
     * lateinit.
     */
    private lateinit var vehicleViewModel: SharedVehicleViewModel

    /**
     * Used only to stop the active bookmark before unlocking while a journey is active.
     */
    var shareVehicleFragmentCallback: ShareVehicleFragmentCallback? = null

    /**
     * Null when the arguments lack the key or hold another type. Most handlers then do nothing,
     * because they guard with ?.let.
     */
    private var sharedVehicleLocation: SharedVehicleLocation? = null

    /**
     * Posting defers the back press until the current message has finished. With no view, nothing
     * is posted and the board stays open.
     */
    internal fun backToHN() {
        view?.post {
            activity?.onBackPressed()
        }
    }

    @DrawableRes
    private fun getVehicleFallbackImage(category: SharedVehicleCategory?): Int {
        return when (category) {
            SharedVehicleCategory.E_BIKE -> R.drawable.icon_sharedmobility_noebike
            SharedVehicleCategory.BIKE, SharedVehicleCategory.E_MOTORBIKE -> R.drawable.icon_sharedmobility_nobikeimg
            SharedVehicleCategory.E_SCOOTER -> R.drawable.icon_sharedmobility_noscooter
            else -> R.drawable.icon_sharedmobility_nocar
        }
    }

    /**
     * The help and FAQ listeners read the provider from bookingViewModel only at click time, so a
     * provider that is not loaded yet makes them do nothing.
     */
    private fun initFooter() {
        val provider = sharedVehicleLocation?.mobilityService?.name
        if (provider.isSupportedProvider()) {
            requireView().findViewById<ConstraintLayout>(R.id.cl_footer).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(R.id.cl_help).setOnClickListener {
                openSupportIntent()
            }

            requireView().findViewById<ConstraintLayout>(R.id.cl_faq).setOnClickListener {
                openWebviewIntent()
            }
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.cl_footer).visibility = View.GONE
        }
    }

    /**
     * Called again from refresh, so these listeners and expand-state registrations run again each
     * time the board is refreshed.
     */
    private fun initHeader() {
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            backToHN()
        }

        requireView().findViewById<TextView>(R.id.tv_shared_vehicle_label).text =
            sharedVehicleLocation?.vehicle?.category?.name?.getSharedVehicleCategoryName(1)
        // Kept INVISIBLE rather than GONE until setWalkingTime supplies a duration, so its space
        // in the layout stays reserved.
        requireView().findViewById<LinearLayout>(R.id.ll_walking_duration).visibility = View.INVISIBLE

        Glide.with(requireContext())
            .load(sharedVehicleLocation?.mobilityService?.icon)
            .into(requireView().findViewById<ImageView>(R.id.iv_shared_mobility_service))

        // When the sheet expands, the drag handle is hidden, the back icon is shown and the label
        // margin switches between the dp_20 and dp_70 dimensions.
        addHiddenViewsWhenExpanded(
            requireView().findViewById(R.id.view_drag)
        )

        addMarginChangedViewWhenExpanded(
            requireView().findViewById(R.id.tv_shared_vehicle_label),
            requireView().findViewById<TextView>(R.id.tv_shared_vehicle_label).context
                .getDimensionPixel(R.dimen.dp_20),
            requireView().findViewById<TextView>(R.id.tv_shared_vehicle_label).context
                .getDimensionPixel(R.dimen.dp_70)
        )

        addShownViewsWhenExpanded(
            requireView().findViewById(R.id.iv_back)
        )
    }

    /**
     * Fills the vehicle section, binds unlock and honk, and hands the vehicle plus any journeys
     * from the arguments to bookingViewModel.
     */
    private fun initVehicleView() {
        val sharedVehicle = sharedVehicleLocation?.vehicle
        val plateNumber = sharedVehicle?.plateNumber
        // Gives the plain booking button the drawer button shape tinted with the disabled terms
        // color.
        val background =
            getDrawableCompat(R.drawable.bg_drawer_button)?.apply {
                setTint(getColorResource(R.color.colorTermsButtonDisabled))
            }
        requireView().findViewById<LinearLayout>(R.id.ll_price_container).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_number_plate_hash).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tv_number_plate_hash).text =
            "#$plateNumber"
        requireView().findViewById<Button>(R.id.btn_unlock).setTextColor(Color.WHITE)
        // mutate() gives this button its own drawable state, so the provider tint does not reach
        // other views that share the drawable. The button keeps its theme background when the
        // provider has no color.
        sharedVehicleLocation?.mobilityService?.color?.let { backgroundColor ->
            requireView().findViewById<Button>(R.id.btn_unlock)
                .background.mutate()
                .setTint(backgroundColor)
        }

        requireView().findViewById<TextView>(R.id.tv_booking_button).background = background

        // Show the booking frame only for supported providers, the plain booking button otherwise
        val provider = sharedVehicleLocation?.mobilityService?.name
        provider.isSupportedProvider().let {
            requireView().findViewById<TextView>(R.id.tv_booking_button).visibility = (!it).toVisibility()
            requireView().findViewById<LinearLayout>(R.id.ll_frame_booking).visibility = it.toVisibility()
        }
        // The throttle listener limits repeated taps. The unlock itself happens here, or through
        // the auth screen and onActivityResult with REQUEST_CODE_BOOKING_SHARED_VEHICLE.
        requireView().findViewById<Button>(R.id.btn_unlock).setThrottleClickListener {
            val isGranted = context?.isAnyPermissionGranted(
                PermissionManager.MINIMUM_REQUIRED_LOCATION_PERMISSIONS
            ) == true
            // A missing context counts as not granted, because the check compares with == true.
            if (!isGranted || !VibeSdk.getInstance().isRegistered()) {
                navigateToAuthRequiredActivity(REQUEST_CODE_BOOKING_SHARED_VEHICLE)
            } else {
                // With an active journey, the unlock waits for the user to confirm the stop
                // dialog. On confirm, the callback stops the active bookmark first and then
                // unlocks.
                if (vehicleViewModel.isJourneyActive()) {
                    dialogManager.stopAssistanceDialog({
                        shareVehicleFragmentCallback?.stopActiveBookmark()
                        sharedVehicleLocation?.let {
                            vehicleViewModel.unlockVehicle(it)
                        }
                    })
                } else {
                    sharedVehicleLocation?.let {
                        vehicleViewModel.unlockVehicle(it)
                    }
                }
            }
        }

        sharedVehicleLocation?.let {
            // Rebuilds the PrivateTransitJourney from the VibeJourney JSON that newArgument
            // stored. A missing key, a JsonParseException or a null parse result makes it null
            // through return@let.
            val replacementVibeJourney =
                arguments?.getString(KEY_BINDING_PRIVATE_TRANSIT_JOURNEY)?.let { json ->
                    val vibeJourney: VibeJourney? = try {
                        Gson().fromJson<VibeJourney>(json, object : TypeToken<VibeJourney>() {}.type)
                    } catch (e: JsonParseException) {
                        null
                    }
                    PrivateTransitJourney
                        .Companion(null).fromJourney(vibeJourney ?: return@let null)
                }
            // The replacement journey is null when its key is absent or its JSON fails to parse,
            // so the booking view model may receive either journey as null.
            bookingViewModel.updateBookingVehicle(
                it,
                arguments?.getString(KEY_BINDING_REPLACEMENT_JOURNEY)
                    ?.let { json ->
                        val replacementJourney: ReplacementVibeJourney? = try {
                            Gson().fromJson<ReplacementVibeJourney>(
                                json,
                                object : TypeToken<ReplacementVibeJourney>() {}.type
                            )
                        } catch (e: JsonParseException) {
                            null
                        }
                        replacementJourney
                    },
                replacementVibeJourney
            )
        }
        setDistanceText(sharedVehicle?.reach)
        setVehicleImage()
        // A null level shows as 78%, which setBatteryView maps to the high icon because 78 > 70.
        val batteryLevel = sharedVehicle?.energyLevelPercent ?: 78
        setBatteryView(batteryLevel)

        // Honk bell
        if (sharedVehicleLocation != null) {
            // An empty source id is passed when the provider has none. The answer arrives through
            // supportHonk and sets the honk button visibility.
            vehicleViewModel.checkHonk(sharedVehicleLocation?.mobilityService?.sourceId.orEmpty())
        }
        requireView().findViewById<Button>(R.id.btn_honk).setOnClickListener {
            sharedVehicleLocation?.let {
                vehicleViewModel.honk(
                    it,
                    requireContext().getAllRequirementAuthenticatedModeGranted()
                )
            }
        }
    }

    /**
     * Sends the vehicle as JSON under MOBILITY_SERVICE_POINT. The request code picks what
     * onActivityResult retries after RESULT_OK: REQUEST_CODE_BOOKING_SHARED_VEHICLE unlocks and
     * REQUEST_CODE_HONK_SHARED_VEHICLE honks.
     */
    internal fun navigateToAuthRequiredActivity(requestCode: Int) {
        val intent = Intent(context, AuthenticatedRequiredActivity::class.java).putExtra(
            "MOBILITY_SERVICE_POINT",
            GsonUtils.toJson(sharedVehicleLocation)
        )
        navigator.startActivityFromFragmentForResult(
            intent,
            requestCode
        )
    }

    /**
     * Every observer here uses appModeLifeCycleOwner, as the other vehicleViewModel observers do.
     */
    private fun observerErrors() {
        vehicleViewModel.showAgeErrorMessage.observe(appModeLifeCycleOwner, { show ->
            if (show) {
                // The message template gets the provider name, which is null when the location or
                // its service is missing.
                dialogManager.messageDialog(
                    getString(R.string.bookig_flow_age_title),
                    String.format(
                        getString(R.string.bookig_flow_age_message),
                        sharedVehicleLocation?.mobilityService?.name
                    ),
                    false
                )
            }
        })

        vehicleViewModel.showDistanceErrorMessage.observe(appModeLifeCycleOwner, {
            dialogManager.messageDialog(R.string.bookig_flow_distance_title, it, false)
        })

        vehicleViewModel.showHonkErrorMessage.observe(appModeLifeCycleOwner, {
            // HonkError decides how to present the error. The lambda lets it close the board.
            HonkError.handleError(it, requireContext()) {
                backToHN()
            }
        })
    }

    private fun observerNavigationEvents() {
        // The terms and user-info events each open their screen and then close the board. A false
        // value does nothing.
        vehicleViewModel.navigateToTermAndCondition.observe(appModeLifeCycleOwner, { status ->
            if (status) {
                navigator.startActivity(BookingTCActivity::class.java)
                backToHN()
            }
        })

        vehicleViewModel.navigateToUserInfo.observe(appModeLifeCycleOwner, { status ->
            if (status) {
                navigator.startActivity(BookingUserInfoActivity::class.java)
                backToHN()
            }
        })

        // The board closes even when the provider has not loaded, in which case no tutorial opens.
        // A loaded provider without a tutorial URL is only reported through Timber.d.
        vehicleViewModel.navigateToTutorial.observe(appModeLifeCycleOwner, { isNavigate ->
            if (isNavigate) {
                (bookingViewModel.provider.value as? ApiResult.Success)?.data?.let {
                    val tutorialUrl = it.ui.tutorial
                    if (tutorialUrl != null) {
                        TutorialActivity.show(navigator, tutorialUrl, false, false)
                    } else {
                        Timber.d("Tutorial not found for ${it.name}")
                    }
                }
                backToHN()
            }
        })

        // The view model supplies the request code, so the auth screen's result is routed by the
        // same codes in onActivityResult.
        vehicleViewModel.requestActionCodeRequiredAuthActivity.observe(appModeLifeCycleOwner, {
            navigateToAuthRequiredActivity(it)
        })
    }

    private fun observerProvider() {
        // This observer is bound to viewLifecycleOwner, unlike the app-mode observers. It handles
        // only Error states and ignores Loading and Success.
        bookingViewModel.provider.observe(viewLifecycleOwner) { state ->
            if (state is ApiResult.Error) {
                when (val exception = state.exception) {
                    is NoConnectivityException ->
                        dialogManager.showToast(R.string.general_no_internet_connection)
                    is UpstreamError -> {
                        // A status equal to PROVIDER_NOT_FOUND_CODE (400) goes to Timber.e and shows
                        // no toast. All other upstream errors show their message, or the generic
                        // text when there is none.
                        if (exception.status == PROVIDER_NOT_FOUND_CODE) {
                            Timber.e(exception)
                        } else {
                            dialogManager.showToast(
                                exception.localizedMessage
                                    ?: getString(R.string.general_operation_failed_try_again)
                            )
                        }
                    }
                    else -> dialogManager.showToast(
                        exception.localizedMessage
                            ?: getString(R.string.general_operation_failed_try_again)
                    )
                }
            }
        }
    }

    private fun observerScreenStatus() {
        // Each true value greys the honk button and blocks clicks for DELAY_DURATION (5000 ms).
        // The delayed task finds the button through view?, so it does nothing if the view is gone
        // by then.
        vehicleViewModel.disableHonkButton.observe(appModeLifeCycleOwner, {
            if (it) {
                requireView().findViewById<Button>(R.id.btn_honk).apply {
                    isClickable = false
                }
                requireView().findViewById<Button>(R.id.btn_honk).setTextColor(Color.GRAY)
                requireView().findViewById<Button>(R.id.btn_honk).postDelayed({
                    view?.findViewById<Button>(R.id.btn_honk)?.let { button ->
                        button.setTextColor(Color.BLACK)
                        button.isClickable = true
                    }
                }, DELAY_DURATION)
            }
        })

        vehicleViewModel.supportHonk.observe(appModeLifeCycleOwner, {
            requireView().findViewById<Button>(R.id.btn_honk).visibility = it.toVisibility()
        })

        // Shared with the unlock and riding observers, which also show and hide the same loading
        // indicator.
        vehicleViewModel.showLoading.observe(appModeLifeCycleOwner, {
            if (it) {
                dialogManager.showLoading()
            } else {
                dialogManager.hideLoading()
            }
        })
    }

    private fun observerUserActions() {
        // Observed with the fragment itself as owner, not the view or app-mode owner. It receives
        // the state of the rental that observerUserAppModeActions starts.
        bookingViewModel.startRiding.observe(this) { state ->
            when (state) {
                is ApiResult.Loading -> {
                    dialogManager.showLoading()
                }
                is ApiResult.Success -> {
                    // Only a successful start closes the board.
                    dialogManager.hideLoading()
                    backToHN()
                }
                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    // The first callback opens the payment menu under REQUEST_CODE_PAYMENT.
                    // onActivityResult must handle the same number to apply the chosen default
                    // payment option.
                    StartRentalError.handleError(state.exception, requireContext(), {
                        startActivityForResult(
                            Intent(requireContext(), PaymentMenuActivity::class.java),
                            PaymentMenuActivity.REQUEST_CODE_PAYMENT
                        )
                    }) {
                        backToHN()
                    }
                }
            }
        }
    }

    private fun observerUserAppModeActions() {
        // A successful unlock that returns true leaves the loading indicator up and hands over to
        // startRental, whose startRiding state hides it later. A false result only hides the
        // loading.
        vehicleViewModel.unlockingVehicle.observe(appModeLifeCycleOwner, { state ->
            when (state) {
                is ApiResult.Success -> {
                    if (state.data) {
                        bookingViewModel.startRental()
                    } else {
                        dialogManager.hideLoading()
                    }
                }
                is ApiResult.Loading -> {
                    dialogManager.showLoading()
                }
                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    when (val exception = state.exception) {
                        is NoConnectivityException -> {
                            dialogManager.showToast(R.string.general_no_internet_connection)
                        }
                        is SwissPassException -> {
                            // Code 20000 gets a dismissible dialog with the no-internet text.
                            // Every other code shows the generic failure toast.
                            if (exception.code == 20000) {
                                dialogManager.oneActionDialog(
                                    messageRes = R.string.general_no_internet_connection,
                                    listener = { dialog, _ -> dialog.dismiss() }
                                )
                            } else {
                                dialogManager.showToast(R.string.general_operation_failed_try_again)
                            }
                        }
                        else -> {
                            dialogManager.showToast(R.string.general_operation_failed_try_again)
                        }
                    }
                }
                else -> {
                }
            }
        })
    }

    /**
     * Forwards each required-info value from the vehicle view model into the booking view model.
     */
    private fun observerUserData() {
        vehicleViewModel.requiredInfo.observe(appModeLifeCycleOwner, {
            bookingViewModel.updateUserData(it)
        })
    }

    /**
     * A phone number is preferred over mail. When both are empty, or the provider is not a loaded
     * Success, nothing happens.
     */
    private fun openSupportIntent() {
        (bookingViewModel.provider.value as? ApiResult.Success)?.data?.run {
            support?.let { supportData ->
                when {
                    supportData.phone.isNotEmpty() -> requireContext().callPhone(supportData.phone)
                    supportData.mail.isNotEmpty() -> requireContext().sendMail(supportData.mail)
                }
            }
        }
    }

    private fun openWebviewIntent() {
        (bookingViewModel.provider.value as? ApiResult.Success)?.data?.run {
            // getFAQ may give null, and then no FAQ screen opens.
            support?.getFAQ()?.let { webViewData ->
                navigator.startActivity(
                    FAQActivity::class.java,
                    FaqScreenBundle.of(webViewData)
                )
            }
        }
    }

    /**
     * Worked thresholds: 71 and above shows high, 31 to 70 medium, 11 to 30 low, and 10 or below,
     * including 0 and negatives, empty. The text is the raw number with a percent sign, for
     * example "45%".
     */
    private fun setBatteryView(batteryLevel: Int) {
        val batteryLevelString = "$batteryLevel%"
        requireView().findViewById<TextView>(R.id.tv_battery_level).text = batteryLevelString

        @DrawableRes val batteryIcon = when {
            batteryLevel > 70 -> R.drawable.icon_drawer_emotbatteryhigh
            batteryLevel > 30 -> R.drawable.icon_drawer_emotbatterymed
            batteryLevel > 10 -> R.drawable.icon_drawer_emotbatterylow
            else -> R.drawable.icon_drawer_emotbatteryemp
        }
        requireView().findViewById<ImageView>(R.id.iv_battery).setImageResource(batteryIcon)
    }

    @SuppressLint("SetTextI18n")
    private fun setDistanceText(distance: Int?) {
        val remainingDistanceTextView = requireView().findViewById<TextView>(R.id.tv_remaining_distance)
        if (distance == null || distance == 0) {
            remainingDistanceTextView.visibility = View.INVISIBLE
        } else {
            remainingDistanceTextView.visibility = View.VISIBLE
            remainingDistanceTextView.text =
                remainingDistanceTextView.context.getString(
                    R.string.sharedmobility_board_approx_remaining_distance,
                    distance
                        .formatDistance(remainingDistanceTextView.context)
                )
        }
    }

    /**
     * Sheet height for the half-expanded state, which refresh returns to through expandedToHalf.
     */
    override val halfExpandedHeightResId: Int? = R.dimen.dp_350

    /**
     * Only RESULT_OK is acted on, so a cancelled auth or payment screen leaves the board
     * unchanged. The request codes listed here must stay distinct for the when to route them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    REQUEST_CODE_BOOKING_SHARED_VEHICLE -> {
                        sharedVehicleLocation?.let {
                            vehicleViewModel.unlockVehicle(it)
                        }
                    }
                    REQUEST_CODE_HONK_SHARED_VEHICLE -> {
                        sharedVehicleLocation?.let {
                            vehicleViewModel.honk(
                                it,
                                requireContext().getAllRequirementAuthenticatedModeGranted()
                            )
                        }
                    }
                    PaymentMenuActivity.REQUEST_CODE_PAYMENT -> {
                        // The chosen default payment option is read from the KEY_DEF_OPTION extra.
                        // When it is absent, the booking keeps its current option.
                        val defaultPayment = data?.extras?.getParcelable<Parcelable>(
                            "KEY_DEF_OPTION"
                        ) as UpstreamPaymentOption?
                        if (defaultPayment != null) {
                            bookingViewModel.updatePaymentOption(defaultPayment)
                        }
                    }
                }
            }
        }
    }

    /**
     * The location is read here, before the view exists, so initVehicleView and the other init
     * methods can use it in onViewCreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            sharedVehicleLocation =
                it.getParcelable<Parcelable>(KEY_SHARED_VEHICLE_LOCATION) as? SharedVehicleLocation
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        inflater.inflate(R.layout.fragment_shared_vehicle_detail, container, false)

    /**
     * Hides any loading indicator the observers left showing before the view goes away.
     */
    override fun onDestroyView() {
        dialogManager.hideLoading()
        super.onDestroyView()
    }

    /**
     * The vehicle view model comes from appModeViewModelStore rather than this fragment, and it
     * uses the same factory as bookingViewModel.
     */
    override fun onInitViewModel() {
        super.onInitViewModel()

        vehicleViewModel = ViewModelProvider(
            appModeViewModelStore,
            factory
        )[SharedVehicleViewModel::class.java]
    }

    /**
     * Registers every observer that uses appModeLifeCycleOwner on vehicleViewModel.
     */
    override fun onObserveVMAppModeNotification() {
        observerUserData()
        observerErrors()
        observerScreenStatus()
        observerNavigationEvents()

        observerUserAppModeActions()
    }

    /**
     * Registers the observers on bookingViewModel, which use viewLifecycleOwner and the fragment
     * itself as owners.
     */
    override fun onObserverVMNotification() {
        observerProvider()

        observerUserActions()
    }

    /**
     * initVehicleView uses vehicleViewModel, so onInitViewModel must already have assigned it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initHeader()
        initVehicleView()
        initFooter()
    }

    /**
     * Re-reads the arguments so a changed vehicle is picked up, rebuilds all three sections and
     * returns the sheet to half-expanded.
     */
    override fun refresh() {
        arguments?.let {
            sharedVehicleLocation =
                it.getParcelable<Parcelable>(KEY_SHARED_VEHICLE_LOCATION) as? SharedVehicleLocation
        }
        initHeader()
        initVehicleView()
        initFooter()
        expandedToHalf()
    }

    /**
     * Needs a created view, because requireView throws otherwise. Null hides the row but keeps its
     * space, and any other value is shown through formatDuration.
     */
    fun setWalkingTime(walkingTime: Long?) {
        if (walkingTime == null) {
            requireView().findViewById<LinearLayout>(R.id.ll_walking_duration).visibility = View.INVISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_walking_duration).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_walking_duration).text =
                walkingTime.formatDuration()
        }
    }

    override fun setupBottomBehavior(behavior: MultipleScrollableBTSBehavior<View>?) {
        super.setupBottomBehavior(behavior)
        // set expanded offset to 0
        behavior?.setExpandedOffset(0)
        // Peek height is the drawer_common_peek_height dimension converted with dpToPx.
        behavior?.setPeekHeight(dpToPx(R.dimen.drawer_common_peek_height).toInt())
    }

    /**
     * Shared by both price modes. Only tv_price_per changes here, and each caller decides the
     * start-price row itself.
     */
    private fun setPrice(text: String, @ColorInt textColor: Int, style: Int) {
        requireView().findViewById<TextView>(R.id.tv_price_per).apply {
            this.text = text
            setTextColor(textColor)
            setTextStyle(style)
        }
    }

    /**
     * The category fallback image is shown while the vehicle icon loads.
     */
    private fun setVehicleImage() {
        val category = sharedVehicleLocation?.vehicle?.category
        val defaultImage = getVehicleFallbackImage(category)

        Glide.with(requireView().findViewById<ImageView>(R.id.iv_vehicle).context)
            .load(sharedVehicleLocation?.vehicle?.icon)
            .apply(RequestOptions().placeholder(defaultImage))
            .into(requireView().findViewById<ImageView>(R.id.iv_vehicle))
    }

    /**
     * Shows an estimate instead of the per-unit price and hides the start price. When the estimate
     * cannot be formatted, the text becomes "~ " followed by the no-prices message.
     */
    fun showCustomPrice(pricing: Pricing) {
        val primaryColor = sharedVehicleLocation?.mobilityService?.color ?: Color.BLACK

        val exactPrice = PriceFormatting.exactPriceToStringOrNull(
            pricing.currency,
            pricing.estimatedPrice
        ) ?: getString(R.string.sharedmobility_board_no_prices_message)

        requireView().findViewById<TextView>(R.id.tv_start_price).visibility = View.GONE

        setPrice("~ $exactPrice", primaryColor, Typeface.BOLD)
    }

    /**
     * Does nothing without a vehicle. Worked case: with a start price the row reads "+ <price>
     * <postfix>", and without one it is empty but stays VISIBLE.
     */
    fun showDefaultPrice() {
        val vehicle = sharedVehicleLocation?.vehicle ?: return

        var primaryColor = sharedVehicleLocation?.mobilityService?.color ?: Color.BLACK

        var pricePerMinute = getString(R.string.sharedmobility_board_no_prices_message)

        val pricingPostfix = getString(R.string.share_mobility_pricing_postfix)

        val startPrice = PriceFormatting.exactPriceToStringOrNull(
            vehicle.pricing?.currency,
            vehicle.pricing?.startPrice
        )?.let { "+ $it $pricingPostfix" } ?: ""

        requireView().findViewById<TextView>(R.id.tv_start_price).apply {
            this.text = startPrice
            visibility = View.VISIBLE
            setTextColor(primaryColor)
        }
        var textStyle = Typeface.BOLD
        // With no pricing at all, the no-prices message keeps the provider color in bold. With
        // pricing but neither a per-duration nor a per-distance value, the text turns grey and
        // normal weight.
        if (vehicle.pricing != null) {
            pricePerMinute = PriceFormatting.pricePerDurationOrDistanceToString(vehicle.pricing!!)
            if (vehicle.pricing?.pricePerDuration == null &&
                vehicle.pricing?.pricePerDistance == null
            ) {
                primaryColor = getColorResource(R.color.colorBoulder)
                textStyle = Typeface.NORMAL
            }
        }

        setPrice(pricePerMinute, primaryColor, textStyle)
    }

    companion object {

        /**
         * An UpstreamError with this status is logged instead of being shown as a toast.
         */
        private const val PROVIDER_NOT_FOUND_CODE = 400

        private const val DELAY_DURATION = 5000L
        const val KEY_BINDING_REPLACEMENT_JOURNEY = "key_binding_replacement_journey"
        const val KEY_BINDING_PRIVATE_TRANSIT_JOURNEY = "key_binding_private_transit_journey"
        /**
         * These codes share one when in onActivityResult with
         * PaymentMenuActivity.REQUEST_CODE_PAYMENT, so none of them may equal another.
         */
        const val REQUEST_CODE_BOOKING_SHARED_VEHICLE = 2602
        const val REQUEST_CODE_HONK_SHARED_VEHICLE = 3012
        private const val KEY_SHARED_VEHICLE_LOCATION = "sharedVehicleLocation"
        /**
         * Builds the arguments this fragment reads. The private transit journey is stored only as
         * its vibeJourney JSON and is rebuilt in initVehicleView. An omitted optional journey
         * leaves its key out, so it reads back as null.
         */
        fun newArgument(
            sharedVehicleLocation: SharedVehicleLocation,
            replacementVibeJourney: ReplacementVibeJourney? = null,
            privateTransitJourney: PrivateTransitJourney? = null
        ): Bundle {
            return Bundle().apply {
                this.putParcelable(KEY_SHARED_VEHICLE_LOCATION, sharedVehicleLocation)
                replacementVibeJourney?.let {
                    putString(
                        KEY_BINDING_REPLACEMENT_JOURNEY,
                        it.toJson()
                    )
                }
                privateTransitJourney?.let {
                    putString(
                        KEY_BINDING_PRIVATE_TRANSIT_JOURNEY,
                        it.vibeJourney.toJson()
                    )
                }
            }
        }
    }
}
