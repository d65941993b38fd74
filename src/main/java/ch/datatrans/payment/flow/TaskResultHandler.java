/*
 * Checks whether Google Pay can be used. checkReadiness builds a readiness JSON from the
 * payment-method bundle, converts it to an IsReadyToPayRequest and sends it through a payments
 * client created for the activity and test mode. The asynchronous answer is attached to a
 * PaymentTaskListener holding this handler and the callback. The static deliverResult forwards to
 * handleResult, which passes the task's boolean to the callback, or false on an ApiException.
 */
package ch.datatrans.payment.flow;

import android.app.Activity;
import android.util.Log;

import ch.datatrans.payment.PaymentMethodBundle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.IsReadyToPayRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskResultHandler {
   private static final String[] STRINGS;
   private final Activity activity;
   private final GooglePayRequestBuilder client;
   private final boolean testMode;

   // Decodes the string table.
   static {
      // Same staged decoding as the other tables: slots 0, 1 and 2 in turn, with the constant
      // chosen by position modulo 5 (position 4 uses 110).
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
                  chars[index] = (char) (current ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 110 : 105 : 14 : 28 : 99));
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

   public TaskResultHandler(PaymentMethodBundle bundle, Activity activity, boolean testMode) {
      this.client = new GooglePayRequestBuilder(bundle);
      this.activity = activity;
      this.testMode = testMode;
   }

   /**
    * Returns the builder's base request with STRINGS[2] mapped to a one-element array holding the
    * card payment method. A JSONException is printed and swallowed. The result is then null if
    * buildBaseRequest throws, or the base object without that array if building the card method or
    * the put throws.
    */
   private JSONObject buildRequestJson() {
      JSONObject request = null;
      try {
         request = this.client.buildBaseRequest();
         request.put(STRINGS[2], new JSONArray().put(this.client.buildCardPaymentMethod()));
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return request;
   }

   static void deliverResult(TaskResultHandler handler, Task task, ReadyCallback callback) {
      handler.handleResult(task, callback);
   }

   private void handleResult(Task<Boolean> task, ReadyCallback callback) {
      try {
         // getResult with ApiException.class rethrows a task failure of that type as a checked
         // ApiException, which the catch below turns into a debug log and a false answer.
         callback.onResult((Boolean) task.getResult(ApiException.class));
      } catch (ApiException e) {
         // The log line is STRINGS[1] followed by the API status code, under the tag STRINGS[0].
         Log.d(TaskResultHandler.STRINGS[0], TaskResultHandler.STRINGS[1] + e.getStatusCode() + "");
         callback.onResult(false);
      }
   }

   public void checkReadiness(ReadyCallback callback) {
      IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(this.buildRequestJson().toString());
      // If fromJson returns null, the callback gets false at once and no payments client is
      // contacted.
      if (request == null) {
         callback.onResult(false);
         return;
      }
      // A new payments client is created from the activity and testMode on each call. The listener
      // carries both this handler and the callback, so the completed task can be answered to the
      // caller that asked.
      this.client.createPaymentsClient(this.activity, this.testMode).isReadyToPay(request).addOnCompleteListener(new PaymentTaskListener(this, callback));
   }
}
