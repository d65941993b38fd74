// Stand-in for the kotlinx.android.synthetic properties that the Kotlin Android Extensions (a
// Gradle-only compiler plugin) generate for layout activity_profile: the ids the app uses, looked up with findViewById.
package kotlinx.android.synthetic.main.activity_profile

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.cyletec.profile.widget.EditableProfileImageView
import com.cyletec.profile.widget.ProfileCustomEditText
import com.cyletec.profile.R

/**
 * Each property calls findViewById on every access. The plugin's generated code caches the views
 * it finds in Kotlin activities.
 */
val android.app.Activity.layout_profile_image: EditableProfileImageView get() = findViewById(R.id.layout_profile_image)
val android.app.Activity.fl_profile_content: FrameLayout get() = findViewById(R.id.fl_profile_content)
val android.app.Activity.ll_extra_information: LinearLayout get() = findViewById(R.id.ll_extra_information)
val android.app.Activity.edt_first_name: ProfileCustomEditText get() = findViewById(R.id.edt_first_name)
val android.app.Activity.edt_last_name: ProfileCustomEditText get() = findViewById(R.id.edt_last_name)
val android.app.Activity.edt_email: ProfileCustomEditText get() = findViewById(R.id.edt_email)
val android.app.Activity.edt_employer_name: ProfileCustomEditText get() = findViewById(R.id.edt_employer_name)
val android.app.Activity.edt_worker_type: TextView get() = findViewById(R.id.edt_worker_type)
val android.app.Activity.tv_phone_number: TextView get() = findViewById(R.id.tv_phone_number)
val android.app.Activity.tv_shift_start: TextView get() = findViewById(R.id.tv_shift_start)
val android.app.Activity.tv_shift_end: TextView get() = findViewById(R.id.tv_shift_end)
val android.app.Activity.tv_save: TextView get() = findViewById(R.id.tv_save)
val android.app.Activity.tv_first_name_error: TextView get() = findViewById(R.id.tv_first_name_error)
val android.app.Activity.tv_last_name_error: TextView get() = findViewById(R.id.tv_last_name_error)
val android.app.Activity.tv_msg_invalid_email: TextView get() = findViewById(R.id.tv_msg_invalid_email)
val android.app.Activity.tv_msg_invalid_employer_name: TextView get() = findViewById(R.id.tv_msg_invalid_employer_name)
val android.app.Activity.tv_msg_invalid_worker_type: TextView get() = findViewById(R.id.tv_msg_invalid_worker_type)
val android.app.Activity.tv_shift_start_required: TextView get() = findViewById(R.id.tv_shift_start_required)
val android.app.Activity.tv_shift_end_required: TextView get() = findViewById(R.id.tv_shift_end_required)
