/*
 * Maps each TwintPayResult ordinal to a small code read by TwintResultHandler: success 1, error 2,
 * app not installed 3, invalid code format 4, null result handler 5. Each try catches
 * NoSuchFieldError, so a constant missing at runtime leaves its slot at the default 0.
 */
package ch.datatrans.payment.flow;

class CodeMapping {
   static final int[] RESULT_ORDINALS = new int[ch.twint.payment.sdk.TwintPayResult.values().length];

   static {
      try {
         RESULT_ORDINALS[ch.twint.payment.sdk.TwintPayResult.TW_B_SUCCESS.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         RESULT_ORDINALS[ch.twint.payment.sdk.TwintPayResult.TW_B_ERROR.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         RESULT_ORDINALS[ch.twint.payment.sdk.TwintPayResult.TW_B_APP_NOT_INSTALLED.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         RESULT_ORDINALS[ch.twint.payment.sdk.TwintPayResult.TW_T_CODE_FORMAT_INVALID.ordinal()] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         RESULT_ORDINALS[ch.twint.payment.sdk.TwintPayResult.TW_ANDROID_RESULT_HANDLER_IS_NULL.ordinal()] = 5;
      } catch (NoSuchFieldError e) {}
   }
}
