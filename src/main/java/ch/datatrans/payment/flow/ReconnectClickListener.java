/*
 * Asks PaymentController to reconnect the owner of the network-error dialog task when the button
 * it is attached to is clicked.
 */
package ch.datatrans.payment.flow;

import android.content.DialogInterface;

class ReconnectClickListener implements DialogInterface.OnClickListener {
   final NetworkErrorDialogTask task;

   ReconnectClickListener(NetworkErrorDialogTask task) {
      this.task = task;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      PaymentController.reconnect(this.task.owner);
   }
}
