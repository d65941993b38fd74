/*
 * Lets the user register a card and turns the outcome into an UpstreamPaymentOption for the
 * caller's PaymentCallBack. Each provider builds one host and one alias request and reuses them
 * for every addPaymentMethod call, while each call opens a new PaymentSession. The session's state
 * changes drive the flow: a completed session is mapped and reported, an error is forwarded, and a
 * cancelled session is closed.
 */
package com.cyletec.booking.feature.payment.provider

import android.content.Context
import ch.datatrans.payment.CardData
import ch.datatrans.payment.PfCardMethod
import ch.datatrans.payment.AliasRequest
import ch.datatrans.payment.PaymentMethodWrapper
import ch.datatrans.payment.PaymentMethod
import ch.datatrans.payment.PaymentState
import ch.datatrans.payment.flow.Host
import ch.datatrans.payment.flow.PaymentSession
import com.cyletec.upstream.model.UpstreamPaymentOption

class PaymentProvider(context: Context) {
  private val displayContext = Host(ResourceProvider(), context)
  /**
   * Built once per provider from the merchant ID, CHF and the five brands in paymentMethods, then
   * shared by every session that addPaymentMethod opens.
   */
  private val aliasRequest = AliasRequest(MERCHANT_ID, CURRENCY, paymentMethods)

  interface PaymentCallBack {
    fun onPaymentReceived(paymentOption: UpstreamPaymentOption)
    fun onError(throwable: Throwable)
  }

  companion object {
    val paymentMethods = listOf(
      PaymentMethodWrapper.of(PaymentMethod.MASTERCARD),
      PaymentMethodWrapper.of(PaymentMethod.VISA),
      PaymentMethodWrapper.of(PaymentMethod.DINERS),
      PaymentMethodWrapper.of(PaymentMethod.AMEX),
      PaymentMethodWrapper.of(PaymentMethod.PFCARD)
    )

    /**
     * Merchant ID for the payment service.
     */
    private const val MERCHANT_ID = "YOUR_MERCHANT_ID"
    const val CURRENCY = "CHF"
  }

  /**
   * Both overloads copy the same fields in the same order and always set the last argument to
   * false, so a card-data result and a PfCardMethod result produce the same shape.
   */
  private fun toUpstreamPaymentOption(cardData: CardData) =
    UpstreamPaymentOption(
      cardData.alias,
      cardData.maskedNumber,
      cardData.paymentMethod.identifier,
      cardData.expiryYear,
      cardData.expiryMonth,
      false
    )

  private fun toUpstreamPaymentOption(postFinanceCard: PfCardMethod) =
    UpstreamPaymentOption(
      postFinanceCard.alias,
      postFinanceCard.maskedNumber,
      postFinanceCard.paymentMethod.identifier,
      postFinanceCard.expiryYear,
      postFinanceCard.expiryMonth,
      false
    )

  fun addPaymentMethod(listener: PaymentCallBack) {
    val session = PaymentSession(displayContext, aliasRequest)
    session.setDismissable(false)
    session.addListener(object : ch.datatrans.payment.flow.PaymentProcessListener {
      override fun paymentProcessStateChanged(paymentResult: PaymentSession) {
        when (paymentResult.state) {
          PaymentState.COMPLETED -> {
            val result = paymentResult.result
            listener.onPaymentReceived(
              if (paymentResult.paymentMethod == PaymentMethod.PFCARD) {
                toUpstreamPaymentOption(result as PfCardMethod)
              } else {
                toUpstreamPaymentOption(result as CardData)
              }
            )
          }
          PaymentState.CANCELED -> {
              // Cancellation only closes the session; neither onPaymentReceived nor onError is
              // called, so the caller gets no callback.
              session.finishPayment()
          }
          PaymentState.ERROR -> {
            listener.onError(paymentResult.exception)
          }
          else -> {}
        }
      }
    })
    // Starts the flow after the listener is attached, and results then arrive through
    // paymentProcessStateChanged.
    session.restart()
  }
}
