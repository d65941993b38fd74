/*
 * Dialog bound to a PaymentController. Pressing back cancels the controller instead of running
 * Dialog's default back handling, because super.onBackPressed is never called.
 */
package ch.datatrans.payment.flow;

import android.app.Dialog;
import android.content.Context;

class PaymentDialog extends Dialog {
   final PaymentController controller;

   PaymentDialog(Host host, Context context, int theme, PaymentController controller) {
      super(context, theme);
      this.controller = controller;
   }

   @Override
   public void onBackPressed() {
      this.controller.cancel();
   }
}
