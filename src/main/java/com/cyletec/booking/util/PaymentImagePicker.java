package com.cyletec.booking.util;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * Provide Cloudinary's url of the Payment method logo based on a given payment method type.
 */
public final class PaymentImagePicker {
  private final static String CLOUDINARY_URL_FORMAT =
      "https://res.cloudinary.com/sample-account/sample-app/payment_methods/%s.png";

  public static final PaymentImagePicker INSTANCE = new PaymentImagePicker();

  private PaymentImagePicker() {
  }

  @NonNull
  public String getCloudinaryUrl(@NonNull String paymentMethodType) {
    // Locale.ENGLISH keeps formatting independent of the device locale. The type is inserted
    // verbatim, not URL-encoded, so "card" yields "…/payment_methods/card.png".
    return String.format(Locale.ENGLISH, CLOUDINARY_URL_FORMAT, paymentMethodType);
  }
}
