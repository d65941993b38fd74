/*
 * Debug menu whose navigation item opens the location sensing test screen, passing the clicked
 * item to the navigator as its animation argument.
 */
package com.cyletec.sojotravel.feature.debug.sensing

import android.os.Bundle
import com.cyletec.core.achitecture.AuthenticatedDaggerActivity
import com.cyletec.sojotravel.R
import kotlinx.android.synthetic.main.activity_sensing_menu.*

class SensingTestMenuActivity : AuthenticatedDaggerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sensing_menu)
        nav_item_induce_location_point.setOnNavigationItemClickListener {
            navigator.startActivity(SensingTestLocationActivity::class.java, animatoo = it)
        }
    }
}
