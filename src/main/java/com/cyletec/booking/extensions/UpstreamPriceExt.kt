/*
 * Converts upstream prices from minor to main currency units and formats them, giving an empty
 * string when no price exists.
 */
package com.cyletec.booking.extensions

import com.cyletec.core.common.PriceFormatting
import com.cyletec.upstream.model.UpstreamPrice

val UpstreamPrice.amountInMainCurrencyUnits: Double
    get() {
        // Divides by 100, so an amount of 1250 becomes 12.5.
        return if (amount != 0) amount.toDouble() / 100 else 0.0
    }

fun getFormattedExactPrice(price: UpstreamPrice?): String {
    return if (price == null) {
        ""
    } else {
        PriceFormatting.exactPriceToString(price.currency, price.amountInMainCurrencyUnits)
    }
}
