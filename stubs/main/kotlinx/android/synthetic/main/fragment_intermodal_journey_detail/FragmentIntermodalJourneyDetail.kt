// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout fragment_intermodal_journey_detail, each a findViewById.

@file:JvmName("FragmentIntermodalJourneyDetailSynthetic")

package kotlinx.android.synthetic.main.fragment_intermodal_journey_detail

import android.view.View
import androidx.fragment.app.Fragment
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.sojotravel.R

/**
 * Kotlin Android Extensions caches these views and yields null without a fragment view; here
 * requireView() throws and nothing is cached.
 */
val Fragment.cl_journey_title_bar: ConstraintLayout get() = requireView().findViewById(R.id.cl_journey_title_bar)
val Fragment.cl_journey_bar: ConstraintLayout get() = requireView().findViewById(R.id.cl_journey_bar)
val Fragment.view_drag: View get() = requireView().findViewById(R.id.view_drag)
val Fragment.iv_back: ImageView get() = requireView().findViewById(R.id.iv_back)
val Fragment.tv_total_duration: TextView get() = requireView().findViewById(R.id.tv_total_duration)
val Fragment.btn_directions: Button get() = requireView().findViewById(R.id.btn_directions)
val Fragment.v_top_bar_shadow: View get() = requireView().findViewById(R.id.v_top_bar_shadow)
val Fragment.rv_inter_modal_journey: RecyclerView get() = requireView().findViewById(R.id.rv_inter_modal_journey)
