/*
 * Turns Pricing data and plain amounts into display strings for prices. Every amount goes through
 * createCurrencyFormat, which uses a Swiss-specific DecimalFormat for the SWITZERLAND flavor and
 * the default locale's currency format for all other flavors. The approx functions round the
 * amount first and prefix "~ ". The exact functions format the amount as given, up to a number of
 * fraction digits. The per-unit helpers append a unit and treat a rate of zero or less as absent.
 * A null currency, or a null or negative amount, gives null, and the variants without OrNull turn
 * that null into an empty string.
 */
package com.cyletec.core.common

import com.cyletec.core.R
import com.cyletec.core.common.extensions.text
import com.cyletec.core.common.extensions.toSingular
import com.cyletec.core.data.config.Flavor
import com.cyletec.core.data.config.flavor
import com.cyletec.model.domain.mobility.Pricing
import com.cyletec.utils.annotations.GeneratedJacocoIgnore
import com.cyletec.utils.extensions.common.getString
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToLong

/**
 * Object to format pricing info
 */
object PriceFormatting {

  private const val WHITE_SPACE = " "
  private const val FRACTION_DIGITS_DEFAULT = 2

  /**
   * Turns zero and negative rates into null, so a rate of 0.0 counts as "no price" in the ?.let
   * chains.
   */
  private val filterPositive: Double.() -> Double? = { takeIf { it > 0 } }

  private fun createCurrencyFormat(
      currency: String,
      amount: Double,
      fractionDigits: Int = FRACTION_DIGITS_DEFAULT,
  ): NumberFormat {
    return when (flavor) {
      Flavor.SWITZERLAND -> createCurrencyFormatForCH(currency, amount, fractionDigits)
      else -> createDefaultCurrencyFormat(currency, fractionDigits)
    }
  }

  private fun createCurrencyFormatForCH(
      currency: String,
      amount: Double,
      fractionDigits: Int = FRACTION_DIGITS_DEFAULT,
  ): NumberFormat {
    // Swiss French is swapped for Swiss German, so both get the same number layout; every other
    // locale is used unchanged.
    val locale = Locale.getDefault().let {
      when (it.toLanguageTag()) {
        "fr-CH" -> Locale("de", "CH")
        else -> it
      }
    }
    return (NumberFormat.getCurrencyInstance(locale) as DecimalFormat).apply {
      this.currency = Currency.getInstance(currency)
      isGroupingUsed = false
      // For CHF the currency symbol is set to the code itself, so the prefix reads "CHF" whatever
      // symbol the locale would use.
      if (currency == "CHF") {
        decimalFormatSymbols = DecimalFormatSymbols(locale).apply {
          this.currencySymbol = currency
        }
      }
      // For whole amounts the fraction digits are dropped but the decimal separator is kept, and
      // an en dash is put before any existing suffix, so 5.0 prints as 5, the locale's separator,
      // then "–".
      if (amount.isInteger()) {
        maximumFractionDigits = 0
        isDecimalSeparatorAlwaysShown = true
        positiveSuffix = "\u2013$positiveSuffix"
      } else {
        maximumFractionDigits = fractionDigits
      }

      // Adds one space after a non-blank prefix unless the prefix already ends with a space (the
      // locale's prefix may end with a no-break space).
      val positivePrefix = positivePrefix
      // The prefix is read before it is reassigned, and a space is added only when the prefix is
      // non-blank and does not already end in whitespace, so the result never has two spaces.
      if (!positivePrefix.isBlank() && !positivePrefix.last().isWhitespace()) {
        this.positivePrefix = "$positivePrefix$WHITE_SPACE"
      }
    }
  }

  private fun createDefaultCurrencyFormat(
      currency: String,
      fractionDigits: Int = FRACTION_DIGITS_DEFAULT,
  ): NumberFormat {
    return (NumberFormat.getCurrencyInstance(Locale.getDefault()) as DecimalFormat).apply {
      this.currency = Currency.getInstance(currency)
      this.isGroupingUsed = true
      this.maximumFractionDigits = fractionDigits
    }
  }


  /**
   * A value counts as whole when it lies within 1e-6 of the nearest long: 3.0000001 is whole, 3.01
   * is not.
   */
  private fun Double.isInteger(): Boolean {
    return abs(this - roundToLong()) < 1e-6
  }

  private fun Double.round(decimals: Int): Double {
    // The BigDecimal is built from the decimal string rather than the binary double, so 2.25
    // rounded to 1 decimal with HALF_UP gives 2.3.
    return BigDecimal(this.toString()).setScale(decimals, RoundingMode.HALF_UP).toDouble()
  }

  fun approxPriceToString(currency: String?, estimatedPrice: Double?): String =
      approxPriceToStringOrNull(currency, estimatedPrice).orEmpty()

