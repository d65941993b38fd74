// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout activity_ticket_n_trips, each a findViewById.

@file:JvmName("ActivityTicketNTripsSynthetic")

package kotlinx.android.synthetic.main.activity_ticket_n_trips

import android.app.Activity
import com.cyletec.sojotravel.R

val Activity.cl_header_past_trips: android.view.View get() = findViewById(R.id.cl_header_past_trips)
val Activity.divider_past_trips: android.view.View get() = findViewById(R.id.divider_past_trips)
val Activity.fl_payments: android.widget.FrameLayout get() = findViewById(R.id.fl_payments)
val Activity.ns_all: androidx.core.widget.NestedScrollView get() = findViewById(R.id.ns_all)
val Activity.pb_loading_trips: android.widget.ProgressBar get() = findViewById(R.id.pb_loading_trips)
val Activity.rv_payments: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rv_payments)
val Activity.nav_item_tickets: com.cyletec.sojotravel.feature.widget.compound.NavigationEntryView get() = findViewById(R.id.nav_item_tickets)
