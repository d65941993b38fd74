// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout fragment_now, each a findViewById.

@file:JvmName("FragmentNowSynthetic")

package kotlinx.android.synthetic.main.fragment_now

import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.cyletec.sojotravel.R

/**
 * requireView() throws IllegalStateException while the fragment has no view, where Kotlin Android
 * Extensions returns null, and no found view is cached.
 */
val Fragment.dl_now: DrawerLayout get() = requireView().findViewById(R.id.dl_now)
val Fragment.cdl_here_and_now: CoordinatorLayout get() = requireView().findViewById(R.id.cdl_here_and_now)
val Fragment.fl_now_map: FrameLayout get() = requireView().findViewById(R.id.fl_now_map)
val Fragment.fl_now_bottom_sheet: FrameLayout get() = requireView().findViewById(R.id.fl_now_bottom_sheet)
val Fragment.iv_menu: ImageView get() = requireView().findViewById(R.id.iv_menu)
val Fragment.iv_reward: ImageView get() = requireView().findViewById(R.id.iv_reward)
val Fragment.btn_assistance_indicator: Button get() = requireView().findViewById(R.id.btn_assistance_indicator)
val Fragment.cl_ticket_price: ConstraintLayout get() = requireView().findViewById(R.id.cl_ticket_price)
val Fragment.tv_ticket_price: TextView get() = requireView().findViewById(R.id.tv_ticket_price)
