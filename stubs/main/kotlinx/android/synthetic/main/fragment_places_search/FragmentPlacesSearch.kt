// Stand-in for the kotlinx.android.synthetic properties that the Gradle-only Kotlin Android Extensions
// plugin generates for layout/fragment_places_search.xml: the ids the code uses, looked up on the fragment's view.
package kotlinx.android.synthetic.main.fragment_places_search

import androidx.fragment.app.Fragment
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.cyletec.jp.R

/**
 * These read view!!, which throws NullPointerException while the fragment has no view; Kotlin
 * Android Extensions returns null then. It also caches each found view per fragment, while here
 * every read runs findViewById again.
 */
val Fragment.abl_search_top_bar_container: AppBarLayout get() = view!!.findViewById(R.id.abl_search_top_bar_container)
val Fragment.cdl_jp_root: CoordinatorLayout get() = view!!.findViewById(R.id.cdl_jp_root)
val Fragment.cl_jp_content: ConstraintLayout get() = view!!.findViewById(R.id.cl_jp_content)
val Fragment.cl_search_top_bar_container: ConstraintLayout get() = view!!.findViewById(R.id.cl_search_top_bar_container)
val Fragment.edt_from_station: EditText get() = view!!.findViewById(R.id.edt_from_station)
val Fragment.edt_to_station: EditText get() = view!!.findViewById(R.id.edt_to_station)
val Fragment.fl_journey_result_container: FrameLayout get() = view!!.findViewById(R.id.fl_journey_result_container)
val Fragment.iv_back: ImageView get() = view!!.findViewById(R.id.iv_back)
val Fragment.iv_btn_from_end_icon: ImageButton get() = view!!.findViewById(R.id.iv_btn_from_end_icon)
val Fragment.iv_btn_to_end_icon: ImageButton get() = view!!.findViewById(R.id.iv_btn_to_end_icon)
val Fragment.ll_journey_result_header: LinearLayout get() = view!!.findViewById(R.id.ll_journey_result_header)
val Fragment.pb_place_search_loading: ProgressBar get() = view!!.findViewById(R.id.pb_place_search_loading)
val Fragment.recycler_search_result: RecyclerView get() = view!!.findViewById(R.id.recycler_search_result)
val Fragment.search_result_container: FrameLayout get() = view!!.findViewById(R.id.search_result_container)
val Fragment.toolbar_layout: LinearLayout get() = view!!.findViewById(R.id.toolbar_layout)
val Fragment.tv_journey_header_time: TextView get() = view!!.findViewById(R.id.tv_journey_header_time)
val Fragment.tv_time_picker: TextView get() = view!!.findViewById(R.id.tv_time_picker)
