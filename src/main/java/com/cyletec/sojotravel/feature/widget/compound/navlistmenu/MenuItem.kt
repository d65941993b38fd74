/*
 * Describes one navigation menu entry. Only menuTag and titleRes are required. By default the
 * entry uses SLIDE_RTL navigation and a colorBlack tint, with no extra icons.
 */
package com.cyletec.sojotravel.feature.widget.compound.navlistmenu

import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.widget.compound.NavigationEntryView

/**
 * actionIcon and actionCount can change after creation, and as data class fields they count in
 * equals and hashCode.
 */
data class MenuItem(
    val menuTag: MenuTag,
    val titleRes: Int,
    val subtitleRes: Int? = null,
    val navType: NavigationEntryView.NavigationType = NavigationEntryView.NavigationType.SLIDE_RTL,
    val icon: Int? = null,
    val tintColor: Int = R.color.colorBlack,
    val suffixIcon: Int? = null,
    var actionIcon: Int? = null,
    var actionCount: Int = 0
)
