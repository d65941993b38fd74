// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout fragment_intermodal_journey_detail, each a findViewById.

@file:JvmName("FragmentIntermodalJourneyDetailViewSynthetic")

package kotlinx.android.synthetic.main.fragment_intermodal_journey_detail.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.sojotravel.R

val View.cl_journey_title_bar: ConstraintLayout get() = findViewById(R.id.cl_journey_title_bar)
val View.cl_journey_bar: ConstraintLayout get() = findViewById(R.id.cl_journey_bar)
val View.view_drag: View get() = findViewById(R.id.view_drag)
val View.iv_back: ImageView get() = findViewById(R.id.iv_back)
val View.tv_total_duration: TextView get() = findViewById(R.id.tv_total_duration)
val View.btn_directions: Button get() = findViewById(R.id.btn_directions)
val View.v_top_bar_shadow: View get() = findViewById(R.id.v_top_bar_shadow)
val View.rv_inter_modal_journey: RecyclerView get() = findViewById(R.id.rv_inter_modal_journey)
