/*
 * Cancels the owner of the network-error dialog task on a click, whichever button index arrives.
 */
package ch.datatrans.payment.flow;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
   final NetworkErrorDialogTask task;

   CancelClickListener(NetworkErrorDialogTask task) {
      this.task = task;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.task.owner.cancel();
   }
}
