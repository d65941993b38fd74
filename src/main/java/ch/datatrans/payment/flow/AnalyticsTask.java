/*
 * Sends one analytics event to the Magnes SDK when run. It builds a one-entry map holding
 * eventValue under KEY and submits it with the controller's host context, the controller's session
 * key and the UNKNOWN source, then calls flush on the same SDK instance. KEY is decoded once in
 * the static block, so every task uses the same interned key.
 */
package ch.datatrans.payment.flow;

import java.util.HashMap;
import java.util.Map;

class AnalyticsTask implements Runnable {
   private static final String KEY;
   final PaymentController controller;
   final String eventValue;

   // Decodes the map key.
   static {
      // Each character is XORed with one of five constants chosen by its position modulo 5; for
      // example, position 7 gives 7 % 5 = 2 and so the constant 54.
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      if (length <= 1 || length > index) {
         do {
            int position = index;
            while (true) {
               char current = chars[index];
               int keyIndex = position % 5;
               chars[index] = (char) (current ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 89 : 19 : 54 : 99 : 39));
               position++;
               if (length != 0) {
                  break;
               }
               index = length;
            }
            index = position;
         } while (length > index);
      }
      KEY = new String(chars).intern();
   }

   AnalyticsTask(PaymentController controller, String eventValue) {
      this.controller = controller;
      this.eventValue = eventValue;
   }

   @Override
   public void run() {
      Map<String, Object> data = new HashMap<>();
      data.put(KEY, this.eventValue);
      lib.android.paypal.com.magnessdk.MagnesSDK.getInstance().collectAndSubmit(PaymentController.getHost(this.controller).getContext(), lib.android.paypal.com.magnessdk.MagnesSource.UNKNOWN, PaymentController.getSessionKey(this.controller), data);
      lib.android.paypal.com.magnessdk.MagnesSDK.getInstance().flush();
   }
}
