package com.cyletec.sojotravel.feature.now.navigator;

import com.cyletec.core.achitecture.navigator.Animatoo;
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.MenuTag;

/**
 * Basic events the navigation menu supports.
 */
public interface NavigationCallback {

    /**
     * Listen for item clicks.
     *
     * @param menuTag  items tag.
     * @param animatoo animation for transition.
     */
    void onNavigationMenuEntryClicked(MenuTag menuTag, Animatoo animatoo);

    /**
     * Listen for toggle.
     *
     * @param menuTag items tag
     * @param checked checked state of the item
     */
    void onNavigationSwitchChanged(MenuTag menuTag, boolean checked);
}
