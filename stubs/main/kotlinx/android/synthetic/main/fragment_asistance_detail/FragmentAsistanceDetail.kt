// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout fragment_asistance_detail, each a findViewById.

@file:JvmName("FragmentAsistanceDetailSynthetic")

package kotlinx.android.synthetic.main.fragment_asistance_detail

import android.app.Activity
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

val Activity.cl_title_bar: ConstraintLayout get() = findViewById(R.id.cl_title_bar)
val Fragment.cl_title_bar: ConstraintLayout get() = requireView().findViewById(R.id.cl_title_bar)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Fragment.iv_back: ImageView get() = requireView().findViewById(R.id.iv_back)
val Activity.cl_header_description: ConstraintLayout get() = findViewById(R.id.cl_header_description)
val Fragment.cl_header_description: ConstraintLayout get() = requireView().findViewById(R.id.cl_header_description)
val Activity.tv_description_black: TextView get() = findViewById(R.id.tv_description_black)
val Fragment.tv_description_black: TextView get() = requireView().findViewById(R.id.tv_description_black)
val Activity.tv_description_gray: TextView get() = findViewById(R.id.tv_description_gray)
val Fragment.tv_description_gray: TextView get() = requireView().findViewById(R.id.tv_description_gray)
val Activity.co_detail_header: DepartureOverviewView get() = findViewById(R.id.co_detail_header)
val Fragment.co_detail_header: DepartureOverviewView get() = requireView().findViewById(R.id.co_detail_header)
val Activity.v_top_bar_shadow: View get() = findViewById(R.id.v_top_bar_shadow)
val Fragment.v_top_bar_shadow: View get() = requireView().findViewById(R.id.v_top_bar_shadow)
val Activity.pb_loading: ProgressBar get() = findViewById(R.id.pb_loading)
val Fragment.pb_loading: ProgressBar get() = requireView().findViewById(R.id.pb_loading)
val Activity.v_error_handling: ErrorHandlingView get() = findViewById(R.id.v_error_handling)
val Fragment.v_error_handling: ErrorHandlingView get() = requireView().findViewById(R.id.v_error_handling)
val Activity.nv_station_segment: LockableNestedScrollView get() = findViewById(R.id.nv_station_segment)
val Fragment.nv_station_segment: LockableNestedScrollView get() = requireView().findViewById(R.id.nv_station_segment)
val Activity.ll_service_messages: ServiceMessagesView get() = findViewById(R.id.ll_service_messages)
val Fragment.ll_service_messages: ServiceMessagesView get() = requireView().findViewById(R.id.ll_service_messages)
val Activity.departure_detail_view: DepartureTimelineView get() = findViewById(R.id.departure_detail_view)
val Fragment.departure_detail_view: DepartureTimelineView get() = requireView().findViewById(R.id.departure_detail_view)
val Activity.dummy_view: View get() = findViewById(R.id.dummy_view)
val Fragment.dummy_view: View get() = requireView().findViewById(R.id.dummy_view)
