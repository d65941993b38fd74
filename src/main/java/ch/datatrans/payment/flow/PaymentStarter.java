/*
 * Holds the Context, Gateway configuration and test-mode flag used to begin an in-app payment
 * through the Samsung Pay SDK. BUNDLE_KEY is decoded once in the static block. buildBundle puts
 * the INAPP_PAYMENT service type string under that key in a fresh Bundle and asks the
 * configuration to resolve its label for the test-mode flag.
 */
package ch.datatrans.payment.flow;

import android.content.Context;
import android.os.Bundle;

import ch.datatrans.payment.Gateway;

public class PaymentStarter {
   private static final String BUNDLE_KEY;
   private final Context context;
   private final Gateway config;
   private final boolean testMode;

   // Decodes the bundle key.
   static {
      // Each character is XORed with a constant picked by its position modulo 5, so position 3
      // uses 45 and position 5 wraps back to 41.
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      if (length <= 1 || length > index) {
         do {
            int position = index;
            while (true) {
               char current = chars[index];
               int keyIndex = position % 5;
               chars[index] = (char) (current ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 122 : 45 : 14 : 110 : 41));
               position++;
               if (length != 0) {
                  break;
               }
               index = length;
            }
            index = position;
         } while (length > index);
      }
      BUNDLE_KEY = new String(chars).intern();
   }

   public PaymentStarter(Context context, Gateway config, boolean testMode) {
      this.context = context;
      this.config = config;
      this.testMode = testMode;
   }

   private com.samsung.android.sdk.samsungpay.v2.PartnerInfo buildBundle() {
      new Bundle().putString(BUNDLE_KEY, com.samsung.android.sdk.samsungpay.v2.SpaySdk.ServiceType.INAPP_PAYMENT.toString());
      this.config.resolveLabel(this.testMode);
      throw null;
   }

   public void start(PaymentAction action) {
      this.buildBundle();
      throw null;
   }
}
