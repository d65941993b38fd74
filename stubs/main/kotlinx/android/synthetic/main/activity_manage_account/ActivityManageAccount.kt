// Stand-in for the kotlinx.android.synthetic properties that the Kotlin Android Extensions (a
// Gradle-only compiler plugin) generate for layout activity_manage_account: the ids the app uses, looked up with findViewById.
package kotlinx.android.synthetic.main.activity_manage_account

import android.widget.Button
import android.widget.TextView
import com.cyletec.sojotravel.R

val android.app.Activity.tv_logout_description: TextView get() = findViewById(R.id.tv_logout_description)
val android.app.Activity.tv_delete_account_description: TextView get() = findViewById(R.id.tv_delete_account_description)
val android.app.Activity.btn_logout: Button get() = findViewById(R.id.btn_logout)
val android.app.Activity.btn_delete_account: Button get() = findViewById(R.id.btn_delete_account)
