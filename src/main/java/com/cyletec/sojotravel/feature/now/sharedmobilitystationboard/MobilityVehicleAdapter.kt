/*
 * RecyclerView adapter that shows one row per tariff category at a shared-mobility station,
 * counting either available or unavailable vehicles as fixed by the constructor flag. The caller
 * assigns listCategories and mobilityStationColor, then calls onRefreshData so every row is
 * rebound. Each bind fills the name, icon, description and, for the available list only, the
 * prices, and a row tap passes its item to onItemClickListener.
 */
package com.cyletec.sojotravel.feature.now.sharedmobilitystationboard

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.core.common.PriceFormatting
import com.cyletec.core.data.model.AppMode
import com.cyletec.core.data.model.AppModeStatus
import com.cyletec.model.domain.mobility.TariffCategory
import com.cyletec.sojotravel.R
import com.cyletec.upstream.api.data.model.MobilityTariffCategory
import com.cyletec.utils.extensions.common.getDrawableCompat
import com.cyletec.utils.extensions.common.toVisibility
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.util.Locale

class MobilityVehicleAdapter(
    private val isAvailableVehicles: Boolean,
    val onItemClickListener: (item: MobilityTariffCategory) -> Unit
) : RecyclerView.Adapter<MobilityVehicleAdapter.MobilityVehicleViewHolder>() {

    /**
     * Replaced as a whole by the caller; rows change only after onRefreshData.
     */
    var listCategories: List<MobilityTariffCategory> = emptyList()
    /**
     * Text colour for both price labels, read on every bind.
     */
    var mobilityStationColor: Int = Color.BLACK

    override fun getItemCount(): Int = listCategories.size


    override fun onBindViewHolder(holder: MobilityVehicleViewHolder, position: Int) {
        holder.bindView(listCategories[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MobilityVehicleViewHolder {
        val layout = parent.inflate(R.layout.layout_mobility_vehicle_detail)
        return MobilityVehicleViewHolder(layout)
    }

    fun ViewGroup.inflate(layoutRes: Int): View =
        LayoutInflater.from(context).inflate(layoutRes, this, false)

    inner class MobilityVehicleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindView(item: MobilityTariffCategory) {
            bindTextView(item,itemView)
            itemView.setOnClickListener {
                onItemClickListener(item)
            }
        }


    }

    private fun bindTextView(item: MobilityTariffCategory, view: View) {
        val category = item.category
        // The unavailable count is derived as total minus available, so a total of 5 with 2
        // available shows 3.
        val vehicles = if (isAvailableVehicles) category.numVehiclesAvailable else category.numVehiclesTotal - category.numVehiclesAvailable
        // fill category name
        view.findViewById<TextView>(R.id.tv_vehicle_type)
            .text = if (vehicles > 1 && isBasicMode()) {
            // The count prefix appears only in basic mode and only for more than one vehicle,
            // giving "3 x Compact". With exactly one vehicle the name stands alone.
            String.format(Locale.ENGLISH, "%d x %s", vehicles, category.name)
        } else {
            category.name
        }

        // fill vehicle icon
        with(view.findViewById<ImageView>(R.id.iv_category)) {
            Glide.with(this.context)
                .load(category.icon)
                .apply(RequestOptions().placeholder(getDrawableCompat(R.drawable.icon_sharedmobility_nocar)))
                .into(view.findViewById(R.id.iv_category))

            // Dims the icon for the unavailable list while leaving it fully opaque for the
            // available one.
            alpha = if (isAvailableVehicles) AVAILABLE_VEHICLE_IMAGE_ALPHA else UNAVAILABLE_VEHICLE_IMAGE_ALPHA
        }

        // fill model name
        view.findViewById<TextView>(R.id.tv_category_description).apply {
            // Text is still assigned when the view is hidden, so switching mode and rebinding
            // shows it without extra work.
            visibility = (!isBasicMode()).toVisibility()
            text = getCategoryDescription(item.vehicle?.name, item.transmission?.name?.toLowerCase()?.capitalize())
        }

        // fill price label
        if (isAvailableVehicles) {
            setPrice(category, view)
        } else {
            // GONE removes the price labels from the layout, while setPrice uses INVISIBLE, which
            // keeps the row height when only a price is missing.
            view.findViewById<TextView>(R.id.tv_price_per_hour).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_price_per_distance).visibility = View.GONE
        }

    }

    private fun getCategoryDescription(name: String?, transmission: String?): String {
        return when {
            // ("Golf", "Manual") gives "Golf, Manual", (null, "Automatic") gives "Automatic", and
            // two blank values give an empty string.
            !name.isNullOrBlank() && !transmission.isNullOrBlank() -> "$name, $transmission"
            name.isNullOrBlank() -> if (transmission.isNullOrBlank()) "" else transmission
            else -> name.orEmpty()
        }
    }

    private fun isBasicMode(): Boolean {
        // The global mode is read at bind time, so a mode change shows only after the rows are
        // rebound.
        return AppModeStatus.appMode == AppMode.BASIC
    }


    /** Sets the price for the given category in the given view. */
    private fun setPrice(category: TariffCategory, view: View) {
        // set price / time
        view.findViewById<TextView>(R.id.tv_price_per_hour).apply {
            setTextColor(mobilityStationColor)
            // A null pricing or a null formatted result both leave the label invisible.
            val pricePerDuration = category.pricing?.let(PriceFormatting::pricePerDuration)
            if (pricePerDuration != null) {
                text = pricePerDuration
                visibility = View.VISIBLE
            } else {
                visibility = View.INVISIBLE
            }
        }
        // set price / distance
        view.findViewById<TextView>(R.id.tv_price_per_distance).apply {
            setTextColor(mobilityStationColor)
            val distancePrice = category.pricing?.let(PriceFormatting::pricePerDistanceOrNull)
            if (distancePrice != null) {
                // The "+ " prefix presents the distance price as an amount added to the duration
                // price.
                text = String.format(Locale.ENGLISH, "+ %s", distancePrice)
                visibility = View.VISIBLE
            } else {
                visibility = View.INVISIBLE
            }
        }
    }


    companion object {
        private const val AVAILABLE_VEHICLE_IMAGE_ALPHA = 1f
        private const val UNAVAILABLE_VEHICLE_IMAGE_ALPHA = 0.3f
    }

    fun onRefreshData() {
        // Rebinds every row because the adapter has no per-item change tracking for list or colour
        // updates.
        notifyDataSetChanged()
    }


}
