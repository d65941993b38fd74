/*
 * Runs the account screen, which wires entries for SwissPass, driving licence, journey timeline
 * and location dashboard, plus the payment method list and the logout and delete-account buttons.
 * onCreate attaches the click listeners and starts the SwissPass card and payment method loads.
 * The observers in onObserverVMNotification then render each ApiResult into the views. The
 * SwissPass card result decides whether the driving licence entry is shown and fetched, because
 * its birthday is the input for that fetch. Logout and delete each pass through a confirmation
 * dialog, a loading observer and onLogoutSuccess, which resets app state and relaunches the app.
 */
package com.cyletec.sojotravel.feature.account

import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ShortcutManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.analytics.Analytics
import com.cyletec.booking.feature.payment.PaymentMenuActivity
import com.cyletec.booking.feature.payment.PaymentMenuAdapter
import com.cyletec.booking.feature.payment.PaymentMenuViewModel
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.data.model.AppMode
import com.cyletec.core.data.model.AppModeStatus
import com.cyletec.core.data.model.SwissPassCardInfo
import com.cyletec.core.data.viewmodel.IncognitoViewModel
import com.cyletec.drivinglicence.view.DrivingLicenceActivity
import com.cyletec.drivinglicence.viewmodel.DrivingLicenceViewModel
import com.cyletec.sojo.timeline.JourneyTimelineActivity
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.account.manage.ManageAccountViewModel
import com.cyletec.sojotravel.feature.account.smartway.SmartWayDashboardNavigator
import com.cyletec.sojotravel.feature.smart.onboardingsmartmode.OnBoardingSmartModeActivity
import com.cyletec.sojotravel.feature.widget.compound.NavigationEntryView
import com.cyletec.sojotravel.feature.widget.compound.NavigationInfoEntryView
import com.cyletec.swisspass.viewmodel.SwissPassViewModel
import com.cyletec.upstream.model.UpstreamPaymentOption
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.cyletec.utils.extensions.common.toVisibility
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.impls.successOrNull
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Implements PaymentItemListener so that taps on rows of paymentMenuAdapter are routed to
 * onPaymentItemClick.
 */
