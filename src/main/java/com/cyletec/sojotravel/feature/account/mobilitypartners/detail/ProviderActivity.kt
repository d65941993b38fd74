/*
 * Shows the detail screen for one mobility provider, which arrives as a Parcelable in the
 * launching bundle. It fills three sections: shared data, about and payments. Payments come from
 * PaymentsViewModel, with page one requested by getFirstPageOrders and later pages by a
 * LoadMoreScrollListener that the outer NestedScrollView feeds by hand. The firstOrders and
 * moreOrders LiveData then switch the progress, retry, empty and list views. The
 * delete-shared-data link needs user data from ProviderViewModel; until that arrives it shows a
 * wait dialog, and the userData observer opens the mail chooser if that dialog is still showing
 * when the data lands.
 */
package com.cyletec.sojotravel.feature.account.mobilitypartners.detail

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.analytics.Analytics
import com.cyletec.booking.feature.booking.receipt.ReceiptActivity
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.achitecture.navigator.Navigator
import com.cyletec.core.achitecture.network.ConsumedNetworkStateChanged
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.common.dialog.DialogBuilder
import com.cyletec.core.widget.SojoCustomToolbar
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.account.mobilitypartners.MobilityPartnerWebViewActivity
import com.cyletec.sojotravel.feature.account.ticketntrips.PaymentAdapter
import com.cyletec.sojotravel.feature.account.ticketntrips.PaymentsViewModel
import com.cyletec.upstream.extensions.getPrivacyPolicy as localizedPrivacyPolicy
import com.cyletec.upstream.extensions.getFAQ
import com.cyletec.upstream.extensions.getTermsAndCondition as localizedTermsAndCondition
import com.cyletec.upstream.model.UpstreamOrder
import com.cyletec.upstream.model.UpstreamProviderInfo
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.cyletec.utils.impls.ApiResult
import com.cyletec.utils.impls.android.recyclerview.LoadMoreScrollListener

/**
 * Screen for a particular Mobility Partners provider.
 */
