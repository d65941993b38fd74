package ch.datatrans.payment.flow;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class PaymentTaskListener implements OnCompleteListener<Boolean> {
  final TaskResultHandler owner;
  final PaymentCallback callback;

  PaymentTaskListener(TaskResultHandler owner, PaymentCallback callback) {
    this.owner = owner;
    this.callback = callback;
  }

  @Override
  public void onComplete(Task<Boolean> task) {
    owner.forwardResult(task, callback);
  }
}
