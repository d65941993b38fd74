/*
 * Supplies, for a given Context, the cancel and retry button texts, the message and title of the
 * network-error dialog, and the network indicator message.
 */
package ch.datatrans.payment.flow;

import android.content.Context;

public interface NetworkErrorTexts {
   String getNWErrorButtonCancelText(Context context);

   String getNWErrorButtonRetryText(Context context);

   String getNWErrorDialogMessageText(Context context);

   String getNWErrorDialogTitleText(Context context);

   String getNWIndicatorMessageText(Context context);
}
