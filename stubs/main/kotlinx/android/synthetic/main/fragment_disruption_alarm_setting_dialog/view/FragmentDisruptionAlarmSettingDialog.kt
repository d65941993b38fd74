// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout fragment_disruption_alarm_setting_dialog, each a findViewById.

@file:JvmName("FragmentDisruptionAlarmSettingDialogViewSynthetic")

package kotlinx.android.synthetic.main.fragment_disruption_alarm_setting_dialog.view

import android.view.View
import android.widget.Button
import android.widget.RadioButton
import com.cyletec.sojotravel.R

val View.btn_cancel: Button get() = findViewById(R.id.btn_cancel)
val View.btn_ok: Button get() = findViewById(R.id.btn_ok)
val View.rb_forever: RadioButton get() = findViewById(R.id.rb_forever)
