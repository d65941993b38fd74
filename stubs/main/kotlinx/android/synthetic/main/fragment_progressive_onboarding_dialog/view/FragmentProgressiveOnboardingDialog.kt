// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout fragment_progressive_onboarding_dialog, each a findViewById.

@file:JvmName("FragmentProgressiveOnboardingDialogViewSynthetic")

package kotlinx.android.synthetic.main.fragment_progressive_onboarding_dialog.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.cyletec.sojotravel.R

val View.iv_background: ImageView get() = findViewById(R.id.iv_background)
val View.tv_title: TextView get() = findViewById(R.id.tv_title)
val View.tv_content: TextView get() = findViewById(R.id.tv_content)
val View.btn_cancel: Button get() = findViewById(R.id.btn_cancel)
