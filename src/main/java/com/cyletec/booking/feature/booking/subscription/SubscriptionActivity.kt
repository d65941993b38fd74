/*
 * Shows a provider's terms-acceptance screen and carries an accepted request on to the user-info
 * step. onCreate inflates the layout, wires the checkbox and accept button, then observes three
 * streams: provider info, the accept-term result and the card-connect result. Provider data fills
 * the toolbar, logo, three item views, accept text and button tint. Pressing accept calls
 * acceptTermAndCondition unless the last reported network state was offline. Success opens
 * BookingUserInfoActivity; a missing-card error offers to connect a card, and a successful connect
 * retries acceptance.
 */
package com.cyletec.booking.feature.booking.subscription

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cyletec.booking.R
import com.cyletec.booking.exception.NoSwissPassCard
import com.cyletec.booking.extensions.hyperlink
import com.cyletec.booking.feature.booking.BookingViewModel
import com.cyletec.booking.feature.booking.reservation.MobilityViewModel
import com.cyletec.booking.feature.booking.userinfo.BookingUserInfoActivity
import com.cyletec.core.achitecture.base.BaseDaggerActivity
import com.cyletec.core.achitecture.network.ConsumedNetworkStateChanged
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.widget.OnboardingItemView
import com.cyletec.core.widget.SojoCustomToolbar
import com.cyletec.swisspass.viewmodel.SwissPassViewModel
import com.cyletec.upstream.exception.NoPartnershipError
import com.cyletec.upstream.extensions.getDescription
import com.cyletec.upstream.extensions.getIconResId
import com.cyletec.upstream.extensions.getSubscriptionTitle
import com.cyletec.upstream.extensions.getSubscriptionUrl
import com.cyletec.upstream.extensions.getTermsAndCondition as localizedTermsAndCondition
import com.cyletec.upstream.extensions.getTitle as localizedTitle
import com.cyletec.upstream.model.UpstreamProviderInfo
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.extensions.common.getString
import com.cyletec.utils.extensions.common.ResourcesKt.getString
import com.cyletec.utils.impls.ApiResult
import com.bumptech.glide.Glide
import timber.log.Timber

class SubscriptionActivity : BaseDaggerActivity(), SupportSnackBarNetworkState, ConsumedNetworkStateChanged {
    /**
     * Each view model is resolved lazily from this activity with the injected factory, so the
     * factory is first read when onCreate registers observers.
     */
    private val mobilityViewModel: MobilityViewModel by lazy {
        ViewModelProviders.of(this, factory)
            .get(MobilityViewModel::class.java)
    }
    private val bookingViewModel: BookingViewModel by lazy {
        ViewModelProviders.of(this, factory)
            .get(BookingViewModel::class.java)
    }
    private val swissPassViewModel by lazy {
        ViewModelProviders.of(this, factory).get(SwissPassViewModel::class.java)
    }
    /**
     * Starts true, so accept works before any network callback arrives; only onNetworkStateChanged
     * changes it.
     */
    private var isNetworkAvailable: Boolean = true

    private fun initViewEvents() {
        findViewById<Button>(R.id.button_accept_terms).setOnClickListener {
            // When offline, only a dismiss-only dialog is shown and no acceptance request is sent.
            if (!isNetworkAvailable) {
                dialogManager.oneActionDialog(messageRes = R.string.general_no_internet_connection,
                    listener = { dialog, _ ->
                        dialog.dismiss()
                    })
            } else mobilityViewModel.acceptTermAndCondition()
        }
        // The button's enabled state and its 0.3 alpha follow the checkbox; this fires only on
        // changes, so the layout sets the initial state.
        findViewById<CheckBox>(R.id.checkbox_term).setOnCheckedChangeListener { _, isChecked ->
            findViewById<Button>(R.id.button_accept_terms).alpha = if (isChecked) 1.0f else 0.3f
            findViewById<Button>(R.id.button_accept_terms).isEnabled = isChecked
        }
    }

