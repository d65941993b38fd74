/*
 * Builds the settings screen: a developer-tools entry shown only outside release builds, a
 * share-usage-data switch bound to the stored preference, a message whose highlighted phrase opens
 * the privacy policy, and the displayed version name. onCreate must inflate the layout before
 * initViews runs, because initViews and visibleDevTools look up every view by id in that layout.
 */
package com.cyletec.sojotravel.feature.setting

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.core.achitecture.network.SupportSnackBarNetworkState
import com.cyletec.core.data.config.BuildType
import com.cyletec.core.data.config.buildType
import com.cyletec.core.data.repo.PreferencesRepository
import com.cyletec.onboarding.PrivacyPolicyActivity
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.extensions.displayedVersionName
import com.cyletec.sojotravel.feature.debug.DebugActivity
import com.cyletec.sojotravel.feature.widget.compound.NavigationEntryView
import com.cyletec.sojotravel.feature.widget.compound.NavigationSwitchEntryView
import javax.inject.Inject

class SettingActivity : AuthenticatedDaggerActivity(), SupportSnackBarNetworkState {
    @Inject
    lateinit var prefs: PreferencesRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initViews()
    }

    private fun initViews() {
        // Any non-release build type shows both the dev-tools entry and v_top_dev_tools; a release
        // build sets both to GONE so they take no space.
        visibleDevTools(buildType != BuildType.RELEASE)

        findViewById<NavigationEntryView>(R.id.nav_dev_tools).setOnNavigationItemClickListener {
            navigator.startActivity(DebugActivity::class.java, animatoo = it)
        }

        val switchShareUsageData = findViewById<NavigationSwitchEntryView>(R.id.nav_share_usage_data)
        // The saved value is applied before the listener is attached, so only later toggles write
        // the new state back to prefs.
        switchShareUsageData.setCheckedIgnoreListener(prefs.shareUsageData)
        switchShareUsageData.setOnCheckedChangeListener { isChecked ->
            prefs.shareUsageData = isChecked
        }

        val privacyHighLightName = getString(R.string.settings_share_usage_data_message_highlight)
        val spannable = SpannableString(getString(R.string.settings_share_usage_data_message))
        // The span covers the first occurrence of the highlight text, e.g. a 14-character phrase
        // at index 10 spans 10 to 24; the exclusive flag keeps text inserted at either edge out of
        // the link.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyPolicyActivity.openActivity(this@SettingActivity, PrivacyPolicyActivity.Mode.PRIVACY)
            }

            // Without a call to super, the default link colour is not applied, so only an
            // underline marks the link.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = true
            }
        }, spannable.indexOf(privacyHighLightName), spannable.indexOf(privacyHighLightName) + privacyHighLightName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tv_privacy).text = spannable
        // The ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        findViewById<TextView>(R.id.tv_privacy).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.tv_build_version).text = displayedVersionName
    }

    private fun visibleDevTools(isVisible: Boolean) {
        findViewById<NavigationEntryView>(R.id.nav_dev_tools).visibility = if (isVisible) View.VISIBLE else View.GONE
        findViewById<View>(R.id.v_top_dev_tools).visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
