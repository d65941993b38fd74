/*
 * Binds one nudge item's colors, title and body text, page label and icon into a recycled card
 * view, and sends taps to callbacks supplied by the caller. bind stores the item in viewModel
 * first. The click listeners read viewModel only when tapped, so they always act on the item most
 * recently bound. Tapping the text or the icon calls pressedAction, and tapping the close button
 * calls closeAction.
 */
package com.cyletec.sojotravel.feature.assistance.nudge

import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.sojotravel.R

internal class JANudgeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * bind must run before any click can reach a listener, because reading this property before it
     * is assigned throws an exception.
     */
    lateinit var viewModel: JANudgeItem

    fun bind(item: JANudgeItem, pressedAction: (JANudgeItem) -> Unit, closeAction: (JANudgeItem) -> Unit) {
        viewModel = item
        // The circle's drawable is mutated before its stroke, 1 pixel wide, is set, so the color
        // change does not reach other views that share the drawable's state. The cast throws if
        // the drawable is not a GradientDrawable.
        itemView.findViewById<CardView>(R.id.cv_nudge_card).setCardBackgroundColor(viewModel.backgroundColor)
        (itemView.findViewById<ImageView>(R.id.iv_circle_shape).drawable.mutate() as GradientDrawable).setStroke(
            1,
            viewModel.iconBorderColor
        )

        // Title and body are joined into one CharSequence, and the SPANNABLE buffer keeps any
        // spans from either part.
        itemView.findViewById<TextView>(R.id.tv_text).setText(
            TextUtils.concat(
                viewModel.titleText,
                viewModel.bodyText
            ),
            TextView.BufferType.SPANNABLE
        )

        itemView.findViewById<TextView>(R.id.tv_page_count).text = viewModel.pageText
        itemView.findViewById<TextView>(R.id.tv_page_count).setTextColor(viewModel.pageTextColor)
        itemView.findViewById<ImageView>(R.id.iv_icon)
            .setImageDrawable(viewModel.icon)
        // Each bind replaces these listeners, so a recycled holder does not keep callbacks from an
        // earlier bind.
        itemView.findViewById<ImageButton>(R.id.ib_close).setOnClickListener {
            closeAction(viewModel)
        }
        itemView.findViewById<TextView>(R.id.tv_text).setOnClickListener {
            pressedAction(viewModel)
        }
        itemView.findViewById<ImageView>(R.id.iv_icon).setOnClickListener {
            pressedAction.invoke(viewModel)
        }
    }
}
