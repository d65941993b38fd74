/*
 * Builds a lookup table from each PaymentMethod ordinal to a switch index of 1 to 5 for five card
 * types, leaving every other method at 0; each assignment has its own try, so a constant missing
 * at run time skips only that entry.
 */
package ch.datatrans.payment.flow;

import ch.datatrans.payment.PaymentMethod;

class CardTypeOrdinals {
  /**
   * Sized to the enum so that any ordinal is a valid index; slots never assigned stay 0.
   */
  static final int[] ordinals = new int[PaymentMethod.values().length];

  static {
    try {
      CardTypeOrdinals.ordinals[PaymentMethod.VISA.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try {
      CardTypeOrdinals.ordinals[PaymentMethod.MASTERCARD.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try {
      CardTypeOrdinals.ordinals[PaymentMethod.AMEX.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
    try {
      CardTypeOrdinals.ordinals[PaymentMethod.JCB.ordinal()] = 4;
    }
    catch (NoSuchFieldError e) {}
    try {
      CardTypeOrdinals.ordinals[PaymentMethod.DISCOVER.ordinal()] = 5;
    }
    catch (NoSuchFieldError e) {}
  }
}
