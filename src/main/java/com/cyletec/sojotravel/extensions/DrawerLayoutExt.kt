package com.cyletec.sojotravel.extensions

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.cyletec.utils.extensions.common.toggleDrawer

/** Opens the side menu (the start drawer) when closed, else closes it. */
fun DrawerLayout.toggleDrawer() = toggleDrawer(GravityCompat.START)
