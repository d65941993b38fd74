package ch.datatrans.payment;

class CompletionTask implements Runnable {
    final BasePaymentProcessor owner;


    CompletionTask(BasePaymentProcessor processor) {
        owner = processor;
    }

    public void run() {
        if (!BasePaymentProcessor.getPaymentConfig(owner).isReady() && BasePaymentProcessor.getStatusOf(owner) != PaymentState.IN_COMPLETION) {
            BasePaymentProcessor.setStatus(owner, PaymentState.IN_COMPLETION);
            BasePaymentProcessor.notifyListenersFor(owner);
        }
        BasePaymentProcessor.callNetworkStep(owner);
    }
}
