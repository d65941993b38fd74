/*
 * Hosts the navigation drawer and fills its header, menu and footer containers with child
 * fragments once the view exists. It takes its navigation callback from the parent NowFragment and
 * forwards reward updates to the menu fragment it owns.
 */
package com.cyletec.sojotravel.feature.now.navigator

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.cyletec.core.achitecture.base.BaseDaggerFragment
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.now.NowFragment

class NavigationDrawerFragment : BaseDaggerFragment() {
    companion object {
        fun newInstance() = NavigationDrawerFragment()
    }

    var navigationCallback: NavigationCallback? = null
    /**
     * The children are created together with this fragment, so reward calls reach the same menu
     * instance that is placed in the layout.
     */
    private val navigationHeaderFragment = NavigationHeaderFragment.newInstance()
    private val navigationMenuFragment = NavigationMenuFragment.newInstance()
    private val navigationFooterFragment = NavigationFooterFragment.newInstance()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The drawer must be a child of NowFragment; any other parent makes this cast throw.
        navigationCallback = (parentFragment as NowFragment).navigationCallback
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_navigation_drawer, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // replace swaps out any existing child in each container, so a recreated view does not
        // stack duplicate fragments.
        childFragmentManager.beginTransaction().apply {
            replace(R.id.layout_header, navigationHeaderFragment)
            replace(R.id.ll_menu, navigationMenuFragment)
            replace(R.id.cl_footer, navigationFooterFragment)
        }.commit()
    }

    fun onRemoveReward(){
        navigationMenuFragment.onRemoveReward()
    }

    fun onRewardReceived(rewardId: Int){
        navigationMenuFragment.onRewardReceived(rewardId)
    }
}
