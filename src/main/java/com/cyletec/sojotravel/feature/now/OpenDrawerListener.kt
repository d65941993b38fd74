/*
 * A drawer listener that removes itself from the given layout the first time a drawer finishes
 * opening.
 */
package com.cyletec.sojotravel.feature.now

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

class OpenDrawerListener(private val openDrawer: DrawerLayout) : DrawerLayout.SimpleDrawerListener() {
    override fun onDrawerOpened(view: View) {
        openDrawer.removeDrawerListener(this)
    }
}
