/*
 * Runnable that, once the processor's key store is set up, picks the next step of the payment flow
 * from the processor's state. It tries in order: begin a transaction when settings exist, start
 * completion when a request is pending, build a redirect when no method is selected, dispatch a
 * card or card-data request, continue with an alias option, or launch the method's own flow and
 * fall back to processing it directly. With controlFlag zero the first matching step ends the run;
 * otherwise the later checks run too.
 */
package ch.datatrans.payment;

class TimeoutTask implements Runnable {
    final BasePaymentProcessor owner;

    TimeoutTask(BasePaymentProcessor processor) {
        owner = processor;
    }

    public void run() {
        // Read once up front, so every early return below tests the same value.
        int code = PaymentMethod.controlFlag;
        // If key store setup returns false, nothing else in this run happens.
        boolean keyStoreReady = owner.setupKeyStore();
        RedirectResponse response;
        if (keyStoreReady) {
            if (BasePaymentProcessor.accessSettings(owner) != null) {
                BasePaymentProcessor.accessBeginTransaction(owner);
                if (code == 0) {
                    return;
                }
            }

            if (BasePaymentProcessor.accessPendingRequest(owner) != null) {
                BasePaymentProcessor.accessStartCompletion(owner);
                if (code == 0) {
                    return;
                }
            }

            if (BasePaymentProcessor.accessSelectedMethod(owner) == null) {
                // With no selected method, the gateway builds a redirect from the request, config,
                // available methods and merchant reference; the running flag is set before the
                // response is dispatched.
                response = BasePaymentProcessor.accessGateway(owner).createRedirect(BasePaymentProcessor.accessRequest(owner), BasePaymentProcessor.accessConfig(owner), BasePaymentProcessor.accessAvailableMethods(owner), BasePaymentProcessor.accessMerchantReference(owner));
                BasePaymentProcessor.accessSetRunning(owner, true);
                BasePaymentProcessor.accessDispatchResult(owner, response);
                if (code == 0) {
                    return;
                }
            }

            // Checked before CardData and AliasOption, so the order of these tests decides which
            // dispatch a selected method gets.
            if (BasePaymentProcessor.accessSelectedMethod(owner) instanceof CardPaymentMethod) {
                BasePaymentProcessor.accessDispatchNewRequest(owner, BasePaymentProcessor.accessRequest(owner), (CardPaymentMethod) BasePaymentProcessor.accessSelectedMethod(owner));
                if (code == 0) {
                    return;
                }
            }

            // A CardData is also an AliasOption, so with controlFlag zero the return below keeps
            // it from going on to the alias branch.
            if (BasePaymentProcessor.accessSelectedMethod(owner) instanceof CardData) {
                // The selection is stored as the payment method first, and the request is then
                // dispatched with the value read back from the processor.
                BasePaymentProcessor.accessSetPaymentMethod(owner, (CardData) BasePaymentProcessor.accessSelectedMethod(owner));
                BasePaymentProcessor.accessDispatchRequest(owner, BasePaymentProcessor.accessRequest(owner), (CardData) BasePaymentProcessor.accessPaymentMethod(owner));
                if (code == 0) {
                    return;
                }
            }

            if (BasePaymentProcessor.accessSelectedMethod(owner) instanceof AliasOption) {
                BasePaymentProcessor.accessContinueWithSelectedMethod(owner);
                if (code == 0) {
                    return;
                }
            }

            // If the method's own flow is not launched, the processor handles the selected method
            // directly.
            if (!BasePaymentProcessor.accessLaunchMethodFlow(owner, BasePaymentProcessor.accessSelectedMethod(owner).getPaymentMethod())) {
                BasePaymentProcessor.accessProcessMethod(owner, BasePaymentProcessor.accessSelectedMethod(owner));
            }
        }
    }
}
