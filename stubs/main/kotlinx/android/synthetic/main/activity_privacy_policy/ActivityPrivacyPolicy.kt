// Stand-in for the kotlinx.android.synthetic properties that the Kotlin Android Extensions (a
// Gradle-only compiler plugin) generate for layout activity_privacy_policy: the ids the app uses, looked up with findViewById.
package kotlinx.android.synthetic.main.activity_privacy_policy

import android.webkit.WebView
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.cyletec.onboarding.R

val android.app.Activity.toolbar_privacy: Toolbar get() = findViewById(R.id.toolbar_privacy)
val android.app.Activity.webview_content_privacy_policy: WebView get() = findViewById(R.id.webview_content_privacy_policy)
val android.app.Activity.progressbar: ProgressBar get() = findViewById(R.id.progressbar)
