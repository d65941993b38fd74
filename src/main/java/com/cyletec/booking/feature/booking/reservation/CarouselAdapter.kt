/*
 * Binds a list of CarouselItem values to inflated carousel rows in a RecyclerView. Callers hand
 * over the whole list through setCarouselItems, which fills the adapter's own list and rebinds
 * every row. Each bind sets the title, message and icon. When moreInfo is present, the bind also
 * shows a tappable link whose target depends on the device language.
 */
package com.cyletec.booking.feature.booking.reservation

import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyletec.booking.R
import com.cyletec.booking.extensions.hyperlink
import com.cyletec.utils.extensions.common.assignValues
import com.cyletec.utils.extensions.common.getColorResource
import com.cyletec.utils.extensions.common.toVisibility

import java.util.Locale

internal class CarouselAdapter : RecyclerView.Adapter<CarouselAdapter.ReservationConfirmHolder>() {

    /**
     * Backing list owned by the adapter; only setCarouselItems changes it, so getItemCount and the
     * bound rows stay in step.
     */
    private val carouselItems = ArrayList<CarouselItem>()

    inner class ReservationConfirmHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun onBind(carouselItem: CarouselItem, position: Int) {
            itemView.findViewById<TextView>(R.id.tv_carousel_title).text = carouselItem.title
            itemView.findViewById<TextView>(R.id.tv_carousel_message).text = carouselItem.content
            itemView.findViewById<ImageView>(R.id.iv_carousel_icon).setImageResource(carouselItem.imgResource)
            // Visibility and text are set on every bind, including the null case, because a
            // recycled row otherwise keeps what the previous item left there.
            itemView.findViewById<TextView>(R.id.tv_more_info).visibility = (carouselItem.moreInfo != null).toVisibility()
            // LinkMovementMethod lets the span built by hyperlink react to taps; without it the
            // link text is shown but cannot be opened.
            itemView.findViewById<TextView>(R.id.tv_more_info).movementMethod = LinkMovementMethod.getInstance()
            itemView.findViewById<TextView>(R.id.tv_more_info).text = if (carouselItem.moreInfo != null)
                hyperlink(
                    carouselItem.moreInfo,
                    getCarouselInformationLink(),
                    carouselItem.moreInfo,
                    getColorResource(R.color.colorTermsText)
                ) else null
        }
    }

    override fun getItemCount(): Int = carouselItems.size
    override fun onBindViewHolder(holder: ReservationConfirmHolder, position: Int) {
        holder.onBind(carouselItems[position], position)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
     * only so the layout parameters from the XML are applied.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ReservationConfirmHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.layout_carousel_items, parent, false)
    )

    private fun getCarouselInformationLink(): String {
        // The language code is lowercased with a fixed English locale so the match does not depend
        // on locale-specific case rules. German and French each get their own document, while
        // Italian, English and every other language share one.
        return when (Locale.getDefault().language.lowercase(Locale.ENGLISH)) {
            "de" -> "https://www.carsharing.example/files/factsheets/fair-play-fees-de.pdf"
            "fr" -> "https://www.carsharing.example/files/factsheets/fair-play-fees-fr.pdf"
            "it" -> "https://www.carsharing.example/files/factsheets/fair-play-fees.pdf"
            "en" -> "https://www.carsharing.example/files/factsheets/fair-play-fees.pdf"
            else -> "https://www.carsharing.example/files/factsheets/fair-play-fees.pdf"
        }
    }

    /**
     * Passes the items to assignValues on the adapter's own list, then notifyDataSetChanged
     * rebinds every visible row; no per-item change events are sent.
     */
    fun setCarouselItems(items: ArrayList<CarouselItem>) {
        carouselItems.assignValues(items)
        notifyDataSetChanged()
    }
}
