/*
 * This is a RecyclerView with a fixed setup: fixed size, nested scrolling, a vertical
 * LinearLayoutManager, no scroll bars and no overscroll. Each matching setter is overridden to do
 * nothing. This keeps callers and XML attributes from changing that setup after construction. The
 * file also declares the callback used for menu item clicks.
 */
package com.cyletec.sojotravel.feature.widget.compound.navlistmenu

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyletec.core.achitecture.navigator.Animatoo

open class BaseNavigationMenuListView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {

    /**
     * These calls must go to super, because the overridden setters below are no-ops and would
     * leave the defaults in place.
     */
    init {
        super.setHasFixedSize(true)
        super.setNestedScrollingEnabled(true)
        super.setLayoutManager(LinearLayoutManager(context))
        super.setVerticalScrollBarEnabled(false)
        super.setHorizontalScrollBarEnabled(false)
        super.setOverScrollMode(View.OVER_SCROLL_NEVER)
    }

    // The configuration is fixed in init; outside changes are ignored.
    override fun setLayoutManager(layout: RecyclerView.LayoutManager?) {
    }

    override fun setHasFixedSize(hasFixedSize: Boolean) {
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
    }

    override fun setHorizontalScrollBarEnabled(enabled: Boolean) {
    }

    override fun setVerticalScrollBarEnabled(enabled: Boolean) {
    }

    override fun setOverScrollMode(overScrollMode: Int) {
    }

    interface MenuItemOnClickListener {

        /**
         * text defaults to null, so callers may leave it out.
         */
        fun onMenuItemClicked(tag: NavigationMenuTag, animatoo: Animatoo, text: String? = null)
    }
}
