/*
 * Builds a bottom sheet menu whose rows are created in code from the items a subclass returns,
 * with a cancel button below them. onViewCreated asks onCreateMenuItems for the list, and
 * inflateMenu adds one text row per item with dividers between rows. Tapping a row reports that
 * item to the optional listener and then dismisses the sheet. The cancel button dismisses without
 * notifying the listener.
 */
package com.cyletec.core.widget.bottomsheetdialog

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.cyletec.core.R
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.extensions.common.setThrottleClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import timber.log.Timber

abstract class ContextMenuBottomSheetDialogFragment : BottomSheetDialogFragment() {

    var listener: OnMenuItemClickListener? = null

    /**
     * Rows do not read id. textColor is a color resource id, which is resolved to a color when the
     * row is built.
     */
    data class MenuItem(val id: Int? = null, val title: String, @ColorRes val textColor: Int = R.color.colorAzureRadiance1)

    /**
     * Called on each onViewCreated. The list order is the top-to-bottom order of the rows.
     */
    abstract fun onCreateMenuItems(): List<MenuItem>

    /**
     * Reads view with !!, so it must run after onCreateView has returned a view. An empty list
     * hides the whole container instead of adding rows.
     */
    private fun inflateMenu(menuItems: List<MenuItem>) {
        val llMenuItemContainer = view!!.findViewById<LinearLayout>(R.id.ll_menu_item_container)
        if (menuItems.isEmpty()) {
            llMenuItemContainer.visibility = View.GONE
        } else {
            for ((index, item) in menuItems.withIndex()) {
                // The local functions capture this iteration's item, so each row's click reports
                // its own item.
                fun inflateMenuItem() {
                    llMenuItemContainer.addView(TextView(llMenuItemContainer.context).apply {
                        id = View.generateViewId()
                        layoutParams = LinearLayout.LayoutParams(
                                MATCH_PARENT,
                                context.getDimensionPixel(R.dimen.dp_50)
                        )
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        setOnClickListener {
                            listener?.onMenuItemClicked(item)
                            // dismiss can throw IllegalStateException when the fragment is in a
                            // state that does not allow it. The exception is logged here, and the
                            // listener has already been called.
                            try {
                                dismiss()
                            } catch (exception: IllegalStateException) {
                                Timber.e("Error occurred when dismiss dialog")
                            }
                        }
                        setTextColor(ContextCompat.getColor(context, item.textColor))
                        text = item.title
                        gravity = Gravity.CENTER
                        typeface = Typeface.DEFAULT
                        setSelectableItemBackground(this)
                    })
                }

                fun inflateDivider() {
                    llMenuItemContainer.addView(View(llMenuItemContainer.context).apply {
                        setBackgroundColor(ContextCompat.getColor(context, R.color.colorMercury2Trans))
                        layoutParams = LinearLayout.LayoutParams(
                                MATCH_PARENT,
                                context.getDimensionPixel(R.dimen.dp_1)
                        )
                    })
                }

                inflateMenuItem()
                // Adds dividers only between rows. For three items, index 0 and index 1 get a
                // divider and index 2, which is the last index, does not. That gives the order
                // row, divider, row, divider, row.
                if (!(index == menuItems.lastIndex)) {
                    inflateDivider()
                }
            }
        }
    }

    /**
     * Looks up the theme's selectableItemBackground attribute, following references, and uses the
     * resulting resource id as the row background, which gives the row the theme's touch feedback.
     */
    private fun setSelectableItemBackground(view: View) {
        val outValue = TypedValue()
        val attribute = android.R.attr.selectableItemBackground
        view.context.theme.resolveAttribute(attribute, outValue, true)
        view.setBackgroundResource(outValue.resourceId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sets the custom bottom sheet theme. This has to happen in onCreate, before the dialog is
        // built.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return View.inflate(requireContext(), R.layout.dialog_context_bottom_sheet, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        inflateMenu(onCreateMenuItems())

        // Cancel only dismisses the sheet, and the listener is not told.
        this.view!!.findViewById<TextView>(R.id.btn_cancel).setThrottleClickListener {
            dismiss()
        }
    }

    interface OnMenuItemClickListener {
        fun onMenuItemClicked(menuItem: MenuItem)
    }
}
