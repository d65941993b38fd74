/*
 * Wraps another WebViewClient, forwarding every overridden callback to an optional delegate, and
 * adds a page-load timeout and script injection on top. onPageStarted records the loading URL and
 * restarts a one-shot Timer that runs a TimeoutTask. A matching onPageFinished, or an error, auth
 * or SSL callback, cancels that timer. The static accessors let other classes in the package set
 * the delegate, timeout, URL and script, and read the WebView, Handler and current URL. Timer
 * state is guarded by this object's monitor.
 */
package ch.datatrans.payment.flow;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.tls.pinning.DebugFormat;

import java.util.Timer;

class DelegatingWebViewClient extends WebViewClient {

  private Timer timer;
  private String currentUrl;
  private int timeoutMillis;
  private WebViewClient delegate;
  private WebView webView;
  private Handler handler;
  private String scriptSource;
  private int scriptOption;

  private DelegatingWebViewClient(final PaymentWebView checker, WebView webView) {
    this.webView = webView;
    // The no-argument Handler binds to the Looper of the constructing thread, so this client must
    // be created on a thread that has one, normally the UI thread.
    this.handler = new Handler();
  }

  DelegatingWebViewClient(PaymentWebView checker, WebView webView, Placeholder access) {
    this(checker, webView);
  }

  /**
   * Cancelling also nulls the field, so repeated calls are harmless and restartTimer can always
   * call this first.
   */
  private synchronized void cancelTimer() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  /**
   * Only stores the value; a timer already running keeps its old delay until the next
   * restartTimer.
   */
  private synchronized void setTimeoutMillis(int timeoutMillis) {
    this.timeoutMillis = timeoutMillis;
  }

  private void setDelegate(WebViewClient delegate) {
    this.delegate = delegate;
  }

  static void cancelTimer(DelegatingWebViewClient client) {
    client.cancelTimer();
  }

  static void setTimeoutMillis(DelegatingWebViewClient client, int timeoutMillis) {
    client.setTimeoutMillis(timeoutMillis);
  }

  static void setDelegate(DelegatingWebViewClient client, WebViewClient delegate) {
    client.setDelegate(delegate);
  }

  static void setCurrentUrl(DelegatingWebViewClient client, String currentUrl) {
    client.setCurrentUrl(currentUrl);
  }

  static void setScript(DelegatingWebViewClient client, String source, int option) {
    client.setScript(source, option);
  }

  private void setCurrentUrl(String currentUrl) {
    this.currentUrl = currentUrl;
    // Setting the URL starts the timeout at once, the same as a page-start callback would.
    restartTimer();
  }

  private void setScript(String source, int option) {
    scriptSource = source;
    scriptOption = option;
  }

  // equal, or the same URL followed by a fragment
  private boolean urlMatches(String urlA, String urlB) {
    // The charAt is reached only when urlB is strictly longer than urlA, so it never indexes past
    // urlB; for urlA "a/p", "a/p#top" matches but "a/p2" does not.
    return urlA != null && urlB != null && (urlA.equals(urlB) || urlB.startsWith(urlA) && urlB.charAt(urlA.length()) == '#');
  }

  static String getCurrentUrl(DelegatingWebViewClient client) {
    return client.currentUrl;
  }

  private synchronized void restartTimer() {
    cancelTimer();
    // A timeout of zero or less disables the watchdog; the old timer is still cancelled.
    if (timeoutMillis > 0) {
      timer = new Timer();
      // The task runs once, timeoutMillis after the latest page start, on the Timer's own thread
      // rather than the UI thread.
      timer.schedule(new TimeoutTask(this), timeoutMillis);
    }
  }

  static WebView getWebView(DelegatingWebViewClient client) {
    return client.webView;
  }

  private WebViewClient getDelegate() {
    return delegate;
  }

  static Handler getHandler(DelegatingWebViewClient client) {
    return client.handler;
  }

  static WebViewClient getDelegate(DelegatingWebViewClient client) {
    return client.getDelegate();
  }

