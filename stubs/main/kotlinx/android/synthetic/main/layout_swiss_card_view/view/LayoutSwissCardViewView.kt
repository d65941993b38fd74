// Stand-in for the kotlinx.android.synthetic properties that the Kotlin Android Extensions (a
// Gradle-only compiler plugin) generate for layout layout_swiss_card_view: the ids the app uses, looked up with findViewById.
package kotlinx.android.synthetic.main.layout_swiss_card_view.view

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyletec.swisspass.R

val android.view.View.button_swisspass_action: Button get() = findViewById(R.id.button_swisspass_action)
val android.view.View.image_card_background: ImageView get() = findViewById(R.id.image_card_background)
val android.view.View.layout_card_content: ConstraintLayout get() = findViewById(R.id.layout_card_content)
val android.view.View.layout_card_name: LinearLayout get() = findViewById(R.id.layout_card_name)
val android.view.View.layout_card_number_and_birthday: LinearLayout get() = findViewById(R.id.layout_card_number_and_birthday)
val android.view.View.loading_card_indicator: ProgressBar get() = findViewById(R.id.loading_card_indicator)
val android.view.View.text_card_birth_day: TextView get() = findViewById(R.id.text_card_birth_day)
val android.view.View.text_card_holder_given_name: TextView get() = findViewById(R.id.text_card_holder_given_name)
val android.view.View.text_card_holder_sn_name: TextView get() = findViewById(R.id.text_card_holder_sn_name)
val android.view.View.text_card_number: TextView get() = findViewById(R.id.text_card_number)
val android.view.View.text_retry_load_card: TextView get() = findViewById(R.id.text_retry_load_card)
