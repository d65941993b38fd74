package ch.datatrans.payment;

class TimeoutTask implements Runnable {
    final BasePaymentProcessor owner;

    TimeoutTask(BasePaymentProcessor processor) {
        owner = processor;
    }

    public void run() {
        int code = PaymentMethod.controlFlag;
        boolean v = owner.setupKeyStore();
        RedirectResponse response;
        if (v) {
            if (BasePaymentProcessor.getSettings(owner) != null) {
                BasePaymentProcessor.pollStatus(owner);
                if (code == 0) {
                    return;
                }
            }

            if (BasePaymentProcessor.getPendingRequest(owner) != null) {
                BasePaymentProcessor.scheduleCompletion(owner);
                if (code == 0) {
                    return;
                }
            }

            if (BasePaymentProcessor.getSelectedMethod(owner) == null) {
                response = BasePaymentProcessor.getGateway(owner).requestRedirect(BasePaymentProcessor.getRequest(owner), BasePaymentProcessor.getPaymentConfig(owner), BasePaymentProcessor.getAvailableMethods(owner), BasePaymentProcessor.getReference(owner));
                BasePaymentProcessor.setRunning(owner, true);
                BasePaymentProcessor.handleResult(owner, response);
                if (code == 0) {
                    return;
                }
            }

            if (BasePaymentProcessor.getSelectedMethod(owner) instanceof CardPaymentMethod) {
                BasePaymentProcessor.handleRequestWith(owner, BasePaymentProcessor.getRequest(owner), (CardPaymentMethod) BasePaymentProcessor.getSelectedMethod(owner));
                if (code == 0) {
                    return;
                }
            }

            if (BasePaymentProcessor.getSelectedMethod(owner) instanceof CardData) {
                BasePaymentProcessor.storeCardData(owner, (CardData) BasePaymentProcessor.getSelectedMethod(owner));
                BasePaymentProcessor.processCardData(owner, BasePaymentProcessor.getRequest(owner), (CardData) BasePaymentProcessor.getStoredCardData(owner));
                if (code == 0) {
                    return;
                }
            }

            if (BasePaymentProcessor.getSelectedMethod(owner) instanceof AliasOption) {
                BasePaymentProcessor.runQueuedAction(owner);
                if (code == 0) {
                    return;
                }
            }

            if (!BasePaymentProcessor.validateState(owner, BasePaymentProcessor.getSelectedMethod(owner).getPaymentMethod())) {
                BasePaymentProcessor.activateMethod(owner, BasePaymentProcessor.getSelectedMethod(owner));
            }
        }
    }
}
