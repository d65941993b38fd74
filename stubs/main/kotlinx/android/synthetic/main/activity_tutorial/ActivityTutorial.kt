// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout activity_tutorial, each a findViewById.

@file:JvmName("ActivityTutorialSynthetic")

package kotlinx.android.synthetic.main.activity_tutorial

import android.app.Activity
import com.cyletec.booking.R

val Activity.indicator_tutorial: ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator get() = findViewById(R.id.indicator_tutorial)
val Activity.recycler_view_tutorial: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.recycler_view_tutorial)
val Activity.toolbar_tutorial: com.cyletec.core.widget.SojoCustomToolbar get() = findViewById(R.id.toolbar_tutorial)
