/*
 * A drawer listener that removes itself from the given layout the first time a drawer finishes
 * closing, so it fires only once.
 */
package com.cyletec.sojotravel.feature.now

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

class CloseDrawerListener(private val closeDrawer: DrawerLayout) : DrawerLayout.SimpleDrawerListener() {

    override fun onDrawerClosed(view: View) {
        closeDrawer.removeDrawerListener(this)
    }
}
