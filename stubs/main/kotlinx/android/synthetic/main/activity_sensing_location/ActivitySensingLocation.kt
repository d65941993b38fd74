// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout activity_sensing_location, each a findViewById.

@file:JvmName("ActivitySensingLocationSynthetic")

package kotlinx.android.synthetic.main.activity_sensing_location

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.cyletec.sojotravel.R

val Activity.tb_debug: Toolbar get() = findViewById(R.id.tb_debug)
val Activity.tv_location_value: TextView get() = findViewById(R.id.tv_location_value)
