/*
 * WebView that keeps a DelegatingWebViewClient installed as its platform client. setWebViewClient
 * and getWebViewClient are redirected to the wrapper's delegate, so callers set and read their own
 * client while the wrapper stays installed. loadUrl records a URL matching either decoded prefix
 * as the wrapper's current URL before loading. stopLoading cancels the wrapper's timer before
 * stopping, and the two report methods pass their values on to the wrapper.
 */
package ch.datatrans.payment.flow;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class PaymentWebView extends WebView {
   private static final String[] PREFIXES;
   /**
    * The wrapper receives this view twice and no delegate; a caller's client is attached later
    * through setWebViewClient.
    */
   private DelegatingWebViewClient client = new DelegatingWebViewClient(this, this, null);

   // Decodes the URL prefixes.
   static {
      // Two passes: the first fills slot 0 and moves stage to 0, and the second fills slot 1 and
      // publishes PREFIXES.
      String[] decoded = new String[2];
      String encoded = "";
      int stage = -1;
      int slot = 0;
      decode:
      while (true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         int index = 0;
         int pending;
         if (length <= 1) {
            pending = 1;
         } else {
            pending = 0;
         }
         while (true) {
            if (pending != 0) {
               int position = index;
               while (true) {
                  char current = chars[index];
                  int keyIndex = position % 5;
                  chars[index] = (char) (current ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 108 : 67 : 104 : 37 : 88));
                  position++;
                  if (length != 0) {
                     break;
                  }
                  index = length;
               }
               index = position;
               pending = 0;
               continue;
            }
            if (length <= index) {
               String value = new String(chars).intern();
               if (stage != 0) {
                  decoded[slot] = value;
                  encoded = "";
                  stage = 0;
                  slot = 1;
                  break;
               }
               decoded[slot] = value;
               PREFIXES = decoded;
               break decode;
            }
            pending = 1;
         }
      }
   }

   public PaymentWebView(Context context) {
      super(context);
      // super is needed here because the overridden setWebViewClient only stores a delegate and
      // would never install the wrapper itself.
      super.setWebViewClient(this.client);
   }

   static boolean isPaymentUrl(String url) {
      // null is never a payment URL; for any other value, a match on either prefix is enough.
      return url != null && (url.startsWith(PREFIXES[0]) || url.startsWith(PREFIXES[1]));
   }

   void reportErrorCode(int code) {
      DelegatingWebViewClient.setTimeoutMillis(this.client, code);
   }

   void reportErrorMessage(String message, int code) {
      DelegatingWebViewClient.setScript(this.client, message, code);
   }

   @Override
   public WebViewClient getWebViewClient() {
      return DelegatingWebViewClient.getDelegate(this.client);
   }

   @Override
   public void loadData(String data, String mimeType, String encoding) {
      super.loadData(data, mimeType, encoding);
   }

   @Override
   public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
      super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
   }

   @Override
   public void loadUrl(String url) {
      // Other URLs load without touching the recorded current URL, which TimeoutTask checks before
      // reporting a timeout.
      if(isPaymentUrl(url)) {
         DelegatingWebViewClient.setCurrentUrl(this.client, url);
      }

      super.loadUrl(url);
   }

   @Override
   public void setWebViewClient(WebViewClient delegate) {
      DelegatingWebViewClient.setDelegate(this.client, delegate);
   }

   @Override
   public void stopLoading() {
      // The timer is cancelled first so a pending timeout does not fire for a load that is being
      // stopped.
      DelegatingWebViewClient.cancelTimer(this.client);
      super.stopLoading();
   }
}
