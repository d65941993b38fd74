/*
 * Reports a page-load timeout to the web view client on whatever thread it is posted to;
 * TimeoutTask posts it to the client's handler. run calls onReceivedError with -8, which is
 * WebViewClient.ERROR_TIMEOUT, a description from STRINGS[1] and an empty failing URL. An
 * exception thrown by that callback is caught and logged as a warning with tag STRINGS[2] and
 * message STRINGS[0] instead of propagating.
 */
package ch.datatrans.payment.flow;

import android.util.Log;

class ErrorNotifyTask implements Runnable {
   private static final String[] STRINGS;
   final TimeoutTask task;

   // Decodes the string table.
   static {
      // The three strings are decoded in turn into slots 0, 1 and 2. stage starts at -1, becomes 0
      // after slot 0 and 1 after slot 1, and the string for slot 2 publishes the array and leaves
      // the loop.
      String[] decoded = new String[3];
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
                  // The constant is picked by position modulo 5; position 3, for example, uses 42.
                  chars[index] = (char) (current ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 40 : 42 : 71 : 50 : 49));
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
                  if (stage == 1) {
                     decoded[slot] = value;
                     STRINGS = decoded;
                     break decode;
                  }
                  decoded[slot] = value;
                  encoded = "";
                  stage = 0;
                  slot = 1;
               } else {
                  decoded[slot] = value;
                  encoded = "";
                  slot = 2;
                  stage = 1;
               }
               break;
            }
            pending = 1;
         }
      }
   }

   ErrorNotifyTask(TimeoutTask task) {
      this.task = task;
   }

   @Override
   public void run() {
      try {
         this.task.client.onReceivedError(DelegatingWebViewClient.getWebView(this.task.client), -8, ErrorNotifyTask.STRINGS[1], "");
      } catch (Exception e) {
         String[] strings = ErrorNotifyTask.STRINGS;
         Log.w(strings[2], strings[0], e);
      }
   }
}
