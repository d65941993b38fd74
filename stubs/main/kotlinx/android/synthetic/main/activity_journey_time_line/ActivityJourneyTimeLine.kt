// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout activity_journey_time_line, each a findViewById.

@file:JvmName("ActivityJourneyTimeLineSynthetic")

package kotlinx.android.synthetic.main.activity_journey_time_line

import android.app.Activity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cyletec.sojotravel.R

val Activity.layout_try_again: View get() = findViewById(R.id.layout_try_again)
val Activity.rl_time_line: RelativeLayout get() = findViewById(R.id.rl_time_line)
val Activity.tv_empty_journeys: TextView get() = findViewById(R.id.tv_empty_journeys)
val Activity.srl_swipe_refresh: SwipeRefreshLayout get() = findViewById(R.id.srl_swipe_refresh)
val Activity.rv_profile_journey: RecyclerView get() = findViewById(R.id.rv_profile_journey)
val Activity.sl_feedback_container: View get() = findViewById(R.id.sl_feedback_container)
