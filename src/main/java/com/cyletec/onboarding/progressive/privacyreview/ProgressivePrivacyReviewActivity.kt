/*
 * Shows the terms-and-privacy acceptance step of progressive onboarding and passes the accept
 * action to ProgressivePrivacyReviewViewModel. onCreate injects dependencies, builds the view, and
 * wires a checkbox that gates the continue button. Pressing continue asks the view model to accept
 * the latest terms. The move to the main screen does not start from the click. It starts from the
 * view model's navigateToMainScreen event, which onObserverVMNotification observes.
 */
package com.cyletec.onboarding.progressive.privacyreview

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
import com.cyletec.core.achitecture.navigator.Navigator
import com.cyletec.onboarding.PrivacyPolicyActivity
import com.cyletec.onboarding.R
import com.cyletec.onboarding.dagger.getOnBoardingComponent
import com.cyletec.utils.extensions.common.makeClickableForLinks
import com.cyletec.utils.extensions.common.setLinkSpannable

class ProgressivePrivacyReviewActivity : BaseActivity() {

    /**
     * Resolved lazily, so it reads factory only on first access, after injection in onCreate has
     * filled it.
     */
    private val privacyVM by lazy {
        ViewModelProviders.of(this, factory).get(ProgressivePrivacyReviewViewModel::class.java)
    }

    /**
     * Built once, on first use. Each span logs its own analytics event and opens
     * PrivacyPolicyActivity in the matching mode.
     */
    private val termAndPrivacySpannableString by lazy {
        val termsOfUseClick = object : ClickableSpan() {
            override fun onClick(view: View) {
                Analytics.withTracker(Analytics.ETracker.VIBE)
                        .trackEvent("onboarding_basic_tc_tapped")
                PrivacyPolicyActivity.openActivity(this@ProgressivePrivacyReviewActivity, PrivacyPolicyActivity.Mode.TERM)
            }

            // Both links share this styling: the colorTermAndConditionText colour plus an
            // underline.
            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = ContextCompat.getColor(this@ProgressivePrivacyReviewActivity, R.color.colorTermAndConditionText)
                textPaint.isUnderlineText = true
            }
        }
        val privacyPolicyClick = object : ClickableSpan() {
            override fun onClick(view: View) {
                Analytics.withTracker(Analytics.ETracker.VIBE)
                        .trackEvent("onboarding_basic_privacy_tapped")
                PrivacyPolicyActivity.openActivity(this@ProgressivePrivacyReviewActivity, PrivacyPolicyActivity.Mode.PRIVACY)
            }

            override fun updateDrawState(textPaint: TextPaint) {
                textPaint.color = ContextCompat.getColor(this@ProgressivePrivacyReviewActivity, R.color.colorTermAndConditionText)
                textPaint.isUnderlineText = true
            }
        }
        val spannableString = SpannableString(getString(R.string.onboarding_accept_terms_conditions_terms_and_condition_message_smartway))
        // The clickable spans are listed in the same order as the link texts: privacy policy
        // first, terms second.
        spannableString.makeClickableForLinks(arrayOf(
                getString(R.string.general_privacy_policy_reflection_purpose),
                getString(R.string.onboarding_accept_terms_conditions_terms)
        ), *arrayOf(
                privacyPolicyClick,
                termsOfUseClick
        ))
        spannableString
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate and before privacyVM is touched, because the lazy
        // view model needs factory.
        getOnBoardingComponent().inject(this)
        super.onCreate(savedInstanceState)
        // Runs before the layout is set. Here the view model clears the progressive onboarding
        // modal flag.
        privacyVM.onCreated()
        setContentView(R.layout.activity_progressive_tc)
        Analytics.trackScreen("onboarding_basic_tc")
        findViewById<TextView>(R.id.tv_view_tc).setLinkSpannable(termAndPrivacySpannableString)
        // Continue is enabled only while the box is ticked, and unticking disables it again.
        findViewById<CheckBox>(R.id.cb_tc).setOnCheckedChangeListener { _, isChecked: Boolean ->
            findViewById<Button>(R.id.btn_continue).isEnabled = isChecked
        }
        findViewById<Button>(R.id.btn_continue).setOnClickListener {
            // Nothing navigates from here. Navigation follows only after acceptance and version
            // saving finish and the event fires.
            privacyVM.acceptTermAndContinue()
        }
    }

    override fun onObserverVMNotification() {
        privacyVM.navigateToMainScreen.observe(this, Observer {
            // Compared with true, so a null or false value never navigates.
            if (it == true) {
                navigator.startMainActivity(this, true)
            }
        })
    }
}
