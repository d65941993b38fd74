/*
 * Watches the payment WebView and turns navigation events into controller actions. Resource loads
 * for wallet or external payment methods stop the page and hand off to the matching launch method.
 * Page starts either dispatch a result URL to the controller's URL handler or show the loading
 * state. Page finishes hide it and focus the view. Load and SSL errors are reported to the
 * controller as exceptions. Page start and finish run under the controller's monitor and do
 * nothing further once transactionComplete is set.
 */
package ch.datatrans.payment.flow;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ch.datatrans.payment.PaymentMethod;

import java.util.HashMap;

import javax.net.ssl.SSLException;

class PaymentWebViewClient extends WebViewClient {
  final PaymentController controller;

  private PaymentWebViewClient(PaymentController controller) {
    this.controller = controller;
  }

  PaymentWebViewClient(PaymentController controller, Placeholder access) {
    this(controller);
  }

  private void abortLoading(WebView view) {
    // The flag is set before stopping, so code that later sees the stop can tell it was a
    // deliberate hand-off.
    controller.transactionAborted = true;
    view.stopLoading();
  }

  @Override
  public void onLoadResource(WebView view, String url) {
    if (controller.hasPaymentMethod(url)) {
      PaymentMethod method = controller.getPaymentMethod(url);
      // Wallet methods are checked first, so they never reach the external-method branch below.
      if (method == PaymentMethod.TWINT || method == PaymentMethod.SAMSUNG_PAY
          || method == PaymentMethod.GOOGLE_PAY) {
        abortLoading(view);
        controller.launchWalletPayment(method);
        return;
      }
      // Methods that are neither wallet nor external leave the page loading normally.
      if (controller.isExternalMethod(method)) {
        abortLoading(view);
        if (method == PaymentMethod.PAYPAL) {
          controller.launchPayPal(method);
          return;
        }
        controller.launchExternalMethod(method);
      }
    }
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    synchronized (controller) {
      if (PaymentWebView.isPaymentUrl(url) && !controller.transactionComplete) {
        controller.setLoading(false);
        view.requestFocusFromTouch();
      }
    }
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon) {
    synchronized (controller) {
      if (!controller.transactionComplete) {
        // A result URL is stopped before it loads and dispatched to the URL handler instead; only
        // other payment URLs toggle the loading indicator.
        if (controller.getUrlInterceptor().isResultUrl(url)) {
          abortLoading(view);
          controller.getUrlHandler().dispatch(url, controller);
        } else if (PaymentWebView.isPaymentUrl(url)) {
          controller.setLoading(true);
        }
      }
    }
  }

  private final static String[] strings;

  // each character is XOR-ed with a key that repeats every five characters
  static {
    String[] encoded = {"", ""};
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      int pos = 0;
      do {
        int key;
        switch (pos % 5) {
          case 0:
            key = 57;
            break;
          case 1:
            key = 3;
            break;
          case 2:
            key = 68;
            break;
          case 3:
            key = 40;
            break;
          default:
            key = 23;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
        pos++;
      } while (pos < chars.length);
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    view.stopLoading();
    if (!controller.transactionComplete) {
      controller.setLoading(false);
      view.loadUrl(strings[1]);
      // Error code -11 is WebViewClient.ERROR_FAILED_SSL_HANDSHAKE, so handshake failures are
      // reported as SSLException and all other codes go through createLoadError.
      controller.handleLoadError(errorCode == -11 ? new SSLException(description) : controller.createLoadError(description), new HashMap<>(), null);
    }
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    // Cancelling the handler refuses the certificate so the load does not proceed, and the error
    // is reported whether or not the transaction is complete.
    handler.cancel();
    controller.handleSslError(new SSLException(strings[0] + error.toString()), new HashMap<>(), null);
  }
}
