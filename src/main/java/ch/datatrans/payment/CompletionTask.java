/*
 * Runnable that, unless the config reports ready or the processor is already IN_COMPLETION,
 * switches the state to IN_COMPLETION and notifies the state handlers, then finishes the
 * transaction in every case.
 */
package ch.datatrans.payment;

class CompletionTask implements Runnable {
    final BasePaymentProcessor owner;


    CompletionTask(BasePaymentProcessor processor) {
        owner = processor;
    }

    public void run() {
        // Checking the current state avoids setting IN_COMPLETION again and sending a repeat
        // notification when the processor is already there.
        if (!BasePaymentProcessor.accessConfig(owner).isReady() && BasePaymentProcessor.accessStatus(owner) != PaymentState.IN_COMPLETION) {
            BasePaymentProcessor.accessSetStatus(owner, PaymentState.IN_COMPLETION);
            BasePaymentProcessor.accessNotifyStateHandlers(owner);
        }
        BasePaymentProcessor.accessFinishTransaction(owner);
    }
}
