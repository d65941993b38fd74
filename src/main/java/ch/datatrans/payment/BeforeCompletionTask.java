/*
 * Runnable that first releases the processor's resources; if the processor is suspended it moves
 * it to BEFORE_COMPLETION and notifies the state handlers, and it then starts the completion task.
 */
package ch.datatrans.payment;

class BeforeCompletionTask implements Runnable {
    final BasePaymentProcessor owner;

    BeforeCompletionTask(BasePaymentProcessor processor) {
        owner = processor;
    }

    public void run() {
        owner.releaseResources();
        if (BasePaymentProcessor.accessSuspended(owner)) {
            BasePaymentProcessor.accessSetStatus(owner, PaymentState.BEFORE_COMPLETION);
            BasePaymentProcessor.accessNotifyStateHandlers(owner);
            // With controlFlag zero the suspended path stops here; otherwise it falls through and
            // starts the completion task like the non-suspended case.
            if (PaymentMethod.controlFlag == 0) {
                return;
            }
        }
        BasePaymentProcessor.accessStartCompletionTask(owner);
    }
}
