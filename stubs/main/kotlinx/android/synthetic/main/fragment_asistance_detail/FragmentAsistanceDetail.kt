// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout fragment_asistance_detail, each a findViewById.

@file:JvmName("FragmentAsistanceDetailSynthetic")

package kotlinx.android.synthetic.main.fragment_asistance_detail

import android.view.View
import androidx.fragment.app.Fragment
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyletec.jp.views.ErrorHandlingView
import com.cyletec.sojotravel.feature.assistance.card.cardpager.DepartureOverviewView
import com.cyletec.sojotravel.feature.now.bottom.stationboard.detail.DepartureTimelineView
import com.cyletec.sojotravel.feature.now.bottom.stationboard.detail.ServiceMessagesView
import com.cyletec.sojotravel.feature.widget.impls.LockableNestedScrollView
import com.cyletec.sojotravel.R

/**
 * Each property calls requireView().findViewById on every access, so it throws
 * IllegalStateException while the fragment has no view. The plugin's generated code returns null
 * then and caches the views it finds.
 */
val Fragment.cl_title_bar: ConstraintLayout get() = requireView().findViewById(R.id.cl_title_bar)
val Fragment.iv_back: ImageView get() = requireView().findViewById(R.id.iv_back)
val Fragment.tv_description_black: TextView get() = requireView().findViewById(R.id.tv_description_black)
val Fragment.tv_description_gray: TextView get() = requireView().findViewById(R.id.tv_description_gray)
val Fragment.co_detail_header: DepartureOverviewView get() = requireView().findViewById(R.id.co_detail_header)
val Fragment.v_top_bar_shadow: View get() = requireView().findViewById(R.id.v_top_bar_shadow)
val Fragment.pb_loading: ProgressBar get() = requireView().findViewById(R.id.pb_loading)
val Fragment.v_error_handling: ErrorHandlingView get() = requireView().findViewById(R.id.v_error_handling)
val Fragment.nv_station_segment: LockableNestedScrollView get() = requireView().findViewById(R.id.nv_station_segment)
val Fragment.ll_service_messages: ServiceMessagesView get() = requireView().findViewById(R.id.ll_service_messages)
val Fragment.departure_detail_view: DepartureTimelineView get() = requireView().findViewById(R.id.departure_detail_view)
val Fragment.dummy_view: View get() = requireView().findViewById(R.id.dummy_view)
