/*
 * Sends navigation menu clicks to the fragment's view model, which it reaches through the
 * provider, and ignores switch changes.
 */
package com.cyletec.sojotravel.feature.now

import com.cyletec.core.achitecture.navigator.Animatoo
import com.cyletec.sojotravel.feature.now.navigator.SimpleNavigationCallback
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.MenuTag

internal class NowNavigationCallback(private val provider: NavigationCallbackProvider) :
    SimpleNavigationCallback {

    override fun onNavigationMenuEntryClicked(tag: MenuTag, animatoo: Animatoo) {
        // The animatoo argument is not used; only the menu tag is passed on.
        provider.fragment.nowViewModel.onMenuItemClick(tag)
    }

    // The interface's default (SimpleNavigationCallback.DefaultImpls): switches do nothing here.
    override fun onNavigationSwitchChanged(tag: MenuTag, active: Boolean) {
    }

}
