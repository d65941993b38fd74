// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout fragment_disruption_alarm_setting_dialog, each a findViewById.

@file:JvmName("FragmentDisruptionAlarmSettingDialogSynthetic")

package kotlinx.android.synthetic.main.fragment_disruption_alarm_setting_dialog

import android.app.Activity
import android.widget.Button
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import com.cyletec.sojotravel.R

val Activity.btn_cancel: Button get() = findViewById(R.id.btn_cancel)
val Fragment.btn_cancel: Button get() = requireView().findViewById(R.id.btn_cancel)
val Activity.btn_ok: Button get() = findViewById(R.id.btn_ok)
val Fragment.btn_ok: Button get() = requireView().findViewById(R.id.btn_ok)
val Activity.rb_forever: RadioButton get() = findViewById(R.id.rb_forever)
val Fragment.rb_forever: RadioButton get() = requireView().findViewById(R.id.rb_forever)
