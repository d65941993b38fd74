// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout fragment_news_dialog, each a findViewById.

@file:JvmName("FragmentNewsDialogViewSynthetic")

package kotlinx.android.synthetic.main.fragment_news_dialog.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.cyletec.sojotravel.R

val View.iv_background: ImageView get() = findViewById(R.id.iv_background)
val View.btn_cancel: Button get() = findViewById(R.id.btn_cancel)
