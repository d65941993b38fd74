package com.cyletec.dashboard

import android.os.Bundle
import com.cyletec.core.achitecture.base.BaseDaggerActivity

/**
 * Hosts UserDashboardAuthFragment, which signs the user in to the web dashboard by scanning the
 * dashboard's QR code.
 */
class UserDashboardAuthActivity : BaseDaggerActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_dashboard_auth)
        // On recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_user_dashboard_auth, UserDashboardAuthFragment())
                .commit()
        }
    }
}
