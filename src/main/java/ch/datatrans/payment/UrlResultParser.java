/*
 * Builds success, cancel and error URLs from one base URL and a test-mode flag, then classifies
 * incoming URLs by prefix and turns their query strings into PaymentResultCallback calls. Success
 * URLs go to onResult with card and authorization details, cancel URLs to onCancelled, and error
 * URLs to onError with an AliasRegistration; any other URL makes dispatch throw PaymentException,
 * so callers can check isResultUrl first. The log tag and all other strings are produced once at
 * class load by the XOR routine at the end.
 */
package ch.datatrans.payment;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Class to parse results from url strings.
 */
public class UrlResultParser {

    /**
     * Fixed at construction; matching is a plain prefix test, so anything after these URLs, such
     * as a query string, does not affect classification.
     */
    private final String successUrl;
    private final String cancelUrl;
    private final String errorUrl;

    /**
     * Create a new resultParser with specified url config.
     *
     * @param urlConfig specified url config, can be null
     */
    UrlResultParser(String urlConfig, boolean isTesting) {
        // The three URLs share base and test mode and differ only in the path argument.
        this.successUrl = buildUrl(urlConfig, isTesting, STRINGS[25]);
        this.cancelUrl = buildUrl(urlConfig, isTesting, STRINGS[24]);
        this.errorUrl = buildUrl(urlConfig, isTesting, STRINGS[26]);
    }

    /**
     * Get cancel url.
     *
     * @return cancel url
     */
    String getCancelUrl() {
        return this.cancelUrl;
    }

    /**
     * Get success url.
     *
     * @return success url
     */
    String getSuccessUrl() {
        return this.successUrl;
    }

    /**
     * Get error url.
     *
     * @return error url
     */
    String getErrorUrl() {
        return this.errorUrl;
    }

    /**
     * Check if url is a result url.
     *
     * @param url url to check
     * @return true if is a result url, otherwise false
     */
    public boolean isResultUrl(final String url) {
        return isSuccessUrl(url) || isErrorUrl(url) || isCancelUrl(url);
    }

    /**
     * Handle url result.
     *
     * @param url      url to handle
     * @param callback callback
     */
    public void dispatch(final String url, final PaymentResultCallback callback) {
        // Success is tested before cancel and error, so a URL that starts with several of the
        // prefixes takes the success path.
        if (isSuccessUrl(url)) {
            notifySuccess(url, callback);
        } else if (isCancelUrl(url)) {
            notifyCancel(url, callback);
        } else if (isErrorUrl(url)) {
            handleAliasRegistration(url, callback);
        } else {
            throw new PaymentException(STRINGS[0]);
        }
    }

    /* error callback */
    private void handleAliasRegistration(final String url, final PaymentResultCallback callback) {
        // The error code becomes -1 when absent or non-numeric, while a missing or bad error
        // detail stays null, so the callback can tell an absent detail from a number.
        Map<String, String> queryParams = parseQuery(url);
        String transactionId = queryParams.get(STRINGS[11]);
        int errorCode = parseIntParam(queryParams);
        Integer errorDetail = parseOptionalIntParam(queryParams);
        String errorMessage = queryParams.get(STRINGS[9]);
        String alias = queryParams.get(STRINGS[10]);

        PaymentMethod paymentMethod = PaymentMethod
                .getPaymentMethodTypeByIdentifier(transactionId);
        AliasRegistration aliasRegistration =
                new AliasRegistration(alias, errorMessage, errorCode, errorDetail, paymentMethod);
        String paymentMethodIdentifier = queryParams.get(STRINGS[12]);

        // The whole decoded query map is passed on, so the callback can read parameters not
        // extracted here.
        callback.onError(aliasRegistration, queryParams, paymentMethodIdentifier);
    }

    /* cancel callback */
    private void notifyCancel(final String url, final PaymentResultCallback callback) {
        // On cancel the URL is not parsed; only the callback fires.
        callback.onCancelled();
    }

