// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout fragment_departure_detail, each a findViewById.

@file:JvmName("FragmentDepartureDetailSynthetic")

package kotlinx.android.synthetic.main.fragment_departure_detail

import android.view.View
import androidx.fragment.app.Fragment
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.cyletec.jp.views.ErrorHandlingView
import com.cyletec.sojotravel.feature.assistance.card.cardpager.DepartureOverviewView
import com.cyletec.sojotravel.feature.now.bottom.stationboard.detail.DepartureTimelineView
import com.cyletec.sojotravel.feature.now.bottom.stationboard.detail.ServiceMessagesView
import com.cyletec.sojotravel.R

/**
 * With no fragment view, requireView() throws IllegalStateException here, where Kotlin Android
 * Extensions would return null; nor is any view cached, so each read repeats the findViewById
 * search.
 */
val Fragment.cl_title_bar: ConstraintLayout get() = requireView().findViewById(R.id.cl_title_bar)
val Fragment.view_drag: View get() = requireView().findViewById(R.id.view_drag)
val Fragment.iv_back: ImageView get() = requireView().findViewById(R.id.iv_back)
val Fragment.tv_station_name: TextView get() = requireView().findViewById(R.id.tv_station_name)
val Fragment.dov_departure_detail_header: DepartureOverviewView get() = requireView().findViewById(R.id.dov_departure_detail_header)
val Fragment.v_top_bar_shadow: View get() = requireView().findViewById(R.id.v_top_bar_shadow)
val Fragment.pb_loading: ProgressBar get() = requireView().findViewById(R.id.pb_loading)
val Fragment.v_error_handling: ErrorHandlingView get() = requireView().findViewById(R.id.v_error_handling)
val Fragment.nv_fake_stations: View get() = requireView().findViewById(R.id.nv_fake_stations)
val Fragment.nv_departure_detail: NestedScrollView get() = requireView().findViewById(R.id.nv_departure_detail)
val Fragment.ll_service_information: ServiceMessagesView get() = requireView().findViewById(R.id.ll_service_information)
val Fragment.departure_detail_view: DepartureTimelineView get() = requireView().findViewById(R.id.departure_detail_view)
val Fragment.dummy_view: View get() = requireView().findViewById(R.id.dummy_view)
