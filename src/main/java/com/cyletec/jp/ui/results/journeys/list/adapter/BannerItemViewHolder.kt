/*
 * Binds a promotional banner row whose item view implements SmartModeNudgingDelegate; any other
 * view is left untouched. Each bind sets the text, starts the animation, installs click and close
 * handlers and sets the background. Clicks go to the adapter callback and are also tracked with
 * Analytics, while closing only notifies the callback.
 */
package com.cyletec.jp.ui.results.journeys.list.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.analytics.Analytics
import com.cyletec.core.common.extensions.getSpannableString
import com.cyletec.core.data.model.BannerItem
import com.cyletec.core.widget.advertising.SmartModeNudgingCallback
import com.cyletec.core.widget.advertising.SmartModeNudgingDelegate
import com.cyletec.jp.R
import com.cyletec.utils.extensions.common.getDimensionPixel
import com.cyletec.utils.extensions.common.setPaddingTop

internal class BannerItemViewHolder(
    itemView: View,
    private val hasBackground: Boolean = false
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Binds banner on the viewholder.
     */
    fun onBind(
        item: BannerItem,
        callback: BaseJourneysAdapter.BaseJourneyAdapterCallback?
    ) {
        val v = itemView as? SmartModeNudgingDelegate ?: return
        // The bold string follows the message and is also passed as the part to emphasize.
        v.setAdvertisingText(getSpannableString("${item.messageRes} ${item.boldString}", item.boldString))
        v.playAnimation()
        // A new handler replaces the old one on every bind, so a recycled view reports to its
        // current item and callback.
        v.setSmartModeNudgingCallback(object : SmartModeNudgingCallback {
            override fun onClicked() {
                callback?.onBannerClick()
                // Tracked even when callback is null.
                Analytics.withTracker(Analytics.ETracker.VIBE).trackEvent(
                    eventName = "onboarding_smart_enter",
                    values = mapOf("entry_point" to item.countlySegmentValue)
                )

            }

            override fun onClosed() {
                callback?.onCloseBanner()
            }
        })
        // White when constructed with hasBackground, otherwise transparent.
        itemView.setBackgroundResource(if (hasBackground) R.color.colorWhite else android.R.color.transparent)
    }

    /**
     * Not called from onBind; callers apply this top padding themselves.
     */
    fun setViewPaddingTop() {
        itemView.setPaddingTop(itemView.context.getDimensionPixel(R.dimen.dp_20))
    }
}