class AccountActivity : AuthenticatedDaggerActivity(), SupportSnackBarNetworkState,
    PaymentMenuAdapter.PaymentItemListener {
    /**
     * Each of these view models is created lazily on first access through factory, except
     * incognitoViewModel, which uses coreFactory.
     */
    private val swissPassViewModel: SwissPassViewModel by lazy {
        ViewModelProviders.of(this, factory).get(SwissPassViewModel::class.java)
    }
    private val drivingLicenceViewModel: DrivingLicenceViewModel by lazy {
        ViewModelProviders.of(this, factory).get(DrivingLicenceViewModel::class.java)
    }
    private val paymentMenuViewModel: PaymentMenuViewModel by lazy {
        ViewModelProviders.of(this, factory).get(PaymentMenuViewModel::class.java)
    }
    private val incognitoViewModel: IncognitoViewModel by lazy {
        ViewModelProviders.of(this, coreFactory).get(IncognitoViewModel::class.java)
    }
    /**
     * Holds the payment list currently on screen. The same list is sent to PaymentMenuActivity and
     * is replaced by the list that activity returns.
     */
    private val paymentMenuAdapter = PaymentMenuAdapter()
    /**
     * Both lateinit models are assigned in onInitViewModel from appModeViewModelStore. Reading
     * them before that assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var accountViewModel: AccountViewModel
    private lateinit var manageAccountViewModel: ManageAccountViewModel
    private val smartWayNavigator: SmartWayDashboardNavigator by lazy {
        SmartWayDashboardNavigator(this)
    }

    /**
     * If a cached successful card exists, it is rendered at once and no request is made. Otherwise
     * fetchSwissPassCard runs, and its result arrives later through the swissPassCardData
     * observer. The elvis branch runs only when lastSuccessSwissPassCardInfo is null, because let
     * returns the non-null Unit.
     */
    private fun fetchSwissPassCardInfo() {
        swissPassViewModel.lastSuccessSwissPassCardInfo?.let {
            onSwissPassCardInfoReceived(it)
        } ?: swissPassViewModel.fetchSwissPassCard()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)
        findViewById<NavigationEntryView>(R.id.nav_location_dashboard).setOnNavigationItemClickListener {
            accountViewModel.onLocationDataDashboardClick()
        }

        findViewById<NavigationInfoEntryView>(R.id.nie_swisspass)
            .setOnNavigationItemClickListener {
                swissPassViewModel.openEditAccountPage()
            }
        // Sets the first visibility of the driving licence entry from the preference.
        // onSwissPassCardInfoReceived may change it later once the card is known.
        toggleDrivingLicenceEntry(prefRepo.getEnableDrivingLicenceFeature())

        findViewById<NavigationInfoEntryView>(R.id.nie_driving_license)
            .setOnNavigationItemClickListener {
                navigator.startActivity(DrivingLicenceActivity::class.java, null, null, it)
            }

        findViewById<NavigationEntryView>(R.id.nav_your_journey).setOnNavigationItemClickListener {
            accountViewModel.onNavigateToJourneyTimelineClicked(it)
        }

        findViewById<Button>(R.id.btn_logout).setThrottleClickListener {
            manageAccountViewModel.onLogoutAccountClick()
        }

        findViewById<Button>(R.id.btn_delete_account).setThrottleClickListener {
            manageAccountViewModel.onDeleteAccountClick()
        }
        // A vertical list whose size does not depend on its adapter contents, as declared by
        // setHasFixedSize.
        findViewById<RecyclerView>(R.id.rv_payment_methods).apply {
            layoutManager = LinearLayoutManager(this@AccountActivity)
            adapter = paymentMenuAdapter
            setHasFixedSize(true)
        }
        paymentMenuAdapter.paymentItemListener = this

        // Passes a copy of the adapter's list under "KEY_ALL_PAYMENTS". The same key is read back
        // in onActivityResult when REQUEST_CODE_MANAGE_PAYMENT returns.
        findViewById<NavigationEntryView>(R.id.nav_manage_payment_methods).setOnNavigationItemClickListener {
            val bundle = Bundle()
            bundle.putParcelableArrayList("KEY_ALL_PAYMENTS", ArrayList(paymentMenuAdapter.paymentMethods))
            navigator.startActivity(PaymentMenuActivity::class.java, bundle, REQUEST_CODE_MANAGE_PAYMENT)
        }

        // Both loads start on every onCreate. Their results are handled only by the observers
        // registered in onObserverVMNotification.
        fetchSwissPassCardInfo()
        paymentMenuViewModel.fetchPaymentMethods()
    }

    override fun onInitViewModel() {
        super.onInitViewModel()
        // These models come from appModeViewModelStore and appear to be scoped to the app mode
        // rather than to this activity.
        accountViewModel = ViewModelProvider(appModeViewModelStore, factory)[AccountViewModel::class.java]
        manageAccountViewModel = ViewModelProvider(appModeViewModelStore, factory)[ManageAccountViewModel::class.java]
    }

    override fun onObserveVMAppModeNotification() {
        super.onObserveVMAppModeNotification()
        // This observer is bound to the activity lifecycle. The others in this method are bound to
        // appModeLifeCycleOwner.
        accountViewModel.navigateToJourneyTimeline.observe(this) { options ->
            navigator.startActivity(JourneyTimelineActivity::class.java, null, null, options)
        }
        accountViewModel.navigateToDataDashBoard.observe(appModeLifeCycleOwner) {
            Analytics.trackScreen("dashboard_scanner")
            smartWayNavigator.navigateToUserDashBoard(1)
        }
        accountViewModel.navigateToOnboardingFlow.observe(appModeLifeCycleOwner) { viewState ->
            OnBoardingSmartModeActivity.start(this, viewState)
        }

        // Loading shows the blocking dialog. Success hides it and shows the success dialog. Error
        // hides it and shows a toast, leaving the account untouched.
        manageAccountViewModel.deleteAccountResult.observe(appModeLifeCycleOwner) { result ->
            when (result) {
                is ApiResult.Loading ->
                    dialogManager.showLoading()

                is ApiResult.Success -> {
                    dialogManager.hideLoading()
                    onDeleteAccountSuccess()
                }

                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    dialogManager.showToast(R.string.settings_screen_text_delete_error, 0)
                }
            }
        }

        // Same pattern as deletion, but success goes straight to onLogoutSuccess with no
        // intermediate dialog.
        manageAccountViewModel.loggingOut.observe(appModeLifeCycleOwner) { result ->
            when (result) {
                is ApiResult.Loading ->
                    dialogManager.showLoading()

                is ApiResult.Success -> {
                    dialogManager.hideLoading()
                    onLogoutSuccess()
                }

                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    dialogManager.showToast(R.string.general_operation_failed_try_again)
                }
            }
        }

        manageAccountViewModel.navigateToOnboardingFlow.observe(appModeLifeCycleOwner) { viewState ->
            OnBoardingSmartModeActivity.start(this, viewState)
        }

        // Null events are ignored. Each event only opens a non-cancelable confirmation, and only
        // its positive button calls deleteAccount or logOut, whose progress comes back through the
        // two observers above.
        manageAccountViewModel.accountEvent.observe(appModeLifeCycleOwner) { action ->
            if (action != null) when (action) {
                ManageAccountViewModel.AccountEvent.DELETE -> {
                    dialogManager.confirmationDialog(
                        titleRes = R.string.navigation_drawer_delete_account_alert_title,
                        messageRes = R.string.account_screen_delete_account_explanation,
                        positiveRes = R.string.general_delete,
                        positiveListener = { _, _ ->
                            manageAccountViewModel.deleteAccount()
                        },
                        negativeRes = R.string.general_cancel,
                        negativeListener = { dialog, _ -> dialog.dismiss() },
                        cancelable = false
                    )
                }

                ManageAccountViewModel.AccountEvent.LOGOUT -> {
                    dialogManager.confirmationDialog(
                        title = getString(R.string.navigation_drawer_log_out_alert_title),
                        positiveRes = R.string.navigation_drawer_log_out,
                        positiveListener = { _, _ -> manageAccountViewModel.logOut() },
                        negativeRes = R.string.general_cancel,
                        negativeListener = { dialog, _ -> dialog.dismiss() },
                        cancelable = false
                    )
                }

                else -> {}
            }
        }
    }

    /**
     * The logout cleanup is deferred until the user taps the dialog's action, so the success
     * message stays on screen until it is acknowledged.
     */
    private fun onDeleteAccountSuccess() {
        setLoggingState(true)
        dialogManager.oneActionDialog(
            messageRes = R.string.passenger_setting_screen_delete_data_success_title,
            listener = { _, _ -> onLogoutSuccess() }
        )
    }

    /**
     * Resets the device-facing state before relaunching: it clears all notifications and dynamic
     * shortcuts, enables incognito, drops to AppMode.BASIC and assigns a new analytics visitor id.
     * startLaunchIntent comes last so the launched screen sees the reset state.
     */
    private fun onLogoutSuccess() {
        setLoggingState(false)
        (navigator.appContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        // ShortcutManager exists only from API 25 (N_MR1), so older devices skip shortcut removal.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutManager = navigator.appContext.getSystemService(ShortcutManager::class.java)
            shortcutManager?.removeAllDynamicShortcuts()
        }
        incognitoViewModel.switchIncognitoStatus(isEnabled = true)
        AppModeStatus.updateAppMode(AppMode.BASIC)
        // Replace the analytics visitor id with a new random one.
        val newId = UUID.randomUUID().toString()
        Analytics.updateVid(newId)
        navigator.startLaunchIntent()
    }

    override fun onObserverVMNotification() {
        // Any non-Loading result, success or error, stops the spinner. An error maps to null
        // through successOrNull, which shows the not-found text and hides the driving licence
        // entry.
        swissPassViewModel.swissPassCardData.observe(this) { result ->
            when (result) {
                is ApiResult.Loading -> findViewById<NavigationInfoEntryView>(R.id.nie_swisspass)
                    .setLoading(true)
                else -> {
                    findViewById<NavigationInfoEntryView>(R.id.nie_swisspass).setLoading(false)
                    onSwissPassCardInfoReceived(result.successOrNull())
                }
            }
        }

        // A null id covers both an error and a success without a licence. In either case the entry
        // shows the add-licence prompt with no title; otherwise it shows the label and the id.
        drivingLicenceViewModel.upstreamDrivingLicenceData.observe(this) { result ->
            when (result) {
                is ApiResult.Loading -> findViewById<NavigationInfoEntryView>(R.id.nie_driving_license)
                    .setLoading(true)

                else -> {
                    val drivingLicenceId = result.successOrNull()?.drivingLicenseId
                    val nieDrivingLicence = findViewById<NavigationInfoEntryView>(R.id.nie_driving_license)
                    nieDrivingLicence.setLoading(false)
                    if (drivingLicenceId == null) {
                        nieDrivingLicence.setContent(getString(R.string.booking_complete_account_add_driving_licence))
                        nieDrivingLicence.hideTitle()
                    } else {
                        nieDrivingLicence.setTitle(getString(R.string.account_screen_driving_license_label))
                        nieDrivingLicence.setContent(drivingLicenceId)
                    }
                }
            }
        }
        // Loading shows the progress bar and divider and hides the list. Any other result reverses
        // that, but only a success replaces the adapter data, so an error keeps whatever list was
        // shown before.
        paymentMenuViewModel.paymentMethods.observe(this) { result ->
            when (result) {
                is ApiResult.Loading -> {
                    findViewById<ProgressBar>(R.id.pb_loading_payment_method).visibility = View.VISIBLE
                    findViewById<RecyclerView>(R.id.rv_payment_methods).visibility = View.GONE
                    findViewById<View>(R.id.divider_payment_method).visibility = View.VISIBLE
                }

                else -> {
                    findViewById<View>(R.id.divider_payment_method).visibility = View.GONE
                    findViewById<ProgressBar>(R.id.pb_loading_payment_method).visibility = View.GONE
                    findViewById<RecyclerView>(R.id.rv_payment_methods).apply {
                        visibility = View.VISIBLE
                        result.successOrNull()?.let {
                            paymentMenuAdapter.paymentMethods = it
                        }
                    }
                }
            }
        }

        // Shows the blocking loading dialog while the SwissPass card is being edited.
        swissPassViewModel.editingCard.observe(this) {
            if (it) dialogManager.showLoading()
            else dialogManager.hideLoading()
        }
    }

    /**
     * Tapping a payment row asks the view model to make it the default. The list does not change
     * here.
     */
    override fun onPaymentItemClick(payment: UpstreamPaymentOption) {
        paymentMenuViewModel.setDefaultPaymentMethod(payment)
    }

    /**
     * A null email leaves the entry's previous content in place. The driving licence setup runs
     * only when the feature preference is on; with the preference off, the entry keeps the
     * visibility set in onCreate.
     */
    private fun onSwissPassCardInfoReceived(it: SwissPassCardInfo?) {
        if (it != null) {
            it.email?.let { email ->
                findViewById<NavigationInfoEntryView>(R.id.nie_swisspass).setContent(email)
            }
            if (prefRepo.getEnableDrivingLicenceFeature()) {
                setUpDrivingLicence(it.birthday)
            }
        } else {
            findViewById<NavigationInfoEntryView>(R.id.nie_swisspass).setContent(
                getString(R.string.account_screen_swiss_pass_card_not_found)
            )
            toggleDrivingLicenceEntry(false)
        }
    }

    /**
     * Parses the birthday as dd.MM.yyyy, so "07.03.1990" becomes 7 March 1990, and that date is
     * given to init before getDrivingLicence. A null or unparseable birthday hides the entry.
     * SimpleDateFormat is lenient by default, so "32.01.1990" rolls over to 1 February 1990
     * instead of failing.
     */
    private fun setUpDrivingLicence(swissPassBirthday: String?) {
        val dob = SimpleDateFormat("dd.MM.yyyy", Locale.US)
        if (swissPassBirthday != null) {
            val date: Date? = try {
                dob.parse(swissPassBirthday)
            } catch (e: ParseException) {
                null
            }
            if (date != null) {
                drivingLicenceViewModel.init(date)
                drivingLicenceViewModel.getDrivingLicence()
                toggleDrivingLicenceEntry(true)
                return
            }
        }
        toggleDrivingLicenceEntry(false)
    }

    /**
     * Shows or hides the entry and its divider together, so they never disagree.
     */
    private fun toggleDrivingLicenceEntry(visible: Boolean) {
        val nieDrivingLicence = findViewById<NavigationInfoEntryView>(R.id.nie_driving_license)
        nieDrivingLicence.visibility = visible.toVisibility()
        val dividerDrivingLicence = findViewById<View>(R.id.divider_driving_licence)
        dividerDrivingLicence.visibility = visible.toVisibility()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with a non-null list replaces the adapter's data. A cancelled or empty
        // return keeps the current list.
        if (requestCode == REQUEST_CODE_MANAGE_PAYMENT && resultCode == Activity.RESULT_OK) {
            val allPayments: ArrayList<UpstreamPaymentOption>? =
                data?.getParcelableArrayListExtra("KEY_ALL_PAYMENTS")
            allPayments?.let {
                paymentMenuAdapter.paymentMethods = allPayments
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Moves focus to the root layout each time the screen becomes visible.
        findViewById<LinearLayout>(R.id.layout_root).requestFocus()
    }

    override fun onResume() {
        super.onResume()
        // Tracked in onResume, so every return to this screen counts as a view.
        Analytics.trackScreen("account")
    }

    companion object {
        /**
         * The request code passed when starting PaymentMenuActivity and matched in
         * onActivityResult.
         */
        private const val REQUEST_CODE_MANAGE_PAYMENT = 100
    }
}
