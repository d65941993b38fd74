// STAND-IN for the code the kotlin-android-extensions Gradle plugin generates (not available to
// this Maven build): the synthetic view properties of layout fragment_reward, each a findViewById.

@file:JvmName("FragmentRewardSynthetic")

package kotlinx.android.synthetic.main.fragment_reward

import androidx.fragment.app.Fragment
import com.cyletec.affiliate.R

val Fragment.adv_smart_mode: android.view.View get() = requireView().findViewById(R.id.adv_smart_mode)
val Fragment.cl_reward_basic: android.view.View get() = requireView().findViewById(R.id.cl_reward_basic)
val Fragment.layout_list_communities: android.view.View get() = requireView().findViewById(R.id.layout_list_communities)
val Fragment.rv_brands: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.rv_brands)
val Fragment.tv_subtitle_reward: android.widget.TextView get() = requireView().findViewById(R.id.tv_subtitle_reward)
