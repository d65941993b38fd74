/*
 * Builds the privacy and legal screen, whose navigation entries open the privacy statement, terms,
 * open-source licenses and debug tools. onCreate inflates the layout, wires every entry through
 * initEvents, and then hides the developer section when the build or flavor calls for it. For
 * NEWYORKMTA only, the screen also shows a share-usage-data switch backed by PreferencesRepository
 * and a message with a tappable privacy-policy link. onResume reports the screen to analytics each
 * time it comes to the front.
 */
package com.cyletec.sojotravel.feature.privacy

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.cyletec.analytics.Analytics
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.data.config.BuildType
import com.cyletec.core.data.config.Flavor
import com.cyletec.core.data.config.buildType
import com.cyletec.core.data.config.flavor
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.onboarding.PrivacyPolicyActivity
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.extensions.ContextKt.getDisplayedVersionName
import com.cyletec.sojotravel.feature.debug.DebugActivity
import com.cyletec.sojotravel.feature.license.OpenSourceLicenseActivity
import com.cyletec.sojotravel.feature.widget.compound.NavigationEntryHeaderView
import com.cyletec.sojotravel.feature.widget.compound.NavigationEntryView
import com.cyletec.sojotravel.feature.widget.compound.NavigationSwitchEntryView
import com.cyletec.utils.extensions.common.toVisibility
import javax.inject.Inject

/**
 * Activity listing privacy and legal data
 */
class PrivacyAndLegalActivity : AuthenticatedDaggerActivity(),
    SupportSnackBarNetworkState {

    /**
     * Must be injected before initEvents reads and writes shareUsageData during onCreate.
     */
    @Inject
    lateinit var prefs: PreferencesRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_legal)
        initEvents()
        handleDevSectionVisibility()
    }

    override fun onResume() {
        super.onResume()
        handleTrackingScreen()
    }

    private fun handleDevSectionVisibility() {
        // The developer section stays visible only in non-release builds of flavors outside this
        // list. The share-usage-data dividers are hidden under the same condition.
        if (buildType == BuildType.RELEASE ||
            arrayOf(Flavor.SWITZERLAND, Flavor.SINGAPORE, Flavor.JAPAN).contains(flavor)
        ) {
            findViewById<NavigationEntryHeaderView>(R.id.nav_header_dev_tools).visibility =
                View.GONE
            findViewById<View>(R.id.divider_dev_tools_top).visibility = View.GONE
            findViewById<NavigationEntryView>(R.id.nav_dev_tools).visibility = View.GONE
            findViewById<View>(R.id.divider_dev_tools_bottom).visibility = View.GONE
            findViewById<View>(R.id.divider_share_usage_data_top).visibility = View.GONE
            findViewById<View>(R.id.divider_share_usage_data_bottom).visibility = View.GONE
        }
    }

    private fun handleTrackingScreen() {
        // NEWYORKMTA reports "privacy"; every other flavor reports "privacy_legal".
        val screenName = if (flavor == Flavor.NEWYORKMTA) "privacy" else "privacy_legal"
        Analytics.trackScreen(screenName)
    }

    private fun initEvents() {
        // Each legal entry both opens its page and tracks that page's screen name.
        findViewById<NavigationEntryView>(R.id.nav_privacy_statement).setOnNavigationItemClickListener {
            PrivacyPolicyActivity.openActivity(this, PrivacyPolicyActivity.Mode.PRIVACY, it)
            Analytics.trackScreen("privacy_policy")
        }

        findViewById<NavigationEntryView>(R.id.nav_term_n_conditions).setOnNavigationItemClickListener {
            PrivacyPolicyActivity.openActivity(this, PrivacyPolicyActivity.Mode.TERM, it)
            Analytics.trackScreen("terms_and_conditions")
        }

        findViewById<NavigationEntryView>(R.id.nav_licenses).setOnNavigationItemClickListener {
            navigator.startActivity(OpenSourceLicenseActivity::class.java, null, null, it, false)
        }

        findViewById<NavigationEntryView>(R.id.nav_dev_tools).setOnNavigationItemClickListener {
            navigator.startActivity(DebugActivity::class.java, null, null, it, false)
        }

        // The stored value is applied before the change listener is attached, so the initial state
        // is not written back to preferences.
        findViewById<NavigationSwitchEntryView>(R.id.nav_share_usage_data)
            .setCheckedIgnoreListener(prefs.shareUsageData)
        findViewById<NavigationSwitchEntryView>(R.id.nav_share_usage_data).setOnCheckedChangeListener {
            prefs.shareUsageData = it
        }

        findViewById<NavigationSwitchEntryView>(R.id.nav_share_usage_data).visibility =
            if (flavor == Flavor.NEWYORKMTA) View.VISIBLE else View.GONE

        val spannableString =
            SpannableString(getString(R.string.settings_share_usage_data_message)).apply {
                val spannableBoldString = getString(R.string.settings_share_usage_data_message_highlight)

                // Tapping the highlighted phrase opens the privacy policy.
                val clickableSpan = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        PrivacyPolicyActivity.openActivity(this@PrivacyAndLegalActivity, PrivacyPolicyActivity.Mode.PRIVACY)
                    }

                    // Overriding without calling super keeps the text's normal colour and adds
                    // only an underline.
                    override fun updateDrawState(ds: TextPaint) {
                        ds.isUnderlineText = true
                    }
                }

                // The highlight string must occur inside the message, and the span covers its
                // first occurrence. For example, in "Read our privacy policy" the highlight
                // "privacy policy" spans indices 9 to 23.
                setSpan(
                    clickableSpan,
                    indexOf(spannableBoldString),
                    indexOf(spannableBoldString) + spannableBoldString.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }

        findViewById<TextView>(R.id.tv_privacy).apply {
            text = spannableString
        }
        // Without LinkMovementMethod, taps on the ClickableSpan would not reach onClick.
        findViewById<TextView>(R.id.tv_privacy).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_privacy).visibility =
            if (flavor == Flavor.NEWYORKMTA) View.VISIBLE else View.GONE

        findViewById<TextView>(R.id.tv_build_version).apply {
            text = getDisplayedVersionName(this@PrivacyAndLegalActivity)
            // Visibility is derived from whether the flavor is SWITZERLAND.
            visibility = (flavor == Flavor.SWITZERLAND).toVisibility()
        }
    }
}
