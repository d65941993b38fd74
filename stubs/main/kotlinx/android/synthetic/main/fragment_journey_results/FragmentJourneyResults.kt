// Stand-in for the kotlinx.android.synthetic properties that the Gradle-only Kotlin Android Extensions
// plugin generates for layout/fragment_journey_results.xml: the ids the code uses, looked up on the fragment's view.
package kotlinx.android.synthetic.main.fragment_journey_results

import androidx.fragment.app.Fragment
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyletec.core.widget.GiftNudgeView
import com.cyletec.jp.views.ErrorHandlingView
import com.cyletec.jp.views.ScrollingDetectedRecyclerView
import com.cyletec.jp.R

/**
 * Where Kotlin Android Extensions returns null for a fragment without a view, view!! here throws
 * NullPointerException; each read also repeats findViewById, as no view is cached.
 */
val Fragment.layout_inter_model_nudge: ConstraintLayout get() = view!!.findViewById(R.id.layout_inter_model_nudge)
val Fragment.rv_list_journey: ScrollingDetectedRecyclerView get() = view!!.findViewById(R.id.rv_list_journey)
val Fragment.tv_inter_model_sub_title: TextView get() = view!!.findViewById(R.id.tv_inter_model_sub_title)
val Fragment.tv_inter_model_title: TextView get() = view!!.findViewById(R.id.tv_inter_model_title)
val Fragment.tv_journey_trace: TextView get() = view!!.findViewById(R.id.tv_journey_trace)
val Fragment.tv_show_less: TextView get() = view!!.findViewById(R.id.tv_show_less)
val Fragment.tv_show_private_transit: TextView get() = view!!.findViewById(R.id.tv_show_private_transit)
val Fragment.v_content_background: View get() = view!!.findViewById(R.id.v_content_background)
val Fragment.v_error_handling: ErrorHandlingView get() = view!!.findViewById(R.id.v_error_handling)
val Fragment.view_header_shadow: View get() = view!!.findViewById(R.id.view_header_shadow)
val Fragment.view_journey_result_gift_nudge: GiftNudgeView get() = view!!.findViewById(R.id.view_journey_result_gift_nudge)
