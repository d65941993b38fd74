/*
 * Builds the main side-menu entries in a fixed order: account, tickets and trips, then providers.
 * Each entry slides right-to-left, is drawn in black, and has its own icon. Unlike the footer, the
 * result does not depend on the build type, so it always holds three items.
 */
package com.cyletec.sojotravel.feature.now.navigator;

import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.feature.widget.compound.NavigationEntryView;
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.MenuCreator;
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.MenuItem;
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.MenuTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Main items of the side menu.
 */
public final class MainMenuCreator implements MenuCreator {
    @Override
    public List<MenuItem> generate() {
        final List<MenuItem> listItems = new ArrayList<>();
        // The order of this array is the order of the returned list.
        final List<MenuItem> dynamicList = new ArrayList<>(Arrays.asList(
                new MenuItem(MenuTag.MY_ACCOUNT, R.string.navigation_drawer_account, null, NavigationEntryView.NavigationType.SLIDE_RTL, R.drawable.icon_navigation_account, R.color.colorBlack, null, null, 0),
                new MenuItem(MenuTag.TICKETS_AND_TRIPS, R.string.navigation_drawer_menu_tickets, null, NavigationEntryView.NavigationType.SLIDE_RTL, R.drawable.icon_navigation_tickets_trips, R.color.colorBlack, null, null, 0),
                new MenuItem(MenuTag.PROVIDERS, R.string.navigation_drawer_menu_providers, null, NavigationEntryView.NavigationType.SLIDE_RTL, R.drawable.icon_navigation_providers, R.color.colorBlack, null, null, 0)
        ));
        listItems.addAll(dynamicList);
        // A new mutable list is returned on every call, so one caller changing it does not affect
        // others.
        return listItems;
    }
}