class ProviderActivity : AuthenticatedDaggerActivity(),
    PaymentAdapter.ListCallback, ConsumedNetworkStateChanged, SupportSnackBarNetworkState {

    companion object {

        /**
         * Default region passed to PhoneNumberUtils.formatNumber, so a support number written
         * without an international prefix is formatted as a Swiss number.
         */
        private const val SWITZERLAND_COUNTRY_CODE = "CH"
        /**
         * MIME type set on the share intent, so the chooser lists apps that handle email messages.
         */
        private const val MESSAGE_TYPE = "message/rfc822"

        /**
         * Same key is written by show() and read back in onCreate; both sides must use it for the
         * provider to arrive.
         */
        private const val KEY_PROVIDER = "provider"

        /**
         * Recipient of the data-deletion request; the provider's own support address is used only
         * by the support email link.
         */
        private const val SMARTWAY_EMAIL = "support@mobility.example"

        /**
         * Launches this screen through the navigator with the provider packed into the bundle
         * under KEY_PROVIDER.
         */
        @JvmStatic
        fun show(
            navigator: Navigator,
            provider: UpstreamProviderInfo
        ) {
            val bundle = Bundle()
            bundle.putParcelable(KEY_PROVIDER, provider)
            navigator.startActivity(ProviderActivity::class.java, bundle)
        }
    }

    /**
     * Assigned only in onCreate from the intent extra; while null, order requests send a null
     * partner id and the deletion mail is not built.
     */
    private var upstreamProviderInfo: UpstreamProviderInfo? = null

    /**
     * Turns true on the first userData emission and is never reset; it decides whether the delete
     * link opens the mail at once or shows the wait dialog.
     */
    private var hasSwissPassLoaded: Boolean = false
    /**
     * Kept so the userData observer can tell whether the user is still waiting on the dialog.
     */
    private var swissPassLoadingDialog: Dialog? = null

    /**
     * Created lazily on first use, which happens in onCreate after super.onCreate has run.
     */
    private val providerViewModel by lazy {
        ViewModelProvider(this, factory)[ProviderViewModel::class.java]
    }

    private val paymentsViewModel by lazy {
        ViewModelProvider(this, factory)[PaymentsViewModel::class.java]
    }

    private val paymentAdapter = PaymentAdapter(true)

    /**
     * Never attached to the RecyclerView itself; its onScrolled is called from the
     * NestedScrollView listener, and each load-more asks for the next page of the same provider.
     */
    private val scrollListener = object : LoadMoreScrollListener(paymentAdapter) {
        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
            paymentsViewModel.getOrders(page, upstreamProviderInfo?.id)
        }
    }

    /**
     * Clears the listener's page count before asking for page one, so a retry does not keep
     * counting from earlier pages.
     */
    private fun getFirstPageOrders() {
        scrollListener.resetState()
        paymentsViewModel.getOrders(partnerId = upstreamProviderInfo?.id)
    }

    private fun initAboutSectionViews(upstreamProviderInfo: UpstreamProviderInfo) {
        findViewById<TextView>(R.id.text_partner_tos).apply {
            // Assigning paintFlags replaces every other flag with underline alone, so the three
            // legal/FAQ labels look like links.
            paintFlags = Paint.UNDERLINE_TEXT_FLAG
        }
        findViewById<TextView>(R.id.text_partner_privacy_policy).apply {
            paintFlags = Paint.UNDERLINE_TEXT_FLAG
        }
        findViewById<TextView>(R.id.text_partner_faq).apply {
            paintFlags = Paint.UNDERLINE_TEXT_FLAG
        }
        findViewById<TextView>(R.id.text_partner_about).apply {
            text = getString(R.string.mobility_partners_about, upstreamProviderInfo.name)
        }
        findViewById<TextView>(R.id.text_partner_email).apply {
            // The address is shown unformatted and is also the mailto target.
            val email = upstreamProviderInfo.support.mail
            text = email
            setThrottleClickListener {
                openSupportMailIntent(email)
            }
        }
        findViewById<TextView>(R.id.text_partner_phone).apply {
            val phone = upstreamProviderInfo.support.phone
            // The dialer still gets the raw number; only the label uses the formatted form.
            text = PhoneNumberUtils.formatNumber(phone, SWITZERLAND_COUNTRY_CODE)
            // A blank number hides the row, so its click listener can only fire with a non-blank
            // number.
            visibility = if (phone.isBlank()) View.GONE else View.VISIBLE
            setThrottleClickListener {
                openDialIntent(phone)
            }
        }
        findViewById<TextView>(R.id.text_partner_tos).apply {
            setThrottleClickListener {
                // When no localized URL exists the extension returns null and the tap does
                // nothing; the privacy and FAQ links work the same way.
                upstreamProviderInfo.legal
                    .localizedTermsAndCondition()?.let {
                        openWebViewIntent(
                            getString(R.string.mobility_partners_terms_conditions),
                            it
                        )
                    }
            }
        }
        findViewById<TextView>(R.id.text_partner_privacy_policy).apply {
            setThrottleClickListener {
                upstreamProviderInfo.legal
                    .localizedPrivacyPolicy()?.let {
                        openWebViewIntent(
                            getString(R.string.mobility_partners_privacy_policy),
                            it
                        )
                    }
            }
        }
        findViewById<TextView>(R.id.text_partner_faq).apply {
            setThrottleClickListener {
                upstreamProviderInfo.support
                    .getFAQ()?.let {
                        openWebViewIntent(getString(R.string.general_faq), it)
                    }
            }
        }
    }

    private fun initPaymentSectionViews(upstreamProviderInfo: UpstreamProviderInfo) {
        // Empty-state text names the provider; it becomes visible only after a successful empty
        // first page.
        findViewById<TextView>(R.id.tv_no_payments).text = getString(
            R.string.mobility_partners_no_payments, upstreamProviderInfo.name
        )

        findViewById<RecyclerView>(R.id.rv_payments).apply {
            setHasFixedSize(true)
            adapter = paymentAdapter
        }
        paymentAdapter.callback = this
        // The list sits inside a NestedScrollView, so load-more is driven by the outer scroll
        findViewById<NestedScrollView>(R.id.nsv).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (scrollY >= findViewById<ViewGroup>(R.id.rv_payments).top) {
                    scrollListener.onScrolled(
                        findViewById(R.id.rv_payments),
                        scrollX - oldScrollX,
                        scrollY - oldScrollY
                    )
                }
            }
        )

        // Retry always restarts from page one rather than the page that failed.
        findViewById<LinearLayout>(R.id.layout_try_again).apply {
            setThrottleClickListener {
                getFirstPageOrders()
            }
        }
    }

    private fun initShareDataSectionViews(upstreamProviderInfo: UpstreamProviderInfo) {
        findViewById<TextView>(R.id.text_partner_shared_data_title).apply {
            text = getString(
                R.string.mobility_partners_shared_data_with,
                upstreamProviderInfo.name
            )
        }
        findViewById<TextView>(R.id.text_provider_intro).apply {
            text = getString(
                R.string.mobility_partners_generic_shared_text_1,
                upstreamProviderInfo.name
            )
        }
        findViewById<TextView>(R.id.text_partner_shared_data_title).apply {
            text = getString(
                R.string.mobility_partners_shared_data_with,
                upstreamProviderInfo.name
            )
        }
        findViewById<TextView>(R.id.text_partner_delete_shared_data_link).apply {
            val spannableString = SpannableString(
                getString(
                    R.string.mobility_partners_generic_shared_link,
                    upstreamProviderInfo.name
                )
            )

            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The choice is made at tap time: with user data already loaded the mail opens
                    // directly, otherwise the wait dialog appears.
                    if (hasSwissPassLoaded) {
                        openDeleteDateMailIntent()
                    } else {
                        showSwissPassLoadingDialog()
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // Called on every draw, so the link colour follows the current theme
                    // resources.
                    ds.color = ContextCompat.getColor(this@ProviderActivity, R.color.colorRedDark)
                }
            }, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            text = spannableString
            // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun initView(upstreamProviderInfo: UpstreamProviderInfo) {
        findViewById<SojoCustomToolbar>(R.id.toolbar_tier_title)
            .setTitle(upstreamProviderInfo.name)
        // Views are wired before getFirstPageOrders runs in onCreate, so the adapter and callback
        // exist when orders arrive.
        initShareDataSectionViews(upstreamProviderInfo)
        initAboutSectionViews(upstreamProviderInfo)
        initPaymentSectionViews(upstreamProviderInfo)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_provider)

        // A missing extra leaves every section unset and requests no orders, but user data is
        // still fetched below.
        val upstreamProviderInfo: UpstreamProviderInfo? = intent.getParcelableExtra(KEY_PROVIDER)
        upstreamProviderInfo?.let {
            this.upstreamProviderInfo = it
            initView(it)
            getFirstPageOrders()
        }

        // The fetch starts before the observers attach; LiveData delivers its latest value to an
        // observer once it becomes active, so an early result is not lost.
        providerViewModel.fetchUserData()
        observeSwissPassData()
        observeOrdersData()
    }

    override fun onDestroy() {
        super.onDestroy()
        providerViewModel.onDestroy()
    }

    private fun observeSwissPassData() {
        // Each emission marks the data as loaded. If the wait dialog is still open, it is closed
        // and the mail opens without a second tap; if the user already dismissed it, nothing
        // opens.
        providerViewModel.userData.observe(this, {
            hasSwissPassLoaded = true
            swissPassLoadingDialog?.let { dialog ->
                if (dialog.isShowing) {
                    dialog.dismiss()
                    openDeleteDateMailIntent()
                }
            }
        })
    }

    private fun observeOrdersData() {
        // The first page drives the whole section state; on error the load-more footer is hidden
        // and the retry row is shown.
        paymentsViewModel.firstOrders
            .observe(this, { orders ->
                when (orders) {
                    is ApiResult.Loading -> showLoadingFirstPage()
                    is ApiResult.Success -> showOrders(orders.data)
                    is ApiResult.Error -> {
                        paymentAdapter.hideLoadMore()
                        showGetOrdersError()
                    }
                }
            })

        // Later pages only change the adapter; on error the footer is hidden and no retry is
        // offered.
        paymentsViewModel.moreOrders
            .observe(this, { orders ->
                when (orders) {
                    is ApiResult.Loading -> {
                        paymentAdapter.showLoadMore()
                    }
                    is ApiResult.Success -> {
                        paymentAdapter.hideLoadMore()
                        paymentAdapter.showMoreItems(orders.data)
                    }
                    is ApiResult.Error -> {
                        paymentAdapter.hideLoadMore()
                    }
                }
            })
    }

    private fun openDeleteDateMailIntent() {
        // Builds nothing unless both the current user data and the provider are present. The
        // template receives the provider name twice, then the user's first name, last name,
        // contact email and tkid.
        providerViewModel.userData.value?.let { user ->
            upstreamProviderInfo?.let {
                val subject =
                    getString(R.string.mobility_partners_delete_mail_object, it.name)
                val message =
                    getString(
                        R.string.mobility_partners_delete_mail_content,
                        it.name,
                        it.name,
                        user.firstName,
                        user.lastName,
                        user.contactEmail,
                        user.tkid
                    )

                // createChooserIntent wraps the send intent, so the user always picks the mail
                // app.
                val send = ShareCompat.IntentBuilder.from(this)
                    .setType(MESSAGE_TYPE)
                    .addEmailTo(SMARTWAY_EMAIL)
                    .setSubject(subject)
                    .setText(message)
                    .createChooserIntent()

                startActivity(send)
            }
        }
    }

    private fun openDialIntent(phoneNumber: String) {
        val intent = Intent()
        with(intent) {
            // ACTION_DIAL only pre-fills the dialer and does not place the call, so no call
            // permission is involved.
            action = Intent.ACTION_DIAL
            data = Uri.parse("tel: $phoneNumber")
        }
        startActivity(intent)
    }

    private fun openSupportMailIntent(email: String?) {
        val intent = Intent()
        with(intent) {
            // ACTION_SENDTO with a mailto URI targets mail apps only.
            action = Intent.ACTION_SENDTO
            data = Uri.parse("mailto: $email")
        }
        startActivity(intent)
    }

    private fun openWebViewIntent(title: String, url: String) {
        navigator.startActivity(
            MobilityPartnerWebViewActivity::class.java,
            MobilityPartnerWebViewActivity.getScreenBundle(title, url)
        )
    }

    private fun showGetOrdersError() {
        // Only the progress and retry views change here; the list and empty text keep their
        // previous visibility.
        findViewById<ProgressBar>(R.id.pb_loading_payments).visibility =
            View.INVISIBLE
        findViewById<LinearLayout>(R.id.layout_try_again).visibility =
            View.VISIBLE
    }

    private fun showLoadingFirstPage() {
        // Hides both the list and the empty text, so only the progress bar shows while page one
        // loads.
        findViewById<ProgressBar>(R.id.pb_loading_payments).visibility =
            View.VISIBLE
        findViewById<LinearLayout>(R.id.layout_try_again).visibility =
            View.INVISIBLE
        findViewById<TextView>(R.id.tv_no_payments).visibility =
            View.GONE
        findViewById<ViewGroup>(R.id.rv_payments).visibility =
            View.GONE
    }

    private fun showSwissPassLoadingDialog() {
        // The positive button only dismisses the dialog. Once it is dismissed, a later userData
        // emission no longer opens the mail.
        swissPassLoadingDialog = DialogBuilder(this@ProviderActivity)
            .withTitle(R.string.mobility_partners_delete_mail_wait_title)
            .withMessage(R.string.mobility_partners_delete_mail_wait)
            .withPositiveButton { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            }
            .show()
    }

    private fun showOrders(orders: List<UpstreamOrder>) {
        findViewById<ProgressBar>(R.id.pb_loading_payments).visibility =
            View.GONE
        findViewById<LinearLayout>(R.id.layout_try_again).visibility =
            View.GONE
        // An empty result shows the provider-specific empty text instead of the list; otherwise
        // the adapter's items are replaced with this first page.
        if (orders.isEmpty()) {
            findViewById<TextView>(R.id.tv_no_payments).visibility =
                View.VISIBLE
            findViewById<ViewGroup>(R.id.rv_payments).visibility =
                View.GONE
        } else {
            findViewById<TextView>(R.id.tv_no_payments).visibility =
                View.GONE
            findViewById<ViewGroup>(R.id.rv_payments).visibility =
                View.VISIBLE
            paymentAdapter.showFirstResultItems(orders)
        }
    }

    override fun onPaymentItemClicked(order: UpstreamOrder) {
        // The screen view is tracked before the receipt screen opens for the tapped order.
        Analytics.trackScreen("payments_detail")
        ReceiptActivity.showReceipt(
            navigator,
            order
        )
    }

    override fun onNetworkStateChanged(networkAvailable: Boolean) {
        // Only the return of the network is forwarded, and PaymentsViewModel decides what to
        // reload; losing the network is ignored here.
        if (networkAvailable) {
            paymentsViewModel.onNetworkAvailable()
        }
    }
}
