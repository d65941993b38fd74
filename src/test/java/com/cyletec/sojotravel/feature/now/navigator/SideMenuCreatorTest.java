/*
 * Checks the drawer footer that FooterMenuCreator generates: in order, its entries carry the
 * support and the privacy-and-legal tags, and each one uses the no-animation navigation type.
 */
package com.cyletec.sojotravel.feature.now.navigator;

import static org.junit.Assert.assertEquals;

import com.cyletec.sojotravel.feature.widget.compound.NavigationEntryView.NavigationType;
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.MenuItem;
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.MenuTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** The side menu's footer entries as the drawer's footer builds them. */
public class SideMenuCreatorTest {

    @Test
    public void footerOfReleaseBuildHasSupportAndPrivacyWithoutSettings() {
        List<MenuItem> items = new FooterMenuCreator().generate();

        List<MenuTag> tags = new ArrayList<>();
        // Tags are collected in order, so the last assertion checks which entries appear, their
        // order and that no further entry such as settings is present.
        for (MenuItem item : items) {
            tags.add(item.getMenuTag());
            assertEquals(NavigationType.NO_ANIM, item.getNavType());
        }
        assertEquals(Arrays.asList(MenuTag.SUPPORT, MenuTag.PRIVACY_AND_LEGAL), tags);
    }
}
