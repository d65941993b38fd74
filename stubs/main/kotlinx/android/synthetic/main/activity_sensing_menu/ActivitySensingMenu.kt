// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout activity_sensing_menu, each a findViewById.

@file:JvmName("ActivitySensingMenuSynthetic")

package kotlinx.android.synthetic.main.activity_sensing_menu

import android.app.Activity
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.widget.compound.NavigationEntryView

val Activity.nav_item_induce_location_point: NavigationEntryView get() = findViewById(R.id.nav_item_induce_location_point)
