/*
 * Opens the user dashboard authentication screen from the SmartWay dashboard, as a request for a
 * result with a slide-up transition.
 */
package com.cyletec.sojotravel.feature.account.smartway

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.cyletec.core.achitecture.navigator.Animatoo
import com.cyletec.core.achitecture.navigator.NavigatorImpl
import com.cyletec.dashboard.UserDashboardAuthActivity

/**
 * Navigator for SmartWay dashboard screen.
 */
class SmartWayDashboardNavigator(activity: FragmentActivity) : NavigatorImpl(activity) {

    /**
     * The caller's requestCode is passed through unchanged so the returned result can be matched
     * to it.
     */
    fun navigateToUserDashBoard(requestCode: Int) {
        val intent = Intent(activity, UserDashboardAuthActivity::class.java)
        startActivity(intent, requestCode = requestCode, animatoo = Animatoo.SlideUp())
    }
}
