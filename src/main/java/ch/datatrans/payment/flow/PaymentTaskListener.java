/*
 * Adapts a Play Services Task completion to TaskResultHandler by passing the finished task, its
 * owner and the ReadyCallback to deliverResult.
 */
package ch.datatrans.payment.flow;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class PaymentTaskListener implements OnCompleteListener<Boolean> {
  final TaskResultHandler owner;
  final ReadyCallback callback;

  PaymentTaskListener(TaskResultHandler owner, ReadyCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public void onComplete(Task<Boolean> task) {
    TaskResultHandler.deliverResult(owner, task, callback);
  }
}
