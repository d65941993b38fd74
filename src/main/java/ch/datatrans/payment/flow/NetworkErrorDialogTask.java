/*
 * Shows a modal network-error dialog whose texts come from the controller host's listener. It
 * always has a retry button and, when showCancel is set, also a cancel button. Because it runs as
 * a SafeRunnable, an exception while building or showing the dialog is logged instead of thrown.
 * Back-key presses go to BackKeyListener, which is given the created dialog.
 */
package ch.datatrans.payment.flow;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import ch.datatrans.payment.PaymentMethodWrapper;

class NetworkErrorDialogTask
extends SafeRunnable {
  final PaymentController owner;
  final boolean showCancel;

  NetworkErrorDialogTask(PaymentController paymentController, boolean showCancel) {
    this.owner = paymentController;
    this.showCancel = showCancel;
  }

  @Override
  public void doWork() {
    int state = Host.flag;
    Context context = PaymentController.getHost(this.owner).getContext();
    NetworkErrorTexts networkErrorTexts = PaymentController.getHost(this.owner).getListener();
    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setTitle(networkErrorTexts.getNWErrorDialogTitleText(context));
    String message = this.showCancel ? networkErrorTexts.getNWErrorDialogMessageText(context) : networkErrorTexts.getNWErrorDialogMessageText(context);
    if (this.showCancel && state != 0) {
      PaymentMethodWrapper.debugMode ^= true;
      message = networkErrorTexts.getNWErrorDialogMessageText(context);
    }
    builder.setMessage(message);
    builder.setPositiveButton(networkErrorTexts.getNWErrorButtonRetryText(context), new ReconnectClickListener(this));
    if (this.showCancel) {
      builder.setNegativeButton(networkErrorTexts.getNWErrorButtonCancelText(context), new CancelClickListener(this));
    }
    Dialog dialog = builder.create();
    dialog.setOnKeyListener(new BackKeyListener(this, dialog));
    // Stops a tap outside the dialog from closing it, so the user has to use a button or the back
    // key.
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
  }
}
