/*
 * Builds the footer entries of the side menu as a new mutable list on each call. A support entry
 * and a legal entry are always present. Both use no transition animation and the gray color, and
 * only the support entry carries a drawable. Outside release builds, a settings entry is inserted
 * between them, so the list length depends on the build type.
 */
package com.cyletec.sojotravel.feature.now.navigator;

import com.cyletec.core.data.config.BuildConfigKt;
import com.cyletec.core.data.config.BuildType;
import com.cyletec.sojotravel.R;
import com.cyletec.sojotravel.feature.widget.compound.NavigationEntryView;
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.MenuCreator;
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.MenuItem;
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.MenuTag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Footer items of the side menu.
 */
public final class FooterMenuCreator implements MenuCreator {
    @Override
    public List<MenuItem> generate() {

        final List<MenuItem> listItems = new ArrayList<>();
        // The two fixed entries are listed in their final relative order: support first, then
        // privacy and legal.
        final List<MenuItem> dynamicList = new ArrayList<>(Arrays.asList(
                new MenuItem(MenuTag.SUPPORT, R.string.menu_side_item_title_suport_feedback, null,
                        NavigationEntryView.NavigationType.NO_ANIM, null,
                        R.color.colorEmpressGray, R.drawable.icon_navigation_feedback, null, 0),
                new MenuItem(MenuTag.PRIVACY_AND_LEGAL, R.string.navigation_drawer_legal, null,
                        NavigationEntryView.NavigationType.NO_ANIM, null,
                        R.color.colorEmpressGray, null, null, 0)
        ));

        // The fixed entries are copied into listItems, the list that is returned and that the
        // settings entry is inserted into. A list from Arrays.asList alone would reject add(int,
        // E) because its size is fixed.
        listItems.addAll(dynamicList);
        // Settings entry is only offered in non-release builds
        if(BuildConfigKt.getBuildType() != BuildType.RELEASE) {
            // Index 1 places settings right after support. Release builds return [SUPPORT,
            // PRIVACY_AND_LEGAL], and other builds return [SUPPORT, SETTING, PRIVACY_AND_LEGAL].
            // The index is valid because the two fixed entries are added before this line.
            listItems.add(1, new MenuItem(MenuTag.SETTING, R.string.general_settings, null,
                    NavigationEntryView.NavigationType.NO_ANIM, null,
                    R.color.colorEmpressGray, null, null, 0));
        }
        // Each call returns its own list, so a caller may change it without affecting later calls.
        return listItems;
    }
}