    /* success callback */
    private void notifySuccess(final String url, final PaymentResultCallback callback) {
        Map<String, String> queryParams = parseQuery(url);
        String paymentMethodIdentifier = queryParams.get(STRINGS[12]);
        String reqType = queryParams.get(STRINGS[11]);
        String authorizationCode = queryParams.get(STRINGS[19]);
        String maskedCardNumber = queryParams.get(STRINGS[21]);
        String strYear = queryParams.get(STRINGS[23]);
        // Adding 2000 widens a two-digit year, so 31 gives 2031; unlike the error-path parsers, a
        // non-numeric year or month throws NumberFormatException out of dispatch.
        Integer expiryYear =
                strYear != null ? Integer.parseInt(strYear) + 2000 : null; // is not guaranteed

        String strMonth = queryParams.get(STRINGS[22]);
        Integer expiryMonth =
                strMonth != null ? Integer.parseInt(strMonth) : null; // is not guaranteed !

        // resultCode joins code and message with a space: code 7 and message bad give "7 bad", a
        // message alone leaves a leading space, and neither leaves it empty.
        String resultCode = "";
        String errorCode = queryParams.get(STRINGS[20]);
        if (errorCode != null) {
            resultCode += errorCode;
        }

        String errorMessage = queryParams.get(STRINGS[18]);
        if (errorMessage != null) {
            resultCode += " " + errorMessage;
        }

        callback.onResult(paymentMethodIdentifier, reqType, authorizationCode, maskedCardNumber,
                expiryMonth, expiryYear, resultCode, queryParams);
    }

    /**
     * A null base falls back to the default base string; the format receives base, test-mode
     * marker and path in that order.
     */
    private String buildUrl(String baseUrl, final boolean isTesting, final String path) {
        if (baseUrl == null) {
            baseUrl = STRINGS[4];
        }
        String testMode = isTesting ? STRINGS[1] : STRINGS[2];
        return String.format(STRINGS[3], baseUrl, testMode, path);
    }

    /* error callback */
    private boolean isErrorUrl(final String url) {
        return url.startsWith(errorUrl);
    }

    /* cancel callback */
    private boolean isCancelUrl(final String url) {
        return url.startsWith(cancelUrl);
    }

    /* success callback */
    private boolean isSuccessUrl(final String url) {
        return url.startsWith(successUrl);
    }

    /**
     * The raw query is used so each key and value is percent-decoded only after the pairs are
     * split. A URI that fails to parse gives an empty map, pairs without a separator are skipped,
     * and a repeated key keeps its last value.
     */
    private Map<String, String> parseQuery(final String url) {
        try {
            Map<String, String> queryParams =
                    new HashMap<>();
            URI uri = new URI(url);
            String query = uri.getRawQuery();
            if (query != null) {
                String[] pairs = query.split("");
                for (String pair : pairs) {
                    int separatorPos = pair.indexOf("");
                    if (separatorPos != -1) {
                        String key =
                                decodeParam(pair.substring(0, separatorPos), STRINGS[8]);
                        // The label passed here is used only in the log message if decoding fails.
                        String value =
                                decodeParam(pair.substring(separatorPos + 1),
                                        STRINGS[7] + key + "");
                        queryParams.put(key, value);
                    }
                }
            }
            return queryParams;
        } catch (URISyntaxException e) {
            // ignore
            return new HashMap<>();
        }
    }

    /**
     * On an unsupported charset the error is logged and the still-encoded input is returned, so
     * decoding never aborts parsing.
     */
    private String decodeParam(final String encoded, final String name) {
        String decoded = encoded;
        try {
            decoded = URLDecoder.decode(decoded, STRINGS[13]);
        } catch (UnsupportedEncodingException e) {
            Log.e(LOG_TAG,
                    STRINGS[15] + name + STRINGS[14] + decoded);
            // ignore
        }
        return decoded;
    }

    /**
     * Missing or non-numeric values give -1; only the non-numeric case is logged.
     */
    private int parseIntParam(final Map<String, String> params) {
        String errorParam = params.get(STRINGS[6]);
        if (errorParam != null) {
            try {
                return Integer.parseInt(errorParam);
            } catch (NumberFormatException e) {
                Log.e(LOG_TAG, STRINGS[5] + errorParam);
                // use default
            }
        }
        return -1;
    }

    /**
     * Like parseIntParam, but returns null instead of -1, keeping absence distinct from any real
     * number.
     */
    private Integer parseOptionalIntParam(final Map<String, String> params) {
        String errorDetailParam = params.get(STRINGS[17]);
        if (errorDetailParam != null) {
            try {
                return Integer.parseInt(errorDetailParam);
            } catch (NumberFormatException e) {
                Log.e(LOG_TAG, STRINGS[16] + errorDetailParam);
                // use default
            }
        }
        return null;
    }


    /**
     * Static fields are filled at class load, before any constructor runs, so the constructor's
     * use of STRINGS sees decoded values.
     */
    private static final String LOG_TAG = decode("");

    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode("")
    };

    /* XORs every character with a repeating five value key */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        // The key depends on the character's index modulo 5; index 7, for example, gives 2 and
        // uses 126.
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 23;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 126;
                    break;
                case 3:
                    key = 21;
                    break;
                default:
                    key = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // Interning lets equal decoded strings share one instance.
        return new String(chars).intern();
    }

}
