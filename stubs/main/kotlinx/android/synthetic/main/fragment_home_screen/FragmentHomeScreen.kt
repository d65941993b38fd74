// Stand-in for the kotlinx.android.synthetic properties that the Gradle-only Kotlin Android Extensions
// plugin generates for layout/fragment_home_screen.xml: the ids the code uses, looked up on the fragment's view.
package kotlinx.android.synthetic.main.fragment_home_screen

import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.cyletec.core.widget.LockableRecyclerPagerView
import com.cyletec.jp.R
import com.cyletec.jp.views.JourneyPlannerToolbar
import com.cyletec.jp.views.PlanJourneyLayout
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

/**
 * view!! throws NullPointerException when the fragment has no view, where Kotlin Android
 * Extensions returns null; lookups are not cached either.
 */
val Fragment.btn_done: Button get() = view!!.findViewById(R.id.btn_done)
val Fragment.cl_content: ConstraintLayout get() = view!!.findViewById(R.id.cl_content)
val Fragment.cl_tutorial: ConstraintLayout get() = view!!.findViewById(R.id.cl_tutorial)
val Fragment.indicator: ScrollingPagerIndicator get() = view!!.findViewById(R.id.indicator)
val Fragment.plan_journey_layout: PlanJourneyLayout get() = view!!.findViewById(R.id.plan_journey_layout)
val Fragment.rv_pager_intro: LockableRecyclerPagerView get() = view!!.findViewById(R.id.rv_pager_intro)
val Fragment.toolbar_journey_planner: JourneyPlannerToolbar get() = view!!.findViewById(R.id.toolbar_journey_planner)
val Fragment.tv_done_tutorial: TextView get() = view!!.findViewById(R.id.tv_done_tutorial)
val Fragment.tv_intro_edit: TextView get() = view!!.findViewById(R.id.tv_intro_edit)
val Fragment.tv_skip: TextView get() = view!!.findViewById(R.id.tv_skip)
