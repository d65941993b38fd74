/*
 * Runnable that hides the progress indicator and then reports a connection failure to the
 * processor, passing true.
 */
package ch.datatrans.payment;

class ConnectTask implements Runnable {
    final BasePaymentProcessor owner;

    ConnectTask(BasePaymentProcessor processor) {
        owner = processor;
    }

    public void run() {
        BasePaymentProcessor.accessShowProgress(owner, false);
        BasePaymentProcessor.accessNotifyConnectionFailure(owner, true);
    }
}
