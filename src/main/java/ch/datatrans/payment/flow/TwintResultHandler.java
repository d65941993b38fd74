/*
 * Launches the TWINT app for a code and turns its TwintPayResult into an outcome on the
 * PaymentController. The controller is kept in a static field, so each construction replaces it
 * and every instance reports to the most recently supplied controller. The API object is built
 * from the given config, or with the default constructor when config is null.
 */
package ch.datatrans.payment.flow;

import android.app.Activity;

import ch.datatrans.payment.AliasRegistration;
import ch.datatrans.payment.AppNotInstalledException;
import ch.datatrans.payment.PaymentMethod;

class TwintResultHandler implements ch.twint.payment.sdk.TwintResultListener {
   static PaymentController controller;
   private static final String MESSAGE;
   ch.twint.payment.sdk.Twint twintApi;

   // Decodes the error message.
   static {
      // Characters are XORed with a constant chosen by position modulo 5; position 4, for example,
      // uses 67.
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      if (length <= 1 || length > index) {
         do {
            int position = index;
            while (true) {
               char current = chars[index];
               int keyIndex = position % 5;
               chars[index] = (char) (current ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 67 : 46 : 69 : 100 : 120));
               position++;
               if (length != 0) {
                  break;
               }
               index = length;
            }
            index = position;
         } while (length > index);
      }
      MESSAGE = new String(chars).intern();
   }

   TwintResultHandler(PaymentController controller, ch.twint.payment.sdk.TwintConfig config) {
      TwintResultHandler.controller = controller;
      if(config != null) {
         this.twintApi = ch.twint.payment.sdk.Twint.withConfig(config);
         if (Host.flag == 0) {
            return;
         }
      }
      this.twintApi = new ch.twint.payment.sdk.Twint();
   }

   void launchApp(Activity activity, String code) {
      // This handler is passed as the result listener, so the app's answer arrives in onResult;
      // openInstallPage passes it the same way.
      this.twintApi.payWithCode(code, this, activity);
   }

   @Override
   public void onResult(ch.twint.payment.sdk.TwintPayResult result) {
      int flag = Host.flag;
      // 1: success, 2: error, 3: app not installed, anything else is reported with its ordinal
      int code = CodeMapping.RESULT_ORDINALS[result.ordinal()];
      unhandled: {
         notInstalled: {
            // Code 0, which CodeMapping leaves for an unmapped constant, falls through like codes
            // 4 and 5 to the registration branch.
            if (code != 1) {
               if (code != 2) {
                  if (code != 3) {
                     break unhandled;
                  }
                  break notInstalled;
               }
            } else {
               controller.onSuccess();
               if (flag == 0) {
                  return;
               }
            }
            controller.setException((Exception) null);
            if (flag == 0) {
               return;
            }
         }
         controller.setException(new AppNotInstalledException());
         if (flag == 0) {
            return;
         }
      }
      // For TW_T_CODE_FORMAT_INVALID the mapped code is 4, yet the number stored here is
      // result.ordinal(), not 4.
      AliasRegistration registration = new AliasRegistration(MESSAGE, result.ordinal(), PaymentMethod.TWINT);
      controller.setAliasRegistration(registration);
   }

   void openInstallPage(Activity activity, String code) {
      this.twintApi.openInstallPage(code, this, activity);
   }
}
