// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout fragment_mobility_station_board on a View, each a findViewById.

@file:JvmName("FragmentMobilityStationBoardViewSynthetic")

package kotlinx.android.synthetic.main.fragment_mobility_station_board.view

import android.view.View
import com.cyletec.sojotravel.R

val View.view_shadow: android.view.View get() = findViewById(R.id.view_shadow)
val View.nv_scroll: androidx.core.widget.NestedScrollView get() = findViewById(R.id.nv_scroll)
val View.recycler_vehicle_details: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recycler_vehicle_details)
val View.rcv_unavailable_cars: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rcv_unavailable_cars)
val View.tv_show_private_transit: android.widget.TextView get() = findViewById(R.id.tv_show_private_transit)
