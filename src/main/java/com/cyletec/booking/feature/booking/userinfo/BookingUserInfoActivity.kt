/*
 * Collects what a user must have in place before a booking can go on: personal details, payment
 * methods and, when the vehicle provider requires it, a driving licence. onCreate builds the
 * layout, wires the clicks, starts observing the provider and passes any temporary user info on.
 * The observers registered in onObserverVMNotification then fill each section and mark its header
 * successful or not. Each section update ends in updateContinueState, which enables the continue
 * button once every required header succeeds. The payment menu and the licence screen report back
 * through onActivityResult.
 */
package com.cyletec.booking.feature.booking.userinfo

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.Util
import com.cyletec.analytics.Analytics
import com.cyletec.booking.R
import com.cyletec.booking.data.model.RequiredUserInfo
import com.cyletec.booking.exception.DrivingLicenseError
import com.cyletec.booking.feature.booking.BookingViewModel
import com.cyletec.booking.feature.booking.reservation.MobilityViewModel
import com.cyletec.booking.feature.booking.riding.StartRentalError
import com.cyletec.booking.feature.booking.tutorial.TutorialActivity
import com.cyletec.booking.feature.payment.PaymentError
import com.cyletec.booking.feature.payment.PaymentMenuActivity
import com.cyletec.booking.feature.payment.PaymentMenuAdapter
import com.cyletec.booking.feature.payment.provider.PaymentProvider
import com.cyletec.booking.widget.HeaderWithActionView
import com.cyletec.booking.widget.textview.RequiredTextView
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.achitecture.network.ConsumedNetworkStateChanged
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.data.repo.BookingPreferenceRepository
import com.cyletec.drivinglicence.view.DrivingLicenceActivity
import com.cyletec.drivinglicence.viewmodel.DrivingLicenceViewModel
import com.cyletec.swisspass.viewmodel.SwissPassViewModel
import com.cyletec.upstream.extensions.getCompleteAccountMessage
import com.cyletec.upstream.model.UpstreamPaymentOption
import com.cyletec.utils.extensions.common.toVisibility
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.impls.successOrNull
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat

