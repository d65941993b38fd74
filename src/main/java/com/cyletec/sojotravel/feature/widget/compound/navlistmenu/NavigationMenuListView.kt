/*
 * A RecyclerView that shows a navigation menu built by a MenuCreator and passes each item tap to
 * onMenuItemClickListener. inflateMenu chooses one view type for the whole list, copies the
 * generated items into menuItems and redraws. The inner Adapter and both view holders read that
 * shared list and menuType. onRewardReceived and onRemoveReward edit the REWARDS entry in place
 * and refresh only its row, so they change nothing until inflateMenu has supplied an item tagged
 * REWARDS.
 */
package com.cyletec.sojotravel.feature.widget.compound.navlistmenu

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.core.data.config.Flavor
import com.cyletec.core.data.config.flavor
import com.cyletec.sojotravel.R
import com.cyletec.sojotravel.feature.now.navigator.MainMenuCreator
import com.cyletec.sojotravel.feature.widget.compound.NavigationEntryView
import com.cyletec.utils.extensions.common.assignValues
import com.cyletec.utils.extensions.common.getString
import com.cyletec.utils.extensions.common.inflateChild

class NavigationMenuListView(context: Context, attrs: AttributeSet) : BaseNavigationMenuListView(context, attrs) {

    companion object {
        private const val VIEW_TYPE_MAIN = 1
        private const val VIEW_TYPE_FOOTER = 2
    }

    var onMenuItemClickListener: MenuItemOnClickListener? = null
    private val menuItems = arrayListOf<MenuItem>()
    private var menuCreator: MenuCreator? = null
    private val menuAdapter = Adapter()
    /**
     * Applies to every row, because getItemViewType returns it whatever the position, so one list
     * never mixes main and footer rows.
     */
    private var menuType = VIEW_TYPE_MAIN

    /**
     * The single adapter is attached at construction; later menus reuse it by replacing the
     * contents of menuItems.
     */
    init {
        super.setAdapter(menuAdapter)
    }

    fun inflateMenu(creator: MenuCreator) {
        this@NavigationMenuListView.menuCreator = creator
        // Only a MainMenuCreator gets the main layout; any other creator gets the footer layout.
        menuType = if (creator is MainMenuCreator) {
            VIEW_TYPE_MAIN
        } else {
            VIEW_TYPE_FOOTER
        }
        menuItems.assignValues(creator.generate())
        // A full refresh is used because both the items and the view type may have changed.
        menuAdapter.notifyDataSetChanged()
    }

    fun onRemoveReward() {
        // indexOfFirst gives -1 when no item is tagged REWARDS, and takeIf turns that into null,
        // so the call does nothing; only the first matching item is changed.
        menuItems.indexOfFirst { it.menuTag == MenuTag.REWARDS }.takeIf { it != -1 }
            ?.let {
                menuItems[it].actionIcon = null
                menuAdapter.notifyItemChanged(it)
            }
    }

    /**
     * The badge appears only in main rows, which show it whenever actionIcon is non-null; footer
     * rows ignore actionIcon and actionCount.
     */
    fun onRewardReceived(totalRewards: Int) {
        menuItems.indexOfFirst { it.menuTag == MenuTag.REWARDS }.takeIf { it != -1 }
            ?.let {
                menuItems[it].actionCount = totalRewards
                menuItems[it].actionIcon = R.drawable.ic_lifestyle_coupon
                menuAdapter.notifyItemChanged(it)
            }
    }

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = menuItems.size

        override fun getItemViewType(position: Int) = menuType

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            menuItems[position].let { menuItem ->
                when (holder) {
                    is FooterMenuViewHolder -> holder.onBindMenuItem(menuItem)
                    is MainMenuViewHolder -> holder.onBindMenuItem(menuItem, position)
                }
            }
        }

        /**
         * Any view type other than VIEW_TYPE_MAIN falls through to the footer layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
            VIEW_TYPE_MAIN -> MainMenuViewHolder(parent.inflateChild(R.layout.layout_item_navigation_menu))
            else -> FooterMenuViewHolder(parent.inflateChild(R.layout.layout_item_footer_navigation_menu))
        }
    }

    inner class FooterMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun onBindMenuItem(menuItem: MenuItem) {
            itemView.findViewById<TextView>(R.id.tv_title).text = getString(menuItem.titleRes)
            menuItem.suffixIcon?.let {
                itemView.findViewById<ImageView>(R.id.iv_icon_suffix).setImageResource(it)
            }

            // Passes the tag together with the animatoo value of the item's navType.
            itemView.setOnClickListener { onMenuItemClickListener?.onMenuItemClicked(menuItem.menuTag, menuItem.navType.animatoo) }
        }
    }

    inner class MainMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun onBindMenuItem(menuItem: MenuItem, position: Int) {
            itemView.findViewById<NavigationEntryView>(R.id.menu_entry).setTitle(context.getString(menuItem.titleRes))

            menuItem.subtitleRes?.let {
                itemView.findViewById<NavigationEntryView>(R.id.menu_entry).setSubTitle(context.getString(it))
            }

            itemView.findViewById<NavigationEntryView>(R.id.menu_entry).setNavigationType(menuItem.navType)

            menuItem.icon?.let {
                itemView.findViewById<NavigationEntryView>(R.id.menu_entry).setNavigationIcon(it)
            }

            // A transparent tint falls back to colorBlack for the title only; the navigation icon
            // still receives the transparent tint.
            val tintColor = menuItem.tintColor
            itemView.findViewById<NavigationEntryView>(R.id.menu_entry)
                .setTitleTextColor(if (tintColor == android.R.color.transparent) R.color.colorBlack else tintColor)
            itemView.findViewById<NavigationEntryView>(R.id.menu_entry).setNavIconTintColor(tintColor)

            // When actionIcon is null the badge is hidden explicitly, so a recycled row does not
            // keep an earlier badge.
            menuItem.actionIcon?.let {
                itemView.findViewById<NavigationEntryView>(R.id.menu_entry).setNavigationIconReward(it, menuItem.actionCount)
            } ?: itemView.findViewById<NavigationEntryView>(R.id.menu_entry).hideNavigationIconReward()

            itemView.findViewById<NavigationEntryView>(R.id.menu_entry)
                .setOnNavigationItemClickListener { onMenuItemClickListener?.onMenuItemClicked(menuItem.menuTag, it) }

            // In the SWITZERLAND flavor the icon set above is hidden again.
            if (flavor == Flavor.SWITZERLAND) itemView.findViewById<NavigationEntryView>(R.id.menu_entry).hideNavigationIcon()

            // Only the last row shows the bottom divider; with 5 items, that is position 4.
            if (position == menuAdapter.itemCount - 1) {
                itemView.findViewById<View>(R.id.bottom_divider).visibility = View.VISIBLE
            } else {
                itemView.findViewById<View>(R.id.bottom_divider).visibility = View.GONE
            }
        }
    }
}
