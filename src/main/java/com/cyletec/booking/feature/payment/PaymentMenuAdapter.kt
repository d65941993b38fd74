/*
 * RecyclerView adapter that renders payment options as rows with a card logo, a masked card
 * number, an expiry date and a radio icon for the default option. Assigning paymentMethods filters
 * the list and redraws everything. setDefaultPaymentMethod marks the default by matching aliasCC
 * and redraws. Row clicks are passed to the optional PaymentItemListener.
 */
package com.cyletec.booking.feature.payment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyletec.booking.R
import com.cyletec.booking.util.PaymentImagePicker
import com.cyletec.upstream.model.UpstreamPaymentOption
import com.cyletec.utils.extensions.common.getString
import com.bumptech.glide.Glide
import java.util.Collections

class PaymentMenuAdapter : RecyclerView.Adapter<PaymentMenuAdapter.PaymentMenuViewHolder>() {
    // Only options with a masked card number are shown.
    var paymentMethods: List<UpstreamPaymentOption> = Collections.emptyList()
        set(value) {
            // The filter runs on every assignment, so positions and getItemCount refer to the
            // filtered list, not the list the caller passed in.
            field = value.filter { it.maskedCC != null }
            notifyDataSetChanged()
        }
    var defaultPaymentOption: UpstreamPaymentOption? = null
        private set

    var paymentItemListener: PaymentItemListener? = null

    override fun getItemCount(): Int =
        paymentMethods.size

    override fun onBindViewHolder(holder: PaymentMenuViewHolder, position: Int) {
        holder.bindView(paymentMethods[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentMenuViewHolder =
        PaymentMenuViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_payment_method,
                parent,
                false
            )
        )

    /**
     * Changes the isDefaultPaymentMethod flag on the option objects themselves, so callers holding
     * the same objects see it too. Every option whose aliasCC equals the chosen one is marked,
     * including duplicates.
     */
    fun setDefaultPaymentMethod(payment: UpstreamPaymentOption) {
        defaultPaymentOption = payment
        paymentMethods.forEach {
            it.isDefaultPaymentMethod = it.aliasCC == payment.aliasCC
        }
        notifyDataSetChanged()
    }

    inner class PaymentMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Keeps only the last two digits without padding: 2027 gives 27, and 2005 gives 5.
         */
        private fun getExpiredYear(paymentMethod: UpstreamPaymentOption) =
            paymentMethod.experiredYear % 100

        @SuppressLint("SetTextI18n")
        fun bindView(paymentMethod: UpstreamPaymentOption, position: Int) {
            Glide.with(itemView.context).load(PaymentImagePicker.INSTANCE.getCloudinaryUrl(paymentMethod.paymentMethod))
                .into(itemView.findViewById<ImageView>(R.id.iv_payment_type))
            paymentMethod.maskedCC?.let {
                // Replaces every character except the last four with bullets. A 16-character
                // number has 12 replaced, so only its last four stay readable. A string of four
                // characters or fewer gives 0 and is shown unchanged.
                val numberOfMachedCharacters = Math.max(0, it.length - CARD_NUMBER_UNMASKED_LENGTH)
                itemView.findViewById<TextView>(R.id.tv_masked_cc).text =
                    it.replaceRange(0, numberOfMachedCharacters, CARD_NUMBER_MASKED_CHARACTER.repeat(numberOfMachedCharacters))
            } ?: kotlin.run {
                itemView.findViewById<TextView>(R.id.tv_masked_cc).text = null
            }
            // Produces the label, a space, then month/year, for example "<label> 7/27". The month
            // is not zero-padded.
            itemView.findViewById<TextView>(R.id.tv_expiration_date).text =
                getString(R.string.payment_methods_expiration_date) +
                        " ${paymentMethod.experiredMonth}/${getExpiredYear(paymentMethod)}"
            itemView.findViewById<ImageView>(R.id.icon_nav_right).setImageResource(
                if (paymentMethod.isDefaultPaymentMethod) R.drawable.icon_radio_on else R.drawable.icon_radio_off
            )
            // The listener is read at click time, so a listener set after binding still receives
            // clicks. If it is null, the click does nothing.
            itemView.setOnClickListener { paymentItemListener?.onPaymentItemClick(paymentMethod) }
        }
    }

    interface PaymentItemListener {

        fun onPaymentItemClick(payment: UpstreamPaymentOption)
    }

    companion object {
        private const val CARD_NUMBER_UNMASKED_LENGTH = 4
        private const val CARD_NUMBER_MASKED_CHARACTER = "•"
    }
}
