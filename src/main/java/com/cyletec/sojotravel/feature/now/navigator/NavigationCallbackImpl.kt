/*
 * Routes navigation-menu events. Switch changes and the account, journeys, providers and tickets
 * entries go to a wrapped callback. Privacy, help, support and settings entries open their
 * activity straight from the hosting fragment and then close the drawer.
 */
package com.cyletec.sojotravel.feature.now.navigator

import android.app.Activity

import com.cyletec.core.achitecture.navigator.Animatoo
import com.cyletec.sojotravel.feature.help.HelpActivity
import com.cyletec.sojotravel.feature.privacy.PrivacyAndLegalActivity
import com.cyletec.sojotravel.feature.setting.SettingActivity
import com.cyletec.sojotravel.feature.support.SupportMenuActivity
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.MenuTag

class NavigationCallbackImpl(
    private val fragment: FragmentHasNavigator, private val delegateCallback: NavigationCallback
) : NavigationCallback {

    /**
     * Switch toggles are never handled here; every one is forwarded unchanged.
     */
    override fun onNavigationSwitchChanged(tag: MenuTag, isChecked: Boolean) {
        delegateCallback.onNavigationSwitchChanged(tag, isChecked)
    }

    private fun openActivity(c: Class<out Activity>, animatoo: Animatoo) {
        fragment.fragmentNavigator.startActivity(c, animatoo = animatoo)
        // The drawer is asked to close only after the activity start has been requested.
        fragment.onCloseNavigatorAfterDelay()
    }

    override fun onNavigationMenuEntryClicked(tag: MenuTag, animatoo: Animatoo) {
        when (tag) {
            // These four entries are handled entirely by the delegate, which receives the same tag
            // and animation.
            MenuTag.MY_ACCOUNT,
            MenuTag.MY_JOURNEYS,
            MenuTag.PROVIDERS,
            MenuTag.TICKETS_AND_TRIPS -> {
                delegateCallback.onNavigationMenuEntryClicked(tag, animatoo)
            }
            MenuTag.PRIVACY_AND_LEGAL -> {
                openActivity(PrivacyAndLegalActivity::class.java, animatoo)
            }
            MenuTag.HELP -> {
                openActivity(HelpActivity::class.java, animatoo)
            }
            MenuTag.SUPPORT -> {
                openActivity(SupportMenuActivity::class.java, animatoo)
            }
            MenuTag.SETTING -> {
                openActivity(SettingActivity::class.java, animatoo)
            }
            else -> { /* nothing to do */ }
        }
    }
}
