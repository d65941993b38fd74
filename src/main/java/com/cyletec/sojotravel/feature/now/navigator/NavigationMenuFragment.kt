/*
 * Hosts the drawer's menu list: it fills the list from mainMenuCreator, forwards item clicks to
 * the NavigationCallback of its parent NavigationDrawerFragment, and passes reward updates
 * straight to the list.
 */
package com.cyletec.sojotravel.feature.now.navigator

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cyletec.core.achitecture.base.BaseDaggerFragment
import com.cyletec.core.achitecture.navigator.Animatoo
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.BaseNavigationMenuListView
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.MenuTag
import com.cyletec.sojotravel.feature.widget.compound.navlistmenu.NavigationMenuTag
import kotlinx.android.synthetic.main.fragment_navigation_drawer_menu.*

open class NavigationMenuFragment : BaseDaggerFragment(), BaseNavigationMenuListView.MenuItemOnClickListener {
    // Must be assigned before onViewCreated, which inflates the menu from it.
    lateinit var mainMenuCreator: MainMenuCreator
    private var navigationCallback: NavigationCallback? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Requires the parent to be a NavigationDrawerFragment; the callback is read once here, so
        // a later change on the parent is not picked up.
        navigationCallback = (parentFragment as NavigationDrawerFragment).navigationCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_navigation_drawer_menu, container, false)
    }

    override fun onMenuItemClicked(tag: NavigationMenuTag, animatoo: Animatoo, message: String?) {
        // The tag is cast to MenuTag; if no callback was obtained in onAttach, the click is
        // dropped.
        navigationCallback?.onNavigationMenuEntryClicked((tag as MenuTag), animatoo)
    }

    fun onRemoveReward() {
        // Both reward methods go straight to the list view, so they act only while this fragment's
        // view exists.
        nav_menu_list.onRemoveReward()
    }

    fun onRewardReceived(rewardCount: Int) {
        nav_menu_list.onRewardReceived(rewardCount)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        nav_menu_list.inflateMenu(mainMenuCreator)
        nav_menu_list.onMenuItemClickListener = this
    }

    companion object {

        fun newInstance(): NavigationMenuFragment {
            return NavigationMenuFragment()
        }

    }
}
