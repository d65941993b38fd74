/*
 * Bottom sheet menu shown during a ride, with entries that depend on the ride's provider. show()
 * closes any sheet already under the same tag, then hands the order over as a Parcelable argument
 * and sets the click listener. onAttach reads the order back, and onCreateMenuItems builds the
 * list using the IDs that RidingActivity.onMenuItemClicked matches.
 */
package com.cyletec.booking.feature.booking.riding

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.cyletec.booking.R
import com.cyletec.booking.data.model.Provider
import com.cyletec.core.widget.bottomsheetdialog.ContextMenuBottomSheetDialogFragment
import com.cyletec.upstream.extensions.getCallMenuTitle
import com.cyletec.upstream.model.UpstreamOrder
import com.cyletec.utils.extensions.common.toDefUpperCase

/**
 * Context sheet shows during ride monitoring.
 */
class RidingContextDialogFragment : ContextMenuBottomSheetDialogFragment() {

    private lateinit var order: UpstreamOrder

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the sheet is created without a KEY_ORDER argument, as happens when it
        // is not opened through show().
        order = arguments?.get(KEY_ORDER) as UpstreamOrder
    }

    /**
     * How-to-use and FAQ are always listed, in that order. A call entry is added only when
     * getCallMenuTitle returns a title, and the contact entry only when the upper-cased provider
     * name equals that Provider constant's name.
     */
    override fun onCreateMenuItems(): List<MenuItem> {
        val items = arrayListOf<MenuItem>()
        items.add(MenuItem(ID_HOW_TO_USE, getString(R.string.booking_flow_how_to_use_title)))
        items.add(MenuItem(ID_FAQ, getString(R.string.general_faq)))
        order.providerInfo?.run {
            ui.getCallMenuTitle()?.let { items.add(MenuItem(ID_CALL_TIER, it)) }

            if (name.toDefUpperCase() == Provider.VOI.name) {
                items.add(
                    MenuItem(
                        ID_CONTACT_VOI,
                        getString(R.string.booking_flow_voi_ride_menu_contact)
                    )
                )
            }
        }

        return items
    }

    companion object {
        private val TAG = RidingContextDialogFragment::class.java.simpleName
        private const val KEY_ORDER = "order"

        /**
         * Values that the activity's onMenuItemClicked dispatches on; changing one here needs the
         * same change there.
         */
        const val ID_HOW_TO_USE = 1
        const val ID_FAQ = 2
        const val ID_CALL_TIER = 3
        const val ID_CONTACT_VOI = 4

        fun show(
            manager: FragmentManager,
            order: UpstreamOrder,
            listener: ContextMenuBottomSheetDialogFragment.OnMenuItemClickListener
        ) {
            (manager.findFragmentByTag(TAG) as? RidingContextDialogFragment)?.dismissAllowingStateLoss()
            val fragment = RidingContextDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(KEY_ORDER, order)
                }
                this.listener = listener
            }
            fragment.show(manager, TAG)
        }
    }
}
