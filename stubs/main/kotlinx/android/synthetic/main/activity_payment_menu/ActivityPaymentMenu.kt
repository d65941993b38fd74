// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout activity_payment_menu, each a findViewById.

@file:JvmName("ActivityPaymentMenuSynthetic")

package kotlinx.android.synthetic.main.activity_payment_menu

import android.app.Activity
import androidx.fragment.app.Fragment
import com.cyletec.booking.R

val Activity.btn_add_payment_method: android.widget.Button get() = findViewById(R.id.btn_add_payment_method)
val Fragment.btn_add_payment_method: android.widget.Button get() = requireView().findViewById(R.id.btn_add_payment_method)
val Activity.layout_root: android.view.View get() = findViewById(R.id.layout_root)
val Fragment.layout_root: android.view.View get() = requireView().findViewById(R.id.layout_root)
val Activity.pb_loading_payment_method: android.widget.ProgressBar get() = findViewById(R.id.pb_loading_payment_method)
val Fragment.pb_loading_payment_method: android.widget.ProgressBar get() = requireView().findViewById(R.id.pb_loading_payment_method)
val Activity.rv_payment_methods: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rv_payment_methods)
val Fragment.rv_payment_methods: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.rv_payment_methods)
val Activity.tv_payment_disclaimer: android.widget.TextView get() = findViewById(R.id.tv_payment_disclaimer)
val Fragment.tv_payment_disclaimer: android.widget.TextView get() = requireView().findViewById(R.id.tv_payment_disclaimer)
