// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout fragment_asistance_detail, each a findViewById.

@file:JvmName("FragmentAsistanceDetailViewSynthetic")

package kotlinx.android.synthetic.main.fragment_asistance_detail.view

import android.view.View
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

val View.cl_title_bar: ConstraintLayout get() = findViewById(R.id.cl_title_bar)
val View.iv_back: ImageView get() = findViewById(R.id.iv_back)
val View.cl_header_description: ConstraintLayout get() = findViewById(R.id.cl_header_description)
val View.tv_description_black: TextView get() = findViewById(R.id.tv_description_black)
val View.tv_description_gray: TextView get() = findViewById(R.id.tv_description_gray)
val View.co_detail_header: DepartureOverviewView get() = findViewById(R.id.co_detail_header)
val View.v_top_bar_shadow: View get() = findViewById(R.id.v_top_bar_shadow)
val View.pb_loading: ProgressBar get() = findViewById(R.id.pb_loading)
val View.v_error_handling: ErrorHandlingView get() = findViewById(R.id.v_error_handling)
val View.nv_station_segment: LockableNestedScrollView get() = findViewById(R.id.nv_station_segment)
val View.ll_service_messages: ServiceMessagesView get() = findViewById(R.id.ll_service_messages)
val View.departure_detail_view: DepartureTimelineView get() = findViewById(R.id.departure_detail_view)
val View.dummy_view: View get() = findViewById(R.id.dummy_view)
