/*
 * Shows the terms and privacy screen, where a checkbox controls whether the continue button is
 * enabled. On creation it injects dependencies, has the view model set up tracking consent, and
 * renders a message whose two link phrases open the privacy policy or terms pages. Tapping
 * continue asks the view model to accept the latest term, and its navigateToMainScreen event then
 * leads either to the required-permission screen or to the main screen.
 */
package com.cyletec.onboarding.onboarding.privacy

import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.base.BaseActivity
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.achitecture.permission.PermissionManager
import com.cyletec.onboarding.PrivacyPolicyActivity
import com.cyletec.onboarding.R
import com.cyletec.onboarding.dagger.getOnBoardingComponent
import com.cyletec.onboarding.onboarding.permission.RequiredPermissionActivity
import com.cyletec.utils.extensions.common.makeClickableForLinks
import com.cyletec.utils.extensions.common.setLinkSpannable

class PrivacyReviewActivity : BaseActivity(), SupportSnackBarNetworkState {

    /**
     * Built once on first use; each span opens PrivacyPolicyActivity in its own mode and draws its
     * phrase underlined in colorTermAndConditionText.
     */
    private val termAndPrivacySpannableString by lazy {
        val termsOfUseClick = object : ClickableSpan() {
            override fun onClick(view: View) {
                PrivacyPolicyActivity.openActivity(this@PrivacyReviewActivity, PrivacyPolicyActivity.Mode.TERM)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = ContextCompat.getColor(this@PrivacyReviewActivity, R.color.colorTermAndConditionText)
                textPaint.isUnderlineText = true
            }
        }
        val privacyPolicyClick = object : ClickableSpan() {
            override fun onClick(view: View) {
                PrivacyPolicyActivity.openActivity(this@PrivacyReviewActivity, PrivacyPolicyActivity.Mode.PRIVACY)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = ContextCompat.getColor(this@PrivacyReviewActivity, R.color.colorTermAndConditionText)
                textPaint.isUnderlineText = true
            }
        }
        // Phrases and spans are passed in matching order, privacy policy first and terms second,
        // so reordering one array means reordering the other.
        SpannableString(getString(R.string.onboarding_accept_terms_conditions_terms_and_condition_message_smartway)).apply {
            makeClickableForLinks(arrayOf(getString(R.string.general_privacy_policy_reflection_purpose),
                    getString(R.string.onboarding_accept_terms_conditions_terms)), *arrayOf(privacyPolicyClick, termsOfUseClick))
        }
    }

    /**
     * Created lazily on first access, which comes after inject() in onCreate, so factory is
     * already set when it is read.
     */
    private val privacyVM by lazy { ViewModelProviders.of(this, factory).get(PrivacyReviewViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before privacyVM is first read below, so
        // injected members are ready for both.
        getOnBoardingComponent().inject(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_review)
        // Consent setup and the flush of untracked screens happen before this screen itself is
        // tracked on the next line.
        privacyVM.giveConsentForTracking()
        Analytics.trackScreen("onboarding_tc")
        // setup tc text
        findViewById<TextView>(R.id.text_view_tc).setLinkSpannable(termAndPrivacySpannableString)

        // handle check change
        findViewById<CheckBox>(R.id.checkbox_tc).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<Button>(R.id.button_continue).isEnabled = isChecked
        }
        // accept term
        findViewById<Button>(R.id.button_continue).setOnClickListener { privacyVM.acceptTermAndContinue() }
    }

    /**
     * Only a true event navigates. For example, if a required permission is missing and the
     * preference is true, RequiredPermissionActivity starts and this activity finishes. If the
     * preference is false, or all permissions are granted, the main activity starts instead.
     */
    override fun onObserverVMNotification() {
        privacyVM.navigateToMainScreen.observe(this, Observer {
            if (it) {
                if (!permissionManager.isAllPermissionsGranted(PermissionManager.REQUIRED_PERMISSIONS_FOR_SOJO)) {
                    // check required permission
                    if (privacyVM.getShouldShowRequiredPermissionActivity()) navigator.startActivity(RequiredPermissionActivity::class.java,
                            finishAfter = true)
                    else navigator.startMainActivity(this, true)
                }
                else {
                    navigator.startMainActivity(this, true)
                }
            }
        })
    }
}
