/*
 * Builds the JSON request for Google Pay from the configured payment methods and label and a
 * TransactionInfo, and creates the matching PaymentsClient. buildPaymentDataRequest combines the
 * base request, a one-element array holding the card payment method with gateway tokenization
 * parameters, the transaction info and the merchant info. Every JSON key and fixed value comes
 * from the strings table built in the static initializer. An unsupported configured payment method
 * throws IllegalArgumentException out of the whole build.
 */
package ch.datatrans.payment.flow;

import android.app.Activity;

import ch.datatrans.payment.PaymentMethod;
import ch.datatrans.payment.PaymentMethodBundle;
import ch.datatrans.payment.TransactionInfo;

import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;
import com.google.android.gms.wallet.WalletConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GooglePayRequestBuilder {
  private PaymentMethodBundle paymentConfig;

  GooglePayRequestBuilder(PaymentMethodBundle paymentConfig) {
    this.paymentConfig = paymentConfig;
  }

  private final static String[] strings;

  // each character is XOR-ed with a key that repeats every five characters
  static {
    String[] encoded = {"", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", "", "",
        "", "", "", "", "", "", "", "", ""};
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++) {
      char[] chars = encoded[n].toCharArray();
      int pos = 0;
      do {
        int key;
        switch (pos % 5) {
          case 0:
            key = 23;
            break;
          case 1:
            key = 115;
            break;
          case 2:
            key = 31;
            break;
          case 3:
            key = 39;
            break;
          default:
            key = 67;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
        pos++;
      } while (pos < chars.length);
      decoded[n] = new String(chars).intern();
    }
    strings = decoded;
  }

  private String getMethodName(PaymentMethod method) {
    try {
      // Only these five enum values map to a name; any other throws IllegalArgumentException with
      // the method in its message, and a null method fails in the switch itself.
      switch (method) {
        case AMEX:
          return strings[11];
        case VISA:
          return strings[10];
        case DISCOVER:
          return strings[12];
        case JCB:
          return strings[8];
        case UNKNOWN:
          return strings[7];
      }
      throw new IllegalArgumentException(strings[9] + method + strings[6]);
    } catch (java.lang.IllegalArgumentException ex) {
      throw ex;
    }
  }

  private JSONObject buildTokenRequest(String merchantId) throws JSONException {
    // Starts from the same card payment method object the public builder returns and adds the
    // gateway parameters under one more key.
    JSONObject request = buildCardPaymentMethod();
    request.put(strings[5], buildGatewayParams(merchantId));
    return request;
  }

  private JSONObject buildTransactionInfo(TransactionInfo info) throws JSONException {
    JSONObject transactionInfo = new JSONObject();
    // The amount is divided by 100 as a float and sent as text, so 1250 becomes "12.5" and 1000
    // becomes "10.0".
    transactionInfo.put(strings[18], String.valueOf(info.getAmount() / 100.0f));
    transactionInfo.put(strings[21], strings[20]);
    transactionInfo.put(strings[19], info.getCurrency());
    return transactionInfo;
  }

  private JSONObject buildGatewayParams(String merchantId) throws JSONException {
    JSONObject tokenParams = new JSONObject();
    tokenParams.put(strings[16], strings[23]);
    JSONObject params = new JSONObject();
    // JSONObject.put returns the same object, so both chained entries land in params, which is
    // nested under strings[13] of tokenParams.
    tokenParams.put(strings[13], params.put(strings[24], strings[25]).put(strings[22], merchantId));
    return tokenParams;
  }

  private JSONArray buildAuthMethods() {
    // Two fixed entries, in a fixed order, independent of the configuration.
    return new JSONArray().put(strings[2]).put(strings[1]);
  }

  private JSONArray buildPaymentMethodNames() {
    JSONArray names = new JSONArray();
    // One name per configured method, in configuration order; a single unsupported method aborts
    // the build with IllegalArgumentException, which the JSONException handler in
    // buildPaymentDataRequest does not catch.
    for (PaymentMethod method : paymentConfig.getPaymentMethods()) {
      names.put(getMethodName(method));
    }
    return names;
  }

  private JSONObject buildMerchantInfo() throws JSONException {
    return new JSONObject().put(strings[0], paymentConfig.getLabel());
  }

  PaymentsClient createPaymentsClient(Activity activity, boolean testMode) {
    Wallet.WalletOptions options;
    try {
      // testMode selects the Google Pay test environment; otherwise production is used.
      options = new Wallet.WalletOptions.Builder().setEnvironment(
        testMode
          ? WalletConstants.ENVIRONMENT_TEST
          : WalletConstants.ENVIRONMENT_PRODUCTION
      ).build();
    } catch (java.lang.IllegalArgumentException ex) {
      throw ex;
    }
    return Wallet.getPaymentsClient(activity, options);
  }

  JSONObject buildBaseRequest() throws JSONException {
    JSONObject baseRequest = new JSONObject();
    baseRequest.put(strings[4], 2);
    baseRequest.put(strings[3], 0);
    return baseRequest;
  }

  JSONObject buildPaymentDataRequest(TransactionInfo info) {
    JSONObject paymentDataRequest = null;
    try {
      paymentDataRequest = buildBaseRequest();
      paymentDataRequest.put(strings[26], new JSONArray().put(
        buildTokenRequest(info.getMerchantId())
      ));
      paymentDataRequest.put(strings[27], buildTransactionInfo(info));
      paymentDataRequest.put(strings[28], buildMerchantInfo());
      return paymentDataRequest;
    } catch (JSONException ex) {
      return paymentDataRequest;
    }
  }

  JSONObject buildCardPaymentMethod() throws JSONException {
    JSONObject request = new JSONObject();
    request.put(strings[16], strings[17]);
    // The parameters object holds the authentication method list and the payment method names
    // taken from the configuration.
    request.put(strings[13], new JSONObject().put(strings[15], buildAuthMethods()).put(strings[14], buildPaymentMethodNames()));
    return request;
  }
}