class BookingUserInfoActivity : AuthenticatedDaggerActivity(), SupportSnackBarNetworkState,
  ConsumedNetworkStateChanged {

  lateinit var bookingRepo: BookingPreferenceRepository

  /**
   * Set only from the provider's licence check. It decides whether the licence header is needed to
   * enable continue and whether a licence error blocks the continue click. Because it starts
   * false, the licence is ignored until a provider with a licence check arrives.
   */
  private var hasDrivingLicense = false

  /**
   * Each view model is created on first access, with the inherited factory, and is scoped to this
   * activity. So userInfoViewModel, for example, comes into being at its first use in onCreate.
   */
  private val swissPassViewModel: SwissPassViewModel by lazy {
    ViewModelProviders.of(this, factory)[SwissPassViewModel::class.java]
  }

  private val userInfoViewModel: BookingUserInfoViewModel by lazy {
    ViewModelProviders.of(this, factory)[BookingUserInfoViewModel::class.java]
  }

  private val bookingViewModel: BookingViewModel by lazy {
    ViewModelProviders.of(this, factory)[BookingViewModel::class.java]
  }

  private val mobilityViewModel: MobilityViewModel by lazy {
    ViewModelProviders.of(this, factory)[MobilityViewModel::class.java]
  }

  private val drivingLicenceViewModel: DrivingLicenceViewModel by lazy {
    ViewModelProviders.of(this, factory)[DrivingLicenceViewModel::class.java]
  }

  private val paymentProvider: PaymentProvider by lazy {
    PaymentProvider(this)
  }

  /**
   * Starts true so continue works before any network callback arrives. Only onNetworkStateChanged
   * changes it, and only the next continue click reads it.
   */
  private var isNetworkAvailable: Boolean = true

  /**
   * Built when the activity object is constructed, before any view exists. Tapping a row only asks
   * the user info view model to make that option the default.
   */
  private val paymentMethodAdapter = PaymentMenuAdapter().apply {
    paymentItemListener = object : PaymentMenuAdapter.PaymentItemListener {
      override fun onPaymentItemClick(payment: UpstreamPaymentOption) {
        userInfoViewModel.setDefaultPaymentMethod(payment)
      }

    }
  }

  /**
   * Attaches every click handler. It needs the views from setContentView, so onCreate calls it
   * after the layout is set.
   */
  @Suppress("LongMethod", "NestedBlockDepth")
  private fun initViewEvents() {
    findViewById<Button>(R.id.button_edit_swisspass).setOnClickListener {
      userInfoViewModel.editUserInfo()
    }

    // Checks run in a fixed order: network, then licence error (only when the provider requires a
    // licence), then the normal continue. For example, an expired licence with hasDrivingLicense
    // false still reaches onContinueClicked. A licence error of any other subtype shows nothing
    // and does not continue either.
    findViewById<Button>(R.id.button_continue).setOnClickListener {
      if (!isNetworkAvailable) { // Without network, only show the network error
        showNetworkError()
      } else if (hasDrivingLicense && mobilityViewModel.drivingLicenseError != null) {
        // Copied to a local so the null check and the subtype checks below all apply to the same
        // value.
        val error = mobilityViewModel.drivingLicenseError
        if (error != null) {
          // drivingLicense error is shown on screen if any
          if (error is DrivingLicenseError.InvalidCategory) {
            showCategoryError()
          } else if (error is DrivingLicenseError.Expired) {
            showDrivingLicenseExpiredError()
          }
        }
      } else {
        userInfoViewModel.onContinueClicked()
      }
    }

    findViewById<HeaderWithActionView>(R.id.v_personal_details_header).setOnActionClickListener {
      // No action
    }

    findViewById<Button>(R.id.button_add_payment_method).setOnClickListener {
      // Any failure shows the same add-card message, whatever the throwable is. A received option
      // goes to the view model, which reports progress through newPaymentMethod.
      paymentProvider.addPaymentMethod(object : PaymentProvider.PaymentCallBack {
        override fun onError(throwable: Throwable) {
          dialogManager.messageDialog(
            message = getString(R.string.payment_error_add_card_failed)
          )
        }

        override fun onPaymentReceived(payment: UpstreamPaymentOption) {
          userInfoViewModel.addNewPaymentOption(payment)
        }
      })
    }

    findViewById<Button>(R.id.btn_add_driving_license).apply {
      setOnClickListener {
        // the activity's, so onActivityResult fetches the licence (the Button's own is the hidden View one)
        this@BookingUserInfoActivity.startActivityForResult(
          Intent(this@BookingUserInfoActivity, DrivingLicenceActivity::class.java),
          REQUEST_CODE_DRIVING_LICENSE
        )
      }
    }
  }

  /**
   * Registered after the base class's own observers. Each one uses this activity as lifecycle
   * owner, so callbacks only arrive while it is started and stop when it is destroyed.
   */
  override fun onObserverVMNotification() {
    super.onObserverVMNotification()
    observerUserInfoNotification()
    observerBookingFlowNotification()
    observerPaymentNotification()
    observerLicenseNotification()
  }

  private fun observerUserInfoNotification() {
    // Every emission, including Loading and Error, asks for the travel card again. Loading shows
    // the progress bar and hides the content; the other states show the content. Only Success
    // rewrites the fields, so an Error keeps whatever was shown before.
    userInfoViewModel.requiredUserInfo.observe(this) {
      swissPassViewModel.fetchSwissPassCard()
      findViewById<ProgressBar>(R.id.pb_loading).visibility = (it is ApiResult.Loading).toVisibility()
      findViewById<NestedScrollView>(R.id.content).visibility = (it !is ApiResult.Loading).toVisibility()
      it.successOrNull()?.let { swissPassUserInfo ->
        showSwissPassUserInfo(swissPassUserInfo)
      }
    }
  }

  private fun observerBookingFlowNotification() {
    userInfoViewModel.navigateToPreReservationScreen.observe(this) {
      // Show the pre-reservation screen once this activity has been finished
      finish()
      // Handler() is tied to the main looper here, so the call runs as a later message, after the
      // current callback has returned and finish() has been requested.
      Handler().post {
        bookingViewModel.showPreReservationScreen()
      }
    }
    @Suppress("NestedBlockDepth")
    userInfoViewModel.navigateToTutorial.observe(this) {
      // The tutorial opens only when the provider is a Success with a non-null tutorial. Otherwise
      // nothing happens and this screen stays open.
      if (it) {
        val tutorial = (bookingViewModel.provider.value as? ApiResult.Success)?.data?.ui?.tutorial
        if (tutorial != null)
          TutorialActivity.show(
            navigator,
            tutorialItems = tutorial,
            showCloseButton = false,
            isFinishOriginActivity = true
          )
      }
    }
    // Only true values start the rental. The outcome comes back through
    // bookingViewModel.startRiding below.
    userInfoViewModel.startRental.observe(this) {
      if (it) {
        bookingViewModel.startRental()
      }
    }
    // Loading shows the blocking dialog. Success hides it and closes this screen.
    bookingViewModel.startRiding.observe(this) { result ->
      when (result) {
        is ApiResult.Loading -> {
          dialogManager.showLoading()
        }
        is ApiResult.Error -> {
          dialogManager.hideLoading()
          // The first callback opens the payment menu with REQUEST_CODE_PAYMENT, which
          // onActivityResult handles. The second callback closes this screen.
          StartRentalError.handleError(
            result.exception,
            this,
            {
              startActivityForResult(Intent(this, PaymentMenuActivity::class.java), PaymentMenuActivity.REQUEST_CODE_PAYMENT)
            },
            {
              finish()
            }
          )
        }
        is ApiResult.Success -> {
          dialogManager.hideLoading()
          finish()
        }
      }
    }
  }

  private fun observerPaymentNotification() {
    // Loading returns early, so updateContinueState and hideLoading run only for Error and
    // Success. An Error empties the list and marks the header failed. On Success the first option
    // flagged as default goes to the booking view model. For example, with [A not default, B
    // default], B is sent. The header succeeds only when the list is not empty.
    userInfoViewModel.paymentMethods.observe(this) { res ->
      when (res) {
        is ApiResult.Loading -> {
          dialogManager.showLoading()
          return@observe
        }
        is ApiResult.Error -> {
          paymentMethodAdapter.paymentMethods = emptyList()
          findViewById<HeaderWithActionView>(R.id.v_payment_method_header).setSuccess(false)
        }
        is ApiResult.Success -> {
          res.data.let { payments ->
            payments.firstOrNull { it.isDefaultPaymentMethod }?.let { default ->
              bookingViewModel.updatePaymentOption(default)
            }
            paymentMethodAdapter.paymentMethods = payments
            findViewById<HeaderWithActionView>(R.id.v_payment_method_header).setSuccess(payments.isNotEmpty())
          }
        }
      }

      updateContinueState()
      dialogManager.hideLoading()
    }
    // Unlike the list above, adding one method toggles the progress bar and content instead of the
    // loading dialog. Errors are handed to PaymentError.
    userInfoViewModel.newPaymentMethod.observe(this) { newMethod ->
      when (newMethod) {
        is ApiResult.Loading -> {
          showLoading(true)
        }
        is ApiResult.Error -> {
          showLoading(false)
          PaymentError.handleError(newMethod.exception, this)
        }
        is ApiResult.Success -> showLoading(false)
      }
    }

  }

  private fun observerLicenseNotification() {
    // Both Success and Error hide the progress bar again. The section shown depends on whether
    // fetching the licence succeeded.
    mobilityViewModel.drivingLicense.observe(this) {
      when (it) {
        is ApiResult.Success -> {
          displayLicenseSection(it.data.drivingLicenseId)
          showLoading(false)
        }
        is ApiResult.Error -> {
          displayEmptyLicense()
          showLoading(false)
        }
        is ApiResult.Loading -> {
          showLoading(true)
        }
      }
    }
  }

  /**
   * The header is marked successful even when the id is null, in which case the id view shows
   * empty text. The button then offers editing instead of adding.
   */
  private fun displayLicenseSection(drivingLicenseId: String?) {
    findViewById<HeaderWithActionView>(R.id.v_driving_license_header).setSuccess(true)
    findViewById<TextView>(R.id.tv_driving_license_id).apply {
      visibility = View.VISIBLE
      text = drivingLicenseId
    }
    findViewById<Button>(R.id.btn_add_driving_license).apply {
      text = getString(R.string.booking_complete_account_edit_driving_licence)
    }
    updateContinueState()
  }

  /**
   * Hides both the id and its divider and switches the button back to the add text before the
   * continue state is checked again.
   */
  private fun displayEmptyLicense() {
    findViewById<HeaderWithActionView>(R.id.v_driving_license_header).setSuccess(false)
    findViewById<TextView>(R.id.tv_driving_license_id).isVisible = false
    findViewById<View>(R.id.v_horizontal_driving_license_line).isVisible = false
    findViewById<Button>(R.id.btn_add_driving_license).apply {
      text = getString(R.string.booking_complete_account_add_driving_licence)
    }
    updateContinueState()
  }

  private fun showSwissPassUserInfo(requiredUserInfo: RequiredUserInfo) {
    // When both parts are empty the result is a single space, which is blank. It then shows as
    // null content and makes the section invalid.
    val name = "${requiredUserInfo.firstName} ${requiredUserInfo.lastName}"
    findViewById<RequiredTextView>(R.id.text_user_name).setContentText(name.takeIf(String::isNotBlank))
    findViewById<TextView>(R.id.tv_street).showText(requiredUserInfo.street)
    // If zip code and town are both null this is " ", which showText treats as blank and hides.
    findViewById<TextView>(R.id.tv_zip_code).showText("${requiredUserInfo.zipcode.orEmpty()} ${requiredUserInfo.town.orEmpty()}")
    findViewById<TextView>(R.id.tv_dob).showText(requiredUserInfo.birthdate?.let { DOB_FORMATTER.format(it) })
    // The scanned licence's birthday is checked against this day, as the account hands over the travel card's.
    requiredUserInfo.birthdate?.let { drivingLicenceViewModel.init(DOB_FORMATTER.parse(DOB_FORMATTER.format(it))!!) }
    findViewById<RequiredTextView>(R.id.text_user_email).setContentText(requiredUserInfo.contactEmail)
    findViewById<TextView>(R.id.tv_phone_number).showText(requiredUserInfo.mobile)
    // Personal details count as valid only with a non-blank name and a non-blank contact email.
    // Street, address, birthday and phone do not affect it.
    val valid = name.isNotBlank() && requiredUserInfo.contactEmail.isNullOrBlank().not()
    findViewById<HeaderWithActionView>(R.id.v_personal_details_header).setSuccess(valid)
    updateContinueState()
  }

  /**
   * Null or blank text hides the view completely (GONE, so it takes no space). Any other text is
   * shown.
   */
  private fun TextView.showText(text: String?) {
    if (text.isNullOrBlank()) {
      visibility = View.GONE
    } else {
      visibility = View.VISIBLE
      setText(text)
    }
  }

  /**
   * Only a Success provider updates the screen. A null licence check leaves hasDrivingLicense, the
   * section visibility and the payment info text untouched. The logo and button tint come from
   * mobilityService once, at call time, and are not observed.
   */
  @Suppress("BooleanPropertyNaming")
  private fun showUIFollowVehicleProvider() {
    bookingViewModel.provider.observe(this) {
      if (it is ApiResult.Success) {
        it.data!!.run {
          findViewById<TextView>(R.id.text_provider_description).text = ui.getCompleteAccountMessage()

          userInfoViewModel.setUpstreamProvider(it.data)

          checks.drivingLicence?.let { hasDrivingLicence ->
            findViewById<ConstraintLayout>(R.id.cl_driving_license).visibility = hasDrivingLicence.toVisibility()
            hasDrivingLicense = hasDrivingLicence
            // When a licence check exists, this replaces the provider's own complete-account
            // message set just above.
            findViewById<TextView>(R.id.text_provider_description).text =
              getString(R.string.booking_flow_general_complete_account_message, it.data!!.name)
            val paymentInfo = if (hasDrivingLicence) {
              // The licence is fetched only for providers that require one. The result arrives
              // through observerLicenseNotification.
              mobilityViewModel.fetchDrivingLicense()
              R.string.booking_flow_tier_complete_account_payment_driving_licence_info
            } else {
              R.string.booking_flow_tier_complete_account_payment_info
            }
            findViewById<TextView>(R.id.text_payment_store_info).text = getString(paymentInfo)
          }
        }
      }
    }
    bookingViewModel.mobilityService?.let { service ->
      service.icon?.let { icon ->
        Glide.with(this)
          .load(icon)
          .into(findViewById<ImageView>(R.id.image_provider_logo))
      }
      service.color?.let { color ->
        findViewById<Button>(R.id.button_continue).background.mutate().apply {
          setTint(color)
        }
      }
    }
  }

  /**
   * The user info view model is told first, before the layout exists. The adapter is attached
   * before the provider observer and the temporary user info can trigger updates.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    userInfoViewModel.onCreated()
    setContentView(R.layout.activity_booking_vehicle)
    findViewById<RecyclerView>(R.id.rcv_payment_methods).adapter = paymentMethodAdapter
    initViewEvents()
    showUIFollowVehicleProvider()
    showBookingUserInfo()
  }

  override fun onResume() {
    super.onResume()
    Analytics.trackScreen("booking_info")
  }

  override fun onStart() {
    super.onStart()
    // Moves focus to the root layout each time the screen becomes visible.
    findViewById<ConstraintLayout>(R.id.layout_root).requestFocus()
  }

  /**
   * Only stored. Nothing is redrawn; the value is read at the next continue click.
   */
  override fun onNetworkStateChanged(isNetworkAvailable: Boolean) {
    this.isNetworkAvailable = isNetworkAvailable
  }

  /**
   * Neither licence dialog changes any state. Continue stays blocked while drivingLicenseError
   * keeps the same value.
   */
  private fun showCategoryError() {
    dialogManager.messageDialog(
      titleRes = R.string.booking_error_driving_licence_catB_title,
      messageRes = R.string.booking_error_driving_licence_catB_message,
      cancelable = false
    )
  }

  private fun showDrivingLicenseExpiredError() {
    dialogManager.messageDialog(
      titleRes = R.string.driving_licence_detail_expired_error,
      messageRes = R.string.bookig_flow_driving_licence_error_validity_message,
      cancelable = false
    )
  }

  private fun showNetworkError() {
    dialogManager.oneActionDialog(
      messageRes = R.string.general_no_internet_connection,
      listener = DialogInterface.OnClickListener { dialog, _ ->
        dialog.dismiss()
      }
    )
  }

  /**
   * A null temporary user info leaves the user info view model as it is.
   */
  private fun showBookingUserInfo() {
    bookingViewModel.tempUserInfo?.let {
      userInfoViewModel.setUserInfo(it)
    }
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // The code matches the payment menu launched from the start-rental error handler. A missing extra
    // or option is ignored.
    if (requestCode == PaymentMenuActivity.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
      val result = data?.extras
      val option =
        result?.getParcelable<UpstreamPaymentOption>("KEY_DEF_OPTION")

      option?.let { bookingViewModel.updatePaymentOption(it) }
    } else if (requestCode == REQUEST_CODE_DRIVING_LICENSE) {
      mobilityViewModel.fetchDrivingLicense()
    }
  }

  /**
   * Swaps the progress bar and the scrolling content. This is separate from dialogManager's
   * loading dialog.
   */
  private fun showLoading(show: Boolean) {
    findViewById<ProgressBar>(R.id.pb_loading).isVisible = show
    findViewById<NestedScrollView>(R.id.content).isVisible = show.not()
  }

  /**
   * Reads the success flags the headers already hold, so it must run after they are set. Example:
   * with a licence required, payment and personal headers successful but licence failed, the
   * button is left unchanged. Only when every checked header succeeds is it made opaque and
   * enabled.
   */
  private fun updateContinueState() {
    val allFieldsValid = if (hasDrivingLicense) {
      findViewById<HeaderWithActionView>(R.id.v_payment_method_header).success &&
        findViewById<HeaderWithActionView>(R.id.v_personal_details_header).success &&
        findViewById<HeaderWithActionView>(R.id.v_driving_license_header).success
    } else {
      findViewById<HeaderWithActionView>(R.id.v_payment_method_header).success &&
        findViewById<HeaderWithActionView>(R.id.v_personal_details_header).success
    }

    if (allFieldsValid) {
      findViewById<Button>(R.id.button_continue).alpha = 1.0F
      findViewById<Button>(R.id.button_continue).isEnabled = true
    }
  }

  companion object {
    /**
     * Used only inside this class, to recognise the licence screen's result.
     */
    private const val REQUEST_CODE_DRIVING_LICENSE = 6969

    /**
     * Shared by every instance. It formats the birthday for display and also does the date
     * truncation in showSwissPassUserInfo.
     */
    private val DOB_FORMATTER = SimpleDateFormat("dd.MM.yyyy", Util.defaultLocale)
  }
}
