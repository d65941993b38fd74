package ch.datatrans.payment;

class BeforeCompletionTask implements Runnable {
    final BasePaymentProcessor owner;

    BeforeCompletionTask(BasePaymentProcessor processor) {
        owner = processor;
    }

    public void run() {
        owner.releaseResources();
        if (BasePaymentProcessor.isInitialized(owner)) {
            BasePaymentProcessor.setStatus(owner, PaymentState.BEFORE_COMPLETION);
            BasePaymentProcessor.notifyListenersFor(owner);
            if (PaymentMethod.controlFlag == 0) {
                return;
            }
        }
        BasePaymentProcessor.scheduleCleanupFor(owner);
    }
}
