/*
 * Callback that receives either a numeric error code or an error message.
 */
package ch.datatrans.payment.flow;

public interface ErrorListener {
   void onErrorCode(int code);

   void onErrorMessage(String message);
}
