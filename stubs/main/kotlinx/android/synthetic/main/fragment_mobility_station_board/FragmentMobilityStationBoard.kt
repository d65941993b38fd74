// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout fragment_mobility_station_board, each a findViewById.

@file:JvmName("FragmentMobilityStationBoardSynthetic")

package kotlinx.android.synthetic.main.fragment_mobility_station_board

import androidx.fragment.app.Fragment
import com.cyletec.sojotravel.R

/**
 * Kotlin Android Extensions keeps found views in a per-fragment cache, cleared in onDestroyView,
 * and returns null while the fragment has no view; these getters keep no cache, so each read
 * searches the tree, and requireView() throws IllegalStateException in that case.
 */
val Fragment.edt_end_time: android.widget.EditText get() = requireView().findViewById(R.id.edt_end_time)
val Fragment.edt_start_time: android.widget.EditText get() = requireView().findViewById(R.id.edt_start_time)
val Fragment.end_time_container: android.view.View get() = requireView().findViewById(R.id.end_time_container)
val Fragment.group_feature_unavailable: androidx.constraintlayout.widget.Group get() = requireView().findViewById(R.id.group_feature_unavailable)
val Fragment.group_mobility_booking: androidx.constraintlayout.widget.Group get() = requireView().findViewById(R.id.group_mobility_booking)
val Fragment.iv_category: android.widget.ImageView get() = requireView().findViewById(R.id.iv_category)
val Fragment.nv_scroll: androidx.core.widget.NestedScrollView get() = requireView().findViewById(R.id.nv_scroll)
val Fragment.pb_loading_available_vehicles: android.widget.ProgressBar get() = requireView().findViewById(R.id.pb_loading_available_vehicles)
val Fragment.rcv_unavailable_cars: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.rcv_unavailable_cars)
val Fragment.recycler_vehicle_details: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.recycler_vehicle_details)
val Fragment.start_time_container: android.view.View get() = requireView().findViewById(R.id.start_time_container)
val Fragment.text_categories: android.widget.TextView get() = requireView().findViewById(R.id.text_categories)
val Fragment.toggle_show_less: android.widget.LinearLayout get() = requireView().findViewById(R.id.toggle_show_less)
val Fragment.tv_available_car: android.widget.TextView get() = requireView().findViewById(R.id.tv_available_car)
val Fragment.tv_booking_button: android.widget.TextView get() = requireView().findViewById(R.id.tv_booking_button)
val Fragment.tv_fail_load_categories: android.widget.TextView get() = requireView().findViewById(R.id.tv_fail_load_categories)
val Fragment.tv_price: android.widget.TextView get() = requireView().findViewById(R.id.tv_price)
val Fragment.tv_unavailable_car: android.widget.TextView get() = requireView().findViewById(R.id.tv_unavailable_car)
val Fragment.tv_vehicle_amount: android.widget.TextView get() = requireView().findViewById(R.id.tv_vehicle_amount)
val Fragment.view_shadow: android.view.View get() = requireView().findViewById(R.id.view_shadow)
