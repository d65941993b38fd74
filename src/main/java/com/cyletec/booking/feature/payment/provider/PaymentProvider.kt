package com.cyletec.booking.feature.payment.provider

import android.content.Context
import ch.datatrans.payment.AliasPaymentMethodCreditCard
import ch.datatrans.payment.AliasPaymentMethodPostFinanceCard
import ch.datatrans.payment.g_2
import ch.datatrans.payment.m_2
import ch.datatrans.payment.p
import ch.datatrans.payment.r
import ch.datatrans.payment.flow.b_2
import ch.datatrans.payment.flow.i_2
import com.cyletec.upstream.model.UpstreamPaymentOption

/**
 * Each addPaymentMethod call opens a new session from the same request, and the outcome reaches
 * the caller only through PaymentCallBack.
 */
class PaymentProvider(context: Context) {
  private val displayContext = b_2(ResourceProvider(), context)
  private val aliasRequest = g_2(MERCHANT_ID, CURRENCY, paymentMethods)

  interface PaymentCallBack {
    fun onPaymentReceived(paymentOption: UpstreamPaymentOption)
    fun onError(throwable: Throwable)
  }

  companion object {
    val paymentMethods = listOf(
      m_2.a(p.MASTERCARD),
      m_2.a(p.VISA),
      m_2.a(p.DINERS),
      m_2.a(p.AMEX),
      m_2.a(p.PFCARD)
    )

    /**
     * Merchant ID for the payment service.
     */
    private const val MERCHANT_ID = "YOUR_MERCHANT_ID"
    const val CURRENCY = "CHF"
  }

  private fun toUpstreamPaymentOption(cardData: AliasPaymentMethodCreditCard) =
    UpstreamPaymentOption(
      id = cardData.b(),
      paymentMethod = cardData.e(),
      cardType = cardData.a().identifier,
      expYear = cardData.d(),
      expMonth = cardData.c(),
    )

  private fun toUpstreamPaymentOption(postFinanceCard: AliasPaymentMethodPostFinanceCard) =
    UpstreamPaymentOption(
      id = postFinanceCard.b(),
      paymentMethod = postFinanceCard.e(),
      cardType = postFinanceCard.a().identifier,
      expYear = postFinanceCard.d(),
      expMonth = postFinanceCard.c(),
    )

  fun addPaymentMethod(listener: PaymentCallBack) {
    val session = i_2(displayContext, aliasRequest)
    session.a(false)
    session.a(object : ch.datatrans.payment.z.g_2 {
      override fun paymentProcessStateChanged(paymentResult: i_2) {
        // Any state other than these three is ignored.
        when (paymentResult.e()) {
          r.COMPLETED -> {
            val result = paymentResult.b()
            listener.onPaymentReceived(
              if (paymentResult.d() == p.PFCARD) {
                toUpstreamPaymentOption(result as AliasPaymentMethodPostFinanceCard)
              } else {
                toUpstreamPaymentOption(result as AliasPaymentMethodCreditCard)
              }
            )
          }
          // Cancelling calls neither onPaymentReceived nor onError, so the caller gets no callback
          // for this outcome.
          r.CANCELED -> {
              session.a()
          }
          r.ERROR -> {
            listener.onError(paymentResult.c())
          }
        }
      }
    })
    session.f()
  }
}
