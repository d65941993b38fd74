package ch.datatrans.payment;

class PaymentTask implements Runnable {
    final BasePaymentProcessor master;

    PaymentTask(BasePaymentProcessor master) {
        this.master = master;
    }

    @Override
    public void run() {
        BasePaymentProcessor.updateLoading(this.master, true);
        try {
            if (BasePaymentProcessor.getSettings(this.master) == null) {
                TokenResponse tokenResp = BasePaymentProcessor.getGateway(this.master).requestToken(
                        BasePaymentProcessor.getRequest(this.master),
                        PaymentMethod.TWINT, BasePaymentProcessor.getPaymentConfig(this.master));
                BasePaymentProcessor.getExtraParams(this.master).putAll(tokenResp.getParams());
                BasePaymentProcessor.setReference(this.master, tokenResp.getToken());
                this.master.startTransaction(tokenResp.getPaymentMethod());
            } else {
                TokenResponse tokenResp = BasePaymentProcessor.getGateway(this.master).requestTokenForSettings(
                        BasePaymentProcessor.getSettings(this.master),
                        BasePaymentProcessor.getPaymentConfig(this.master).getTokenParameter());
                BasePaymentProcessor.getExtraParams(this.master).putAll(tokenResp.getParams());
                BasePaymentProcessor.setReference(this.master, tokenResp.getToken());
                this.master.resumeTransaction(tokenResp.getPaymentMethod());
                BasePaymentProcessor.setTwintSelected(this.master, true);
            }
        } catch (NetworkException e) {
            BasePaymentProcessor.updateLoading(this.master, false);
            BasePaymentProcessor.finishProcessing(this.master, true);
        } catch (Exception e2) {
            BasePaymentProcessor.updateLoading(this.master, false);
            BasePaymentProcessor.failWith(this.master, e2);
        }
    }
}
