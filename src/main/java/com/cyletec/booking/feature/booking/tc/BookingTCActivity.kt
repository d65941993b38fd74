/*
 * Shows a provider's terms screen and lets the user accept it, moving on to the user-info step
 * once acceptance succeeds. The provider LiveData fills the logo, three opt-in items, the linked
 * acceptance text and the button tint. The checkbox enables the accept button, and a click sends
 * the acceptance request through the shared BookingViewModel. The acceptTerm LiveData then starts
 * BookingUserInfoActivity. Network state is cached from callbacks and checked before sending.
 */
package com.cyletec.booking.feature.booking.tc

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.cyletec.analytics.Analytics
import com.cyletec.booking.R
import com.cyletec.booking.feature.booking.BookingViewModel
import com.cyletec.booking.feature.booking.userinfo.BookingUserInfoActivity
import com.cyletec.core.achitecture.base.BaseDaggerActivity
import com.cyletec.core.achitecture.network.ConsumedNetworkStateChanged
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.widget.OnboardingItemView
import com.cyletec.upstream.extensions.getDescription
import com.cyletec.upstream.extensions.getPrivacyPolicy as localizedPrivacyPolicy
import com.cyletec.upstream.extensions.getTermsAndCondition as localizedTermsAndCondition
import com.cyletec.upstream.extensions.getTitle as localizedTitle
import com.cyletec.upstream.model.UpstreamProviderInfo
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.impls.ApiResult
import com.bumptech.glide.Glide

class BookingTCActivity : BaseDaggerActivity(),
    SupportSnackBarNetworkState,
    ConsumedNetworkStateChanged {

    /**
     * Created on first access, which happens in onCreate after setContentView, so the observers
     * below can find their views.
     */
    private val bookingVM by lazy {
        ViewModelProviders.of(this, factory)[BookingViewModel::class.java]
    }
    /**
     * Starts as true, so a click before any network callback still sends the request.
     */
    private var isNetworkAvailable: Boolean  = true

    private fun initUIDependOnProvider() {
        // Loading shows the spinner, Success fills the screen and hides it, and Error hides it and
        // shows a retry toast.
        bookingVM.provider.observe(this) {
            when (it) {
                is ApiResult.Loading -> dialogManager.showLoading()
                is ApiResult.Success -> {
                    // A Success with null data throws here.
                    val info = it.data!!

                    Glide.with(this).load(info.logo).into(findViewById<ImageView>(R.id.image_provider_logo))

                    // Views are matched to optIns by position, so optIns needs at least three
                    // entries or the indexing throws; extra entries are ignored.
                    arrayOf(
                        findViewById<OnboardingItemView>(R.id.term_item_swisspass),
                        findViewById<OnboardingItemView>(R.id.term_item_location),
                        findViewById<OnboardingItemView>(R.id.term_item_privacy),
                    ).forEachIndexed { index, onboardingItemView ->
                        val item = info.ui.optIns[index]
                        onboardingItemView.title = item.localizedTitle()
                        onboardingItemView.description = item.getDescription()
                    }

                    setUpTCAcceptText(info)

                    // parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws on
                    // other formats, so hideLoading below would not run.
                    val theme = Color.parseColor(info.color)
                    findViewById<Button>(R.id.button_accept_terms).apply {
                        // mutate() gives this button its own drawable state, so the tint does not
                        // spread to other views that share the same background.
                        background.mutate().setTint(theme)
                    }

                    dialogManager.hideLoading()
                }
                is ApiResult.Error -> {
                    dialogManager.hideLoading()
                    dialogManager.showToast(R.string.general_operation_failed_try_again)
                }
            }
        }
    }

    private fun initViewEvents() {
        findViewById<Button>(R.id.button_accept_terms).setOnClickListener {
            // When offline, a dismiss-only dialog is shown and no request is made.
            if (!isNetworkAvailable) {
                dialogManager.oneActionDialog(
                    messageRes = R.string.general_no_internet_connection,
                    listener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                )
                return@setOnClickListener
            }

            // The result comes back through acceptTerm, which observeEvents handles.
            bookingVM.acceptTermAndCondition()
        }

        // The checkbox controls the button: checked gives full opacity and enables it, unchecked
        // dims it to 0.3 and disables it. Its state before the first change comes from the layout.
        findViewById<CheckBox>(R.id.checkbox_term).setOnCheckedChangeListener { _, checked ->
            findViewById<Button>(R.id.button_accept_terms).alpha = when (checked) {
                true -> 1f
                else -> 0.3f
            }

            findViewById<Button>(R.id.button_accept_terms).isEnabled = checked
        }
    }

    private fun observeEvents() {
        // Only Success navigates, and finishAfter closes this screen. Loading and Error results
        // are ignored here.
        bookingVM.acceptTerm.observe(this) {
            when (it) {
                is ApiResult.Success -> navigator.startActivity(BookingUserInfoActivity::class.java, finishAfter = true)
                else -> {
                    // Do nothing
                }
            }

        }
    }

    private fun setUpTCAcceptText(info: UpstreamProviderInfo) {
        // Uses the first opt-in's description, the same text as the first item view; first()
        // throws if optIns is empty.
        val messageSpannable = SpannableString(info.ui.optIns.first().getDescription())

        val termsAndConditionColor = getColorResource(R.color.colorTermsText)
        // A missing URL becomes an empty string, so the span still gets a value.
        val termsUrl = info.legal.localizedTermsAndCondition().orEmpty()
        val termsLink = CustomUrlSpan(termsAndConditionColor, termsUrl)
        val termsString = getString(R.string.booking_flow_generic_highlighted_text_term_conditions)
        // Only the first match is linked. For example, a phrase of length 20 found at index 11
        // gets a span from 11 to 31, with the end exclusive.
        if (messageSpannable.contains(termsString)) {
            messageSpannable.setSpan(
                termsLink, messageSpannable.indexOf(termsString),
                messageSpannable.indexOf(termsString) + termsString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        val privacyPolicyColor = getColorResource(R.color.colorTermsText)
        val privacyUrl = info.legal.localizedPrivacyPolicy().orEmpty()
        val privacyLink = CustomUrlSpan(privacyPolicyColor, privacyUrl)
        val policyString = getString(R.string.mobility_partners_privacy_policy)
        if (messageSpannable.contains(policyString)) {
            messageSpannable.setSpan(
                privacyLink, messageSpannable.indexOf(policyString),
                messageSpannable.indexOf(policyString) + policyString.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Without LinkMovementMethod, taps on the URL spans would not be handled.
        findViewById<TextView>(R.id.text_accept_terms).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.text_accept_terms).text = messageSpannable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_booking_tc)

        // Observers are registered after setContentView because their callbacks call findViewById.
        initUIDependOnProvider()
        initViewEvents()
        observeEvents()

        Analytics.trackScreen("booking_tc")
    }

    /**
     * Only stores the flag; the accept click reads it.
     */
    override fun onNetworkStateChanged(isNetworkAvailable: Boolean) {
        this.isNetworkAvailable = isNetworkAvailable
    }

    /**
     * Draws the link in the given colour with an underline; clicking still opens the URL through
     * URLSpan.
     */
    private class CustomUrlSpan(val textColor: Int, url: String) : URLSpan(url) {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = textColor
            ds.isUnderlineText = true
        }
    }
}
