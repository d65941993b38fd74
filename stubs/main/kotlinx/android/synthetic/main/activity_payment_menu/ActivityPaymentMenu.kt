// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout activity_payment_menu, each a findViewById.

@file:JvmName("ActivityPaymentMenuSynthetic")

package kotlinx.android.synthetic.main.activity_payment_menu

import android.app.Activity
import com.cyletec.booking.R

val Activity.btn_add_payment_method: android.widget.Button get() = findViewById(R.id.btn_add_payment_method)
val Activity.layout_root: android.view.View get() = findViewById(R.id.layout_root)
val Activity.pb_loading_payment_method: android.widget.ProgressBar get() = findViewById(R.id.pb_loading_payment_method)
val Activity.rv_payment_methods: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rv_payment_methods)
val Activity.tv_payment_disclaimer: android.widget.TextView get() = findViewById(R.id.tv_payment_disclaimer)
