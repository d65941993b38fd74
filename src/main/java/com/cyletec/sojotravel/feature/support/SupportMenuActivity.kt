/*
 * Builds the support menu screen. onCreate inflates the layout, wires the chat, FAQ and
 * live-ticker entries to their destinations and shows the build version. It then calls
 * setupChatSection, which switches the chat entry's visibility by whether the chat SDK is
 * registered. FAQ clicks go through a helper built from the inherited navigator. The other entries
 * use that navigator directly. Each click listener passes its argument on as the animatoo of the
 * navigation call.
 */
package com.cyletec.sojotravel.feature.support

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.cyletec.analytics.Analytics
import com.cyletec.chatsupport.view.CustomConversationActivity
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.extensions.getDisplayedVersionName
import com.cyletec.sojotravel.feature.help.HelpNavigator
import com.cyletec.sojotravel.feature.help.HelpNavigatorImpl
import com.cyletec.sojotravel.feature.liveticker.LivetickerActivity
import com.cyletec.sojotravel.feature.widget.compound.NavigationEntryView
import com.cyletec.utils.extensions.common.toVisibility
import com.cyletec.vibe.VibeSdk

class SupportMenuActivity : AuthenticatedDaggerActivity() {

    /**
     * Built on the first FAQ click, wrapping the activity's inherited navigator.
     */
    private val helpNavigator: HelpNavigator by lazy { HelpNavigatorImpl(navigator) }

    private fun setupChatSection() {
        val sdk = VibeSdk.getInstance()
        // The chat entry and both of its dividers take this one flag, so they always show or hide
        // together.
        val isHelpChatAvailable = sdk.isRegistered
        findViewById<NavigationEntryView>(R.id.nav_chat_with_us).visibility =
            isHelpChatAvailable.toVisibility()
        findViewById<View>(R.id.divider_chat_with_us_top).visibility = isHelpChatAvailable.toVisibility()
        findViewById<View>(R.id.divider_chat_with_us_bottom).visibility = isHelpChatAvailable.toVisibility()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_support_menu)

        // The chat listener stays attached even when setupChatSection hides the entry.
        findViewById<NavigationEntryView>(R.id.nav_chat_with_us).setOnNavigationItemClickListener {
            navigator.startActivity(CustomConversationActivity::class.java, animatoo = it)
        }

        findViewById<NavigationEntryView>(R.id.nav_faq).setOnNavigationItemClickListener {
            helpNavigator.onFAQClicked(it)
            // The screen is tracked after the FAQ navigation call has run.
            Analytics.trackScreen("faq")
        }
        findViewById<NavigationEntryView>(R.id.nav_live_ticker).setOnNavigationItemClickListener {
            navigator.startActivity(LivetickerActivity::class.java, animatoo = it)
        }
        findViewById<TextView>(R.id.tv_build_version).text = getDisplayedVersionName()

        // Must run after setContentView, because it looks up views in the inflated layout.
        setupChatSection()
    }
}
