/*
 * Lets the back key close the network-error dialog. Key code 4 is KeyEvent.KEYCODE_BACK, and only
 * when the owning task has showCancel set does the listener dismiss the dialog, cancel the task's
 * owner and consume the key; any other case returns false.
 */
package ch.datatrans.payment.flow;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
   final Dialog dialog;
   final NetworkErrorDialogTask owner;

   BackKeyListener(NetworkErrorDialogTask owner, Dialog dialog) {
      this.owner = owner;
      this.dialog = dialog;
   }

   @Override
   public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
      boolean handled = false;
      if(keyCode == 4 && this.owner.showCancel) {
         SafeUiUtils.dismissSafely(this.dialog);
         this.owner.owner.cancel();
         handled = true;
      }

      return handled;
   }
}