  fun approxPriceToStringOrNull(pricing: Pricing): String? {
    return pricing.currency?.let { currency ->
      pricing.estimatedPrice?.let { estimatedPrice ->
        approxPriceToStringOrNull(currency, estimatedPrice)
      }
    }
  }

  fun approxPriceToStringOrNull(currency: String?, estimatedPrice: Double?): String? {
    if (currency == null || estimatedPrice == null || estimatedPrice < 0.0) return null

    // 4.0 and 150.7 round to 0 decimals (4.0 and 151.0), and 12.34 rounds to 1 decimal (12.3). The
    // rounded value is also passed to createCurrencyFormat, so 151.0 gets the whole-number style
    // in the Swiss format.
    val shouldRoundToNotDecimals = estimatedPrice.isInteger() || estimatedPrice > 100
    val roundedValue = estimatedPrice.round(if (shouldRoundToNotDecimals) 0 else 1)
    return "~ ${createCurrencyFormat(currency, roundedValue).format(roundedValue)}"
  }

  fun exactPriceToString(
      currency: String?,
      estimatedPrice: Double?,
      fractionDigits: Int = FRACTION_DIGITS_DEFAULT,
  ): String = exactPriceToStringOrNull(currency, estimatedPrice, fractionDigits).orEmpty()

  fun exactPriceToStringOrNull(
      currency: String?,
      estimatedPrice: Double?,
      fractionDigits: Int = FRACTION_DIGITS_DEFAULT,
  ): String? {
    if (currency == null || estimatedPrice == null || estimatedPrice < 0.0) return null
    // No rounding happens here apart from the format's maximum fraction digits.
    return createCurrencyFormat(currency, estimatedPrice, fractionDigits).format(estimatedPrice)
  }

  /**
   * The duration price wins; the distance price is used only when there is no positive duration
   * rate.
   */
  fun pricePerDurationOrDistanceToStringOrNull(pricing: Pricing): String? =
      pricePerDurationOrNull(pricing) ?: pricePerDistanceOrNull(pricing)

  fun pricePerDurationOrDistanceToString(pricing: Pricing): String =
      pricePerDurationOrDistanceToStringOrNull(pricing).orEmpty()

  fun startPriceAndDurationToString(pricing: Pricing): String {
    // The included duration is cut to an Int, so 15.9 becomes 15.
    val includedDuration = pricing.startIncludedDuration?.let {
        "${it.toInt()} ${pricing.startIncludedDurationUnit.toSingular}"
    }
    val startDuration = includedDuration?.let {
        String.format(
            getString(R.string.sharedmobility_board_publibike_includedtime),
            it
        )
    }
    val currency = pricing.currency.orEmpty()
    // Gives an empty string when there is no start price; the included duration is added in
    // parentheses only when it is present.
    return pricing.startPrice?.let { startPrice ->
      "${exactPriceToString(currency, startPrice)}${startDuration?.let { " ($it)" }.orEmpty()}"
    }.orEmpty()
  }

  /**
   * The total is rate times minutes, for example 0.25 × 12 gives 3.0. It is null when the currency
   * is missing or the rate is not positive.
   */
  fun priceForTotal(pricing: Pricing, totalMinutes: Float): String? =
      pricing.currency?.let { currency ->
        pricing.pricePerDuration?.filterPositive()?.let { pricePerDuration ->
          exactPriceToString(currency, pricePerDuration * totalMinutes)
        }
      }

  fun pricePerDurationOrNull(pricing: Pricing): String? {
    return pricing.currency?.let { currency ->
      pricing.pricePerDuration?.filterPositive()?.let { pricePerDuration ->
        "${exactPriceToString(currency, pricePerDuration)}/${pricing.pricePerDurationUnit?.toSingular}"
      }
    }
  }

  @GeneratedJacocoIgnore
  fun pricePerDuration(pricing: Pricing): String? {
    return pricing.currency?.let { currency ->
      pricing.pricePerDuration?.filterPositive()?.let { pricePerDuration ->
        "${exactPriceToString(currency, pricePerDuration)}/${pricing.pricePerDurationUnit?.text}"
      }
    }
  }

  fun pricePerDistanceOrNull(pricing: Pricing): String? {
    return pricing.currency?.let { currency ->
      pricing.pricePerDistance?.filterPositive()?.let { pricePerDistance ->
        "${exactPriceToString(currency, pricePerDistance)}/${pricing.pricePerDistanceUnit?.toSingular}"
      }
    }
  }

  fun toMobilityPricingString(pricing: Pricing): String {
    val prices = listOfNotNull(
        pricePerDistanceOrNull(pricing),
        pricePerDurationOrNull(pricing)
    )
    // When both prices exist, the distance price comes first and the duration price follows on a
    // new line starting with "+ "; with neither, the no-prices message is shown.
    return when {
      prices.isEmpty() -> getString(R.string.sharedmobility_board_no_prices_message)
      else -> prices.joinToString("\n+ ")
    }
  }
}
