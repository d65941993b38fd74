/*
 * Runs one gateway token request for a BasePaymentProcessor and writes the outcome back through
 * the processor's static access methods. Without settings it requests a TWINT settlement from the
 * processor's request and config; with settings it requests initialization using the config
 * extras.
 */
package ch.datatrans.payment;

class PaymentTask implements Runnable {
    final BasePaymentProcessor master;

    PaymentTask(BasePaymentProcessor master) {
        this.master = master;
    }

    @Override
    public void run() {
        // Progress is turned on before any gateway call; within this method it is turned off again
        // only in the failure handlers.
        BasePaymentProcessor.accessShowProgress(this.master, true);
        try {
            if (BasePaymentProcessor.accessSettings(this.master) == null) {
                TokenResponse tokenResp = BasePaymentProcessor.accessGateway(this.master).requestSettlement(
                        BasePaymentProcessor.accessRequest(this.master),
                        PaymentMethod.TWINT, BasePaymentProcessor.accessConfig(this.master));
                // Parameters and the token are stored before the callback, so onSessionToken can
                // already read them from the processor.
                BasePaymentProcessor.accessExtraParams(this.master).putAll(tokenResp.getParams());
                BasePaymentProcessor.accessSetTransactionId(this.master, tokenResp.getToken());
                this.master.onSessionToken(tokenResp.getPaymentMethod());
            } else {
                TokenResponse tokenResp = BasePaymentProcessor.accessGateway(this.master).requestInitialization(
                        BasePaymentProcessor.accessSettings(this.master),
                        BasePaymentProcessor.accessConfig(this.master).getExtras());
                BasePaymentProcessor.accessExtraParams(this.master).putAll(tokenResp.getParams());
                BasePaymentProcessor.accessSetTransactionId(this.master, tokenResp.getToken());
                this.master.onSessionUpdate(tokenResp.getPaymentMethod());
                // The TWINT-selected flag is set only on the initialization path, after
                // onSessionUpdate has run.
                BasePaymentProcessor.accessSetTwintSelected(this.master, true);
            }
        } catch (NetworkException e) {
            BasePaymentProcessor.accessShowProgress(this.master, false);
            BasePaymentProcessor.accessNotifyConnectionFailure(this.master, true);
        } catch (Exception e) {
            BasePaymentProcessor.accessShowProgress(this.master, false);
            BasePaymentProcessor.accessReportError(this.master, e);
        }
    }
}
