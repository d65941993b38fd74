/*
 * Supplies the payment library's NetworkErrorTexts with the app's own strings for the
 * network-failure dialog, its two buttons and the progress indicator. Each getter reads its string
 * from the Context the library passes in, so the text follows that context's resources and locale.
 */
package com.cyletec.booking.feature.payment.provider

import android.content.Context
import ch.datatrans.payment.flow.NetworkErrorTexts
import com.cyletec.booking.R

/**
 * The texts the payment library shows when the network fails during a payment session.
 */
class ResourceProvider : NetworkErrorTexts {
  override fun getNWErrorButtonCancelText(context: Context): String =
    context.getString(R.string.payment_network_error_cancel)

  override fun getNWErrorButtonRetryText(context: Context): String =
    context.getString(R.string.payment_network_error_retry)

  override fun getNWErrorDialogMessageText(context: Context): String =
    context.getString(R.string.payment_network_error_message)

  override fun getNWErrorDialogTitleText(context: Context): String =
    context.getString(R.string.payment_network_error_title)

  override fun getNWIndicatorMessageText(context: Context): String =
    context.getString(R.string.payment_network_indicator_message)
}
