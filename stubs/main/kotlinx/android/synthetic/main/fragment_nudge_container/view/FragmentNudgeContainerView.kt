// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout fragment_nudge_container on a View, each a findViewById.

@file:JvmName("FragmentNudgeContainerViewSynthetic")

package kotlinx.android.synthetic.main.fragment_nudge_container.view

import android.view.View
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.widget.nudge.MobilityReservationNudge

val View.nudge_mobility_reservation: MobilityReservationNudge get() = findViewById(R.id.nudge_mobility_reservation)
