// Stand-in for the code that the kotlin-android-extensions compiler plugin (Gradle only) generates
// for res/layout/fragment_requirement_list.xml: the synthetic view properties its callers use,
// each looked up with findViewById in the fragment's view.
@file:JvmName("FragmentRequirementListSynthetic")

package kotlinx.android.synthetic.main.fragment_requirement_list

import androidx.fragment.app.Fragment
import com.cyletec.core.R
import com.cyletec.core.widget.RequirementItemView

val Fragment.item_permission_location: RequirementItemView
    get() = requireView().findViewById(R.id.item_permission_location)
val Fragment.item_permission_motion: RequirementItemView
    get() = requireView().findViewById(R.id.item_permission_motion)
val Fragment.item_permission_notification: RequirementItemView
    get() = requireView().findViewById(R.id.item_permission_notification)
val Fragment.item_register: RequirementItemView
    get() = requireView().findViewById(R.id.item_register)
