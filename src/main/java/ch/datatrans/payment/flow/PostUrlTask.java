/*
 * Loads a URL with a POST body in the controller's web view. On first use it creates that web view
 * and hands it to the host to show. Before each post it reports the task's key and code to the web
 * view.
 */
package ch.datatrans.payment.flow;

class PostUrlTask
extends SafeRunnable {
  final int code;
  final byte[] body;
  final String key;
  final PaymentController owner;
  final String url;

  PostUrlTask(PaymentController paymentController, String key, int code, String url, byte[] body) {
    this.owner = paymentController;
    this.key = key;
    this.code = code;
    this.url = url;
    this.body = body;
  }

  @Override
  public void doWork() {
    // Creates the view lazily, so later tasks reuse the same instance.
    if (PaymentController.getWebView(this.owner) == null) {
      PaymentController paymentController = this.owner;
      PaymentController.setWebView(paymentController, PaymentController.createWebView(paymentController));
      PaymentController.getHost(this.owner).show(PaymentController.getWebView(this.owner));
    }
    PaymentController.getWebView(this.owner).reportErrorMessage(this.key, this.code);
    PaymentController.getWebView(this.owner).postUrl(this.url, this.body);
  }
}
