// Stand-in for the kotlinx.android.synthetic properties that the Kotlin Android Extensions (a
// Gradle-only compiler plugin) generate for layout fragment_authenticated_mode_requirement: the ids the app uses, looked up with findViewById.
package kotlinx.android.synthetic.main.fragment_authenticated_mode_requirement

import com.cyletec.core.widget.PermissionItemView
import com.cyletec.sojotravel.R

val androidx.fragment.app.Fragment.item_permission_location: PermissionItemView get() = requireView().findViewById(R.id.item_permission_location)
val androidx.fragment.app.Fragment.item_swisspass: PermissionItemView get() = requireView().findViewById(R.id.item_swisspass)