    private fun observerEvents() {
        mobilityViewModel.acceptTerm.observe(this, Observer {
            when (it) {
                is ApiResult.Loading -> dialogManager.showLoading()
                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    // NoPartnershipError is only logged after hiding loading, so the screen stays
                    // open with no message.
                    when (val exception = it.exception) {
                        is NoPartnershipError -> Timber.d("No partnership")
                        is NoSwissPassCard -> {
                            // The dialog cannot be cancelled, so the user must choose: connect
                            // starts the card flow handled by the connectSwissPassCard observer,
                            // and cancel closes this screen.
                            AlertDialog.Builder(this)
                                .setTitle(R.string.booking_check_sp_missing_title)
                                .setMessage(getString(R.string
                                        .booking_check_sp_missing_message, exception.providerName))
                                .setPositiveButton(R.string.account_screen_swisspass,
                                    { dialog, _ ->
                                        bookingViewModel.connectSwissPassCard()
                                        dialog.dismiss()
                                    })
                                .setNegativeButton(R.string.cancel) { dialog, _ ->
                                    dialog.dismiss()
                                    finish()
                                }
                                .setCancelable(false)
                                .create()
                                .show()
                        }
                        else -> showUnknownErrorMessage()
                    }
                }
                is ApiResult.Success -> {
                    dialogManager.hideLoading()
                    // Passes finishAfter = true when opening the user-info screen.
                    navigator.startActivity(BookingUserInfoActivity::class.java, finishAfter = true)
                }
            }
        })
        // Results of the connect started from the missing-card dialog.
        bookingViewModel.connectSwissPassCard.observe(this, Observer {
            when (it) {
                is ApiResult.Loading -> dialogManager.showLoading()
                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    // A second missing-card error closes the screen rather than showing the dialog
                    // again.
                    if (it.exception is NoSwissPassCard) {
                        finish()
                    } else {
                        showUnknownErrorMessage()
                    }
                }
                is ApiResult.Success -> {
                    // Acceptance is retried, and its outcome comes back through the acceptTerm
                    // observer above; the card is also fetched again.
                    mobilityViewModel.acceptTermAndCondition()
                    swissPassViewModel.fetchSwissPassCard()
                }
            }
        })
    }

    private fun observerProviderInfo() {
        bookingViewModel.provider.observe(this, Observer {
            when (val data = it) {
                is ApiResult.Loading -> dialogManager.showLoading()
                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    dialogManager.showToast(R.string.general_operation_failed_try_again)
                }
                is ApiResult.Success -> {
                    // Throws if a Success result carries null data.
                    val pvd = data.data!!
                    pvd.getSubscriptionTitle()?.let {
                        findViewById<SojoCustomToolbar>(R.id.toolbar_term_and_condition).setTitle(it)
                    }
                    Glide.with(this)
                        .load(pvd.logo)
                        .into(findViewById<ImageView>(R.id.image_provider_logo))
                    val arrViews = arrayOf(
                        findViewById<OnboardingItemView>(R.id.term_item_swisspass),
                        findViewById<OnboardingItemView>(R.id.term_item_location),
                        findViewById<OnboardingItemView>(R.id.term_item_privacy))
                    // The item views map to opt-ins starting at index 1
                    for ((i, view) in arrViews.withIndex()) {
                        // View i reads optIns[i + 1], so the three views take opt-ins 1 to 3; for
                        // example, the privacy view (i = 2) reads optIns[3].
                        val optIn = pvd.ui.optIns[i + 1]
                        optIn.getIconResId()?.let { icon -> view.setIcon(icon) }
                        view.setTitle(optIn.localizedTitle())
                        view.setDescription(optIn.getDescription())
                    }
                    // Replaces the first item's description from the loop with a version whose
                    // fixed phrase links to the subscription URL; a null description or URL
                    // becomes an empty string.
                    pvd.ui.optIns[SETUP_ACCOUNT_INDEX].let { optIn ->
                        findViewById<OnboardingItemView>(R.id.term_item_swisspass)
                            .setDescription(
                                hyperlink(
                                    optIn.getDescription(pvd.name, "Click & Drive subscription")
                                        ?: "",
                                    pvd.support.getSubscriptionUrl() ?: "",
                                    "Click & Drive subscription",
                                    getColorResource(R.color.colorTermsText)
                                )
                            )
                    }
                    // Without LinkMovementMethod the link span would show but not respond to taps.
                    findViewById<OnboardingItemView>(R.id.term_item_swisspass)
                        .setDescriptionMovementMethod(LinkMovementMethod.getInstance())
                    // Overwrites the loop's description with the same opt-in's text, which is the
                    // same value unless getDescription has defaults.
                    findViewById<OnboardingItemView>(R.id.term_item_location)
                        .setDescription(pvd.ui.optIns[CLICK_AND_DRIVE_INDEX].getDescription())
                    // Unlike the loop, this passes the provider name into the privacy description.
                    findViewById<OnboardingItemView>(R.id.term_item_privacy)
                        .setDescription(
                            pvd.ui.optIns[DATA_PRIVACY_INDEX].getDescription(
                                pvd.name
                            )
                        )
                    setUpTCAcceptText(pvd)
                    // Color.parseColor throws IllegalArgumentException if the provider color
                    // string cannot be parsed.
                    val color = Color.parseColor(pvd.color)
                    // mutate() gives this button its own drawable state, so the tint does not
                    // spread to other views sharing the same background drawable.
                    findViewById<Button>(R.id.button_accept_terms).background.mutate().setTint(color)
                    dialogManager.hideLoading()
                }
            }
        })
    }

    private fun setUpTCAcceptText(pvd: UpstreamProviderInfo) {
        // The opt-in at index 4 is a format string that receives the provider name twice. Together
        // with the loop, optIns must hold at least five entries.
        val messageAcceptTC = getString(
                pvd.ui.optIns[ACCEPT_TC_MESSAGE_INDEX].text, pvd.name, pvd.name)
        findViewById<TextView>(R.id.text_accept_terms)
            .setMovementMethod(LinkMovementMethod.getInstance())
        // The message, the terms URL (empty if null), the highlighted phrase and the link color go
        // to hyperlink; the movement method set just above makes the link tappable.
        findViewById<TextView>(R.id.text_accept_terms).text = hyperlink(messageAcceptTC,
            pvd.legal.localizedTermsAndCondition() ?: "",
            getString(R.string.booking_flow_generic_highlighted_text_term_conditions),
            getColorResource(R.color.colorTermsText))
    }

    /**
     * Used for any error not handled above; dismissing the dialog also finishes the activity.
     */
    internal fun showUnknownErrorMessage() {
        dialogManager.oneActionDialog(0, messageRes = R.string.booking_error_unspecified,
            listener = { dialogInterface, _ ->
                dialogInterface.dismiss()
                finish()
            })
    }

    /**
     * Click handlers are wired before observers. Each observer receives the current LiveData value
     * once the activity starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_booking_tc)
        initViewEvents()
        observerProviderInfo()
        observerEvents()
    }

    /**
     * Positions in the provider's optIns list. Index 0 is never read here, and the loop reaches
     * indices 1 to 3 by offset rather than by these constants.
     */
    companion object {
        private const val SETUP_ACCOUNT_INDEX = 1
        private const val CLICK_AND_DRIVE_INDEX = 2
        private const val DATA_PRIVACY_INDEX = 3
        private const val ACCEPT_TC_MESSAGE_INDEX = 4
    }

    /**
     * Only records the flag; the accept click reads it later.
     */
    override fun onNetworkStateChanged(isNetworkAvailable: Boolean) {
        this.isNetworkAvailable = isNetworkAvailable
    }
}
