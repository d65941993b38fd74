// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout fragment_navigation_drawer_menu, each a findViewById.

@file:JvmName("FragmentNavigationDrawerMenuSynthetic")

package kotlinx.android.synthetic.main.fragment_navigation_drawer_menu

import androidx.fragment.app.Fragment
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.NavigationMenuListView

val Fragment.nav_menu_list: NavigationMenuListView get() = requireView().findViewById(R.id.nav_menu_list)
