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
         DelegatingWebViewClient.cancelTimerOf(this.client);
         if (DelegatingWebViewClient.getCurrentUrlOf(this.client) != null) {
            ErrorNotifyTask task = new ErrorNotifyTask(this);
            DelegatingWebViewClient.getHandlerOf(this.client).post(task);
         }
         return;
      }
   }
}
