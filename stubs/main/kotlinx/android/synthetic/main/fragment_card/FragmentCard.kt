// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout fragment_card, each a findViewById.

@file:JvmName("FragmentCardSynthetic")

package kotlinx.android.synthetic.main.fragment_card

import androidx.fragment.app.Fragment
import com.cyletec.sojotravel.R

/**
 * Kotlin Android Extensions caches each found view per fragment and gives null when the fragment
 * has no view; these getters search on every read, and requireView() throws IllegalStateException
 * instead.
 */
val Fragment.cl_current_departure: com.cyletec.sojotravel.feature.assistance.card.cardpager.DepartureOverviewView get() = requireView().findViewById(R.id.cl_current_departure)
val Fragment.cl_header_description: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById(R.id.cl_header_description)
val Fragment.cl_title_bar: androidx.constraintlayout.widget.ConstraintLayout get() = requireView().findViewById(R.id.cl_title_bar)
val Fragment.iv_back: android.widget.ImageView get() = requireView().findViewById(R.id.iv_back)
val Fragment.ll_live_frequencies_section: android.widget.LinearLayout get() = requireView().findViewById(R.id.ll_live_frequencies_section)
val Fragment.pb_loading: android.widget.ProgressBar get() = requireView().findViewById(R.id.pb_loading)
val Fragment.rv_departure: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.rv_departure)
val Fragment.rv_service_name: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.rv_service_name)
val Fragment.tv_departure_description: android.widget.TextView get() = requireView().findViewById(R.id.tv_departure_description)
val Fragment.tv_description: android.widget.TextView get() = requireView().findViewById(R.id.tv_description)
val Fragment.tv_live_high_frequency: android.widget.TextView get() = requireView().findViewById(R.id.tv_live_high_frequency)
val Fragment.tv_more_departure: android.widget.TextView get() = requireView().findViewById(R.id.tv_more_departure)
val Fragment.v_error_handling: com.cyletec.jp.views.ErrorHandlingView get() = requireView().findViewById(R.id.v_error_handling)
val Fragment.v_top_bar_shadow: android.view.View get() = requireView().findViewById(R.id.v_top_bar_shadow)
val Fragment.view_divider: android.view.View get() = requireView().findViewById(R.id.view_divider)