  @Override
  public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
    // The field is read once into a local so a concurrent setDelegate(null) between the check and
    // the call cannot cause a NullPointerException; the same pattern recurs in every forwarding
    // method.
    WebViewClient delegate = this.delegate;
    if (delegate != null) {
      delegate.doUpdateVisitedHistory(view, url, isReload);
    }
  }

  @Override
  public void onFormResubmission(WebView view, Message dontResend, Message resend) {
    WebViewClient delegate = this.delegate;
    if (delegate != null) {
      delegate.onFormResubmission(view, dontResend, resend);
    }
  }

  @Override
  public void onLoadResource(WebView view, String url) {
    WebViewClient delegate = this.delegate;
    if (delegate != null) {
      delegate.onLoadResource(view, url);
    }
  }

  private final static String jsPrefix;

  // each character is XOR-ed with a key that repeats every five characters
  static {
    char[] chars = "".toCharArray();
    int pos = 0;
    do {
      int key;
      switch (pos % 5) {
        case 0:
          key = 13;
          break;
        case 1:
          key = 72;
          break;
        case 2:
          key = 86;
          break;
        case 3:
          key = 44;
          break;
        default:
          key = 76;
          break;
      }
      chars[pos] = (char) (chars[pos] ^ key);
      pos++;
    } while (pos < chars.length);
    jsPrefix = new String(chars).intern();
  }

  @Override
  @SuppressLint("NewApi")
  public synchronized void onPageFinished(WebView view, String url) {
    // Only the finish of the URL being timed, or of that URL plus a fragment, stops the watchdog;
    // finishes of other frames or pages leave it running.
    if (urlMatches(currentUrl, url)) {
      currentUrl = null;
      cancelTimer();
    }
    if (scriptSource != null) {
      // The second value passed to formatRatio is scriptOption again on KitKat and later; on older
      // versions it is the view width in density-independent pixels, for example 1080 px / 3.0
      // density gives 360.0.
      String script = DebugFormat.formatRatio(scriptOption, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) ? scriptOption : (webView.getWidth() / webView.getContext().getResources().getDisplayMetrics().density), scriptSource);
      // Before KitKat there is no evaluateJavascript, so the script is run by loading it as a URL
      // prefixed with jsPrefix.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
        webView.loadUrl(jsPrefix + script);
      } else {
        webView.evaluateJavascript(script, null);
      }
    }
    WebViewClient delegate = this.delegate;
    if (delegate != null) {
      delegate.onPageFinished(view, url);
    }
  }

  @Override
  public synchronized void onPageStarted(WebView view, String url, Bitmap favicon) {
    currentUrl = url;
    restartTimer();
    WebViewClient delegate = this.delegate;
    if (delegate != null) {
      delegate.onPageStarted(view, url, favicon);
    }
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    cancelTimer();
    // Stops the wrapped webView field, not the view argument, so loading halts before the delegate
    // sees the error.
    webView.stopLoading();
    WebViewClient delegate = this.delegate;
    if (delegate != null) {
      delegate.onReceivedError(view, errorCode, description, failingUrl);
    }
  }

  @Override
  public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
    cancelTimer();
    WebViewClient delegate = this.delegate;
    if (delegate != null) {
      delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
    }
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    cancelTimer();
    WebViewClient delegate = this.delegate;
    if (delegate != null) {
      delegate.onReceivedSslError(view, handler, error);
    }
  }

  @Override
  public void onScaleChanged(WebView view, float oldScale, float newScale) {
    WebViewClient delegate = this.delegate;
    if (delegate != null) {
      delegate.onScaleChanged(view, oldScale, newScale);
    }
  }

  @Override
  public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
    WebViewClient delegate = this.delegate;
    if (delegate != null) {
      delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
    }
  }

  @Override
  public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
    WebViewClient delegate = this.delegate;
    if (delegate != null) {
      delegate.onUnhandledKeyEvent(view, event);
    }
  }

  @Override
  public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
    WebViewClient delegate = this.delegate;
    // With no delegate this returns false, so the WebView handles the key or URL itself.
    return delegate != null && delegate.shouldOverrideKeyEvent(view, event);
  }

  @Override
  public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
    WebViewClient delegate = this.delegate;
    return delegate != null && delegate.shouldOverrideUrlLoading(view, url);
  }
}
