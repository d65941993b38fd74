/*
 * Timer callback for the web view client's page-load timeout. Under the client's lock, it cancels
 * the client's timer. Only while a current URL is recorded does it post an ErrorNotifyTask to the
 * client's handler, so the error is reported off the timer thread.
 */
package ch.datatrans.payment.flow;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
   final DelegatingWebViewClient client;

   TimeoutTask(DelegatingWebViewClient client) {
      this.client = client;
   }

   @Override
   public void run() {
      synchronized (this.client) {
         DelegatingWebViewClient.cancelTimer(this.client);
         if (DelegatingWebViewClient.getCurrentUrl(this.client) != null) {
            ErrorNotifyTask task = new ErrorNotifyTask(this);
            DelegatingWebViewClient.getHandler(this.client).post(task);
         }
         return;
      }
   }
}
