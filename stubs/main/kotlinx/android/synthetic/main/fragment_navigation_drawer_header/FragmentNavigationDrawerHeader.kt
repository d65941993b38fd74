// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout fragment_navigation_drawer_header, each a findViewById.

@file:JvmName("FragmentNavigationDrawerHeaderSynthetic")

package kotlinx.android.synthetic.main.fragment_navigation_drawer_header

import androidx.fragment.app.Fragment
import com.cyletec.sojotravel.R
import com.cyletec.swisspass.widget.SwissPassCard

val Fragment.swiss_pass_card: SwissPassCard get() = requireView().findViewById(R.id.swiss_pass_card)
