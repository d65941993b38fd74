/*
 * Builds and sends the requests of a payment service. Each network method joins the current base
 * URL to a path taken from the constants table, encodes a body from its arguments plus the shared
 * extraParams map, posts it through SecureHttp, and parses the reply with RequestCodec. The
 * redirect methods send nothing; they return a RedirectResponse or a query URL carrying
 * multi-valued form fields for the caller to open. The base URL is the override if one is set,
 * otherwise the current entry of the test or live list, which advanceUrlIndex rotates. The static
 * initializer fills every string table before any instance exists, and configureSsl changes
 * extraParams and the trust setup used by later posts.
 */
package ch.datatrans.payment;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import app.tls.pinning.FormEncoder;
import app.tls.pinning.SecureHttp;

final class PaymentGateway {

    /**
     * Base URLs for test mode; the initializer sizes this as a one-element array.
     */
    private static final String[] TEST_BASE_URL;
    /**
     * Base URLs for live mode; the initializer sizes this as a two-element array, which
     * advanceUrlIndex cycles through.
     */
    private static final String[] LIVE_BASE_URL;
    private static final String sslProtocol;
    private static final String charset;
    /**
     * Table of 66 strings holding the paths, parameter names, parameter values and error messages
     * used below, addressed by fixed index.
     */
    private static final String[] constants;

    static {
        // Collects the decoded strings for the table being filled; it is replaced by a fresh array
        // each time one table is complete.
        String[] current = new String[66];
        String encoded = "";
        String[] decodedConstants = null;
        String[] decodedLiveUrls = null;
        String[] decodedTestUrls = null;
        String decodedCharset = null;
        String decodedSslProtocol = null;
        int index = 0;
        // Drives which target receives the next decoded string. The order is charset (65), SSL
        // protocol (66), the 66 constants (-1 through 64), two live URLs (67, 68), then one test
        // URL (69).
        int state = 65;
        decoding:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            boolean pending = length <= 1;
            // XOR each character with a key that repeats every five positions
            while (true) {
                if (pending) {
                    int next = position;
                    while (true) {
                        // Each pass changes exactly one character, because the inner loop breaks
                        // as soon as the array is non-empty. For example, position 7 gives slot 2,
                        // so that character is XORed with 40.
                        char original = chars[position];
                        int slot = next % 5;
                        chars[position] = (char) (original ^ (slot != 0 ? slot != 1 ? slot != 2 ? slot != 3 ? 87 : 37 : 40 : 58 : 127));
                        next++;
                        if (length != 0) {
                            break;
                        }
                        position = length;
                    }
                    // Moves to the next character; the outer check then either ends decoding of
                    // this string or sets pending for another pass.
                    position = next;
                    pending = false;
                    continue;
                }
                if (length <= position) {
                    break;
                }
                pending = true;
            }
            // Interning makes equal decoded strings share one instance.
            String decoded = new String(chars).intern();
            encoded = "";
            switch (state) {
                case 64:
                    current[index] = decoded;
                    decodedConstants = current;
                    current = new String[2];
                    index = 0;
                    state = 67;
                    break;
                case 65:
                    decodedCharset = decoded;
                    state = 66;
                    break;
                case 66:
                    decodedSslProtocol = decoded;
                    state = -1;
                    break;
                case 67:
                    current[index] = decoded;
                    index = 1;
                    state = 68;
                    break;
                case 68:
                    current[index] = decoded;
                    decodedLiveUrls = current;
                    current = new String[1];
                    index = 0;
                    state = 69;
                    break;
                case 69:
                    current[index] = decoded;
                    decodedTestUrls = current;
                    break decoding;
                // Used for the constants table. Starting at state -1 with index 0, each step
                // stores at index, sets index to state + 2 and increments state. State s therefore
                // writes slot s + 1, so state 63 writes slot 64 and case 64 writes slot 65, the
                // last of 66.
                default:
                    current[index] = decoded;
                    index = state + 2;
                    state++;
                    break;
            }
        }
        // The static finals are assigned only after the loop so that each is set exactly once.
        constants = decodedConstants;
        LIVE_BASE_URL = decodedLiveUrls;
        TEST_BASE_URL = decodedTestUrls;
        charset = decodedCharset;
        sslProtocol = decodedSslProtocol;
    }

    /**
     * Gateway-wide parameters merged into every request. The constructor stores the caller's map
     * itself, and configureSsl adds to it, so changes are visible to every later request and to
     * getExtraParams.
     */
    private Map<String, String> extraParams;
    private boolean testMode;
    private boolean forceSigning;
    /**
     * Position in whichever base URL list the mode selects; advanceUrlIndex keeps it within that
     * list's length.
     */
    private int urlIndex;
    private String currentUrl;
    private String merchantId;
    /**
     * When non-null, it takes precedence over currentUrl in baseUrl.
     */
    private String overrideBaseUrl;
    /**
     * Supplies the success, cancel and error URLs written into redirect parameters.
     */
    private UrlResultParser credentials;

    PaymentGateway(Map<String, String> params, String merchantId, boolean testMode, boolean forceSigning, UrlResultParser credentials) {
        this.extraParams = params;
        this.merchantId = merchantId;
        this.testMode = testMode;
        this.forceSigning = forceSigning;
        this.urlIndex = 0;
        // Every gateway starts at the first URL of its mode's list.
        this.currentUrl = testMode ? TEST_BASE_URL[urlIndex] : LIVE_BASE_URL[urlIndex];
        this.credentials = credentials;
    }

    private TransactionResult sendRequest(byte[] payload) throws AliasRegistration, PaymentException, SSLException {
        try {
            // Every failure is mapped to one of this method's error types, using the constants[49]
            // and constants[47] messages.
            URL url = new URL(baseUrl() + constants[48]);
            String response = SecureHttp.readStream(SecureHttp.postBytes(url, constants[38], payload));
            return RequestCodec.parseTransactionResult(response);
        } catch (MalformedURLException e) {
            throw new PaymentException(constants[49], e);
        } catch (SSLException e) {
            throw e;
        } catch (IOException e) {
            throw new NetworkException(constants[49], e);
        } catch (RuntimeException e) {
            throw new PaymentException(constants[47] + e.getMessage());
        }
    }

    static String baseUrlOf(PaymentGateway other) {
        return other.baseUrl();
    }

    /**
     * LinkedHashMap keeps the source map's iteration order. Each key gets a single-element list
     * here, and buildParams can append further values later.
     */
    private Map<String, List<String>> toMultiValueMap(Map<String, String> map) {
        int flag = PaymentMethod.flowFlag;
        Map<String, List<String>> result = new LinkedHashMap<String, List<String>>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            addValue(result, entry.getKey(), entry.getValue());
            if (flag != 0) {
                break;
            }
        }
        return result;
    }

    /**
     * Creates the list on the first use of a key and appends on later uses, so a repeated key
     * carries several values in order.
     */
    private void addValue(Map<String, List<String>> map, String key, String value) {
        List<String> values = map.get(key);
        if (values == null) {
            values = new ArrayList<String>();
            map.put(key, values);
        }
        values.add(value);
    }

    /**
     * Compares by identity against each wrapper's method. A null collection yields false.
     */
    private boolean containsMethod(Collection<PaymentMethodWrapper> methods, PaymentMethod method) {
        int flag = PaymentMethod.flowFlag;
        if (methods != null) {
            for (PaymentMethodWrapper wrapper : methods) {
                if (wrapper.getPaymentMethod() == method) {
                    return true;
                }
                if (flag != 0) {
                    break;
                }
            }
        }
        return false;
    }

    /**
     * Synchronized together with setOverrideBaseUrl and advanceUrlIndex, so the choice between
     * override and current URL sees a consistent state.
     */
    private synchronized String baseUrl() {
        if (overrideBaseUrl != null) {
            return overrideBaseUrl;
        } else {
            return currentUrl;
        }
    }

    /**
     * A redirect that carries an order reference uses the constants[40] path; one without uses
     * constants[41].
     */
    private String pathSuffix(boolean hasRedirectFlag) {
        String suffix;
        if (hasRedirectFlag) {
            suffix = constants[40];
            if (PaymentMethod.flowFlag != 0) {
                suffix = constants[41];
            }
        } else {
            suffix = constants[41];
        }
        return suffix + "";
    }

    static Map getExtraParams(PaymentGateway other) {
        return other.extraParams;
    }

    private Map<String, List<String>> buildParams(TransactionInfo info, PaymentConfig config, Collection<PaymentMethodWrapper> methods, String language, String orderRef) {
        int flag = PaymentMethod.flowFlag;
        // Check if only a single payment class is present
        PaymentMethodWrapper singleWrapper = null;
        if (methods != null) {
            if (methods.size() == 1) {
                singleWrapper = methods.iterator().next();
                if (flag != 0) {
                    singleWrapper = null;
                }
            }
        }

        // Builds on a copy of the config extras, so the puts that follow override any extra with
        // the same key and the config itself is not modified.
        Map<String, String> params = new HashMap<String, String>(config.getExtras());
        params.put(constants[10], merchantId);
        params.put(constants[9], Integer.toString(info.getAmount()));
        params.put(constants[16], info.getCurrency());
        params.put(constants[0], info.getReference());
        params.put(constants[27], language);
        params.put(constants[23], credentials.getSuccessUrl());
        params.put(constants[1], credentials.getCancelUrl());
        params.put(constants[12], credentials.getErrorUrl());
        if (config.isFinished()) {
            params.put(constants[21], constants[25]);
            if (flag != 0) {
                params.put(constants[21], constants[22]);
            }
        } else {
            params.put(constants[21], constants[22]);
        }
        params.put(constants[11], testMode ? constants[4] : constants[3]);
        // This is applied after the fixed fields, so gateway-wide extras override merchant,
        // amount, URLs and mode for any key they share.
        params.putAll(extraParams);
        if (info.getSignature() != null) {
            params.put(constants[19], info.getSignature());
        }
        if (forceSigning) {
            params.put(constants[5], constants[4]);
        }
        if (orderRef != null) {
            params.put(constants[18], orderRef);
        }
        params.put(constants[26], constants[4]);

        // Optional config values are added only when present, so absent values produce no empty
        // parameters.
        if (config.getReference() != null) {
            params.put(constants[7], config.getReference());
        }
        if (config.getDescription() != null) {
            params.put(constants[20], config.getDescription());
        }
        if (config.getCurrency() != null) {
            params.put(constants[13], config.getCurrency());
        }

        MethodHandler billing = config.getBilling();
        if (containsMethod(methods, PaymentMethod.SWISSBILLING)) {
            billing.applyMethod(PaymentMethod.SWISSBILLING);
            throw null;
        }
        if (containsMethod(methods, PaymentMethod.BYJUNO)) {
            billing.applyMethod(PaymentMethod.BYJUNO);
            throw null;
        }
        if (containsMethod(methods, PaymentMethod.SWISSPASS)) {
            if (billing != null) {
                billing.applyMethod(PaymentMethod.SWISSPASS);
                throw null;
            }
            ParamsHandler fields = config.getCallback();
            if (fields != null) {
                fields.applyTo(params);
                throw null;
            }
        }
        if (containsMethod(methods, PaymentMethod.POWERPAY) && billing != null) {
            billing.applyMethod(PaymentMethod.POWERPAY);
            throw null;
        }
        if (billing == null) {
            sandbox:
            {
                // With a single alias-bearing method, the alias is sent and the sandbox fields are
                // skipped.
                if (singleWrapper instanceof AliasOption) {
                    AliasOption alias = (AliasOption) singleWrapper;
                    params.put(constants[15], alias.getAlias());
                    if (flag == 0) {
                        break sandbox;
                    }
                }
                if (!config.isSandboxMode()) {
                    break sandbox;
                }
                params.put(constants[14], constants[4]);
                params.put(constants[2], constants[28]);
                // A fresh PaymentConfig serves as the default. The enabled flag is sent only when
                // the caller's value differs from it.
                PaymentConfig defaultConfig = new PaymentConfig();
                if (config.isEnabled() != defaultConfig.isEnabled()) {
                    params.put(constants[6], config.isEnabled() ? constants[4] : constants[3]);
                }
            }
            params.put(constants[8], constants[24]);
            Map<String, List<String>> result = toMultiValueMap(params);
            if (methods != null) {
                for (PaymentMethodWrapper wrapper : methods) {
                    // Each selected method adds its identifier under the same key. This is why the
                    // result is a multi-value map rather than a plain one.
                    addValue(result, constants[17], wrapper.getPaymentMethod().getIdentifier());
                    if (flag != 0) {
                        break;
                    }
                }
            }
            return result;
        }
        billing.applyParams(params);
        throw null;
    }

    /**
     * Dispatches on the request's runtime type, posting API requests to the constants[56] path and
     * transaction requests to the constants[39] path.
     */
    TransactionResponse sendTransaction(AbstractRequest request) throws AliasRegistration, PaymentException, SSLException {
        int flag = PaymentMethod.flowFlag;
        try {
            if (request instanceof ApiRequest) {
                URL url = new URL(baseUrl() + constants[56]);
                String body = RequestCodec.encodeApiRequest(extraParams, (ApiRequest) request);
                if (flag == 0) {
                    return RequestCodec.parseTransactionResponse(SecureHttp.readStream(SecureHttp.postBytes(url, constants[38], body.getBytes(charset))));
                }
            }
            if (request instanceof TransactionRequest) {
                URL url = new URL(baseUrl() + constants[39]);
                String body = RequestCodec.encodeTransactionRequest(extraParams, (TransactionRequest) request);
                if (flag == 0) {
                    return RequestCodec.parseTransactionResponse(SecureHttp.readStream(SecureHttp.postBytes(url, constants[38], body.getBytes(charset))));
                }
            }
            // Any other request type ends here. Because IllegalArgumentException is a
            // RuntimeException, the last catch below prints its trace and turns it into a
            // PaymentException prefixed with constants[54].
            throw new IllegalArgumentException(constants[57] + request);
        } catch (MalformedURLException e) {
            throw new PaymentException(constants[55], e);
        } catch (SSLException e) {
            throw e;
        } catch (IOException e) {
            throw new NetworkException(constants[55], e);
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw new PaymentException(constants[54] + e.getMessage());
        }
    }

    /**
     * Posts an alias-based processing request for the given method, following the same error
     * mapping as the other network calls, with the constants[52] and constants[51] messages.
     */
    ProcessResponse sendProcessRequest(TransactionInfo info, String alias, PaymentMethod method) throws AliasRegistration, PaymentException, SSLException {
        try {
            URL url = new URL(baseUrl() + constants[50]);
            String body = RequestCodec.encodeProcessRequest(extraParams, alias, info, method);
            return RequestCodec.parseProcessResponse(SecureHttp.readStream(SecureHttp.postBytes(url, constants[38], body.getBytes(charset))));
        } catch (MalformedURLException e) {
            throw new PaymentException(constants[52], e);
        } catch (SSLException e) {
            throw e;
        } catch (IOException e) {
            throw new NetworkException(constants[52], e);
        } catch (RuntimeException e) {
            throw new PaymentException(constants[51] + e.getMessage());
        }
    }

    /**
     * Sends nothing over the network. It returns the URL and form fields the caller submits to
     * start a card transaction, with both card values formatted by RequestCodec.
     */
    synchronized RedirectResponse startTransaction(TransactionInfo info, CardData card, String ref, Map<String, String> fields) throws PaymentException {
        int flag = PaymentMethod.flowFlag;
        String url = baseUrl() + constants[59];
        Map<String, String> params = new HashMap<String, String>(fields);
        params.put(constants[61], ref);
        params.put(constants[10], merchantId);
        params.put(constants[9], Integer.toString(info.getAmount()));
        params.put(constants[16], info.getCurrency());
        params.put(constants[62], RequestCodec.formatPrimaryValue(card.getPrimaryValue()));
        params.put(constants[60], RequestCodec.formatSecondaryValue(card.getSecondaryValue()));
        params.put(constants[58], credentials.getSuccessUrl());
        params.put(constants[12], credentials.getErrorUrl());
        params.put(constants[11], testMode ? constants[4] : constants[3]);
        // Extras are merged before the signing flag, so forceSigning still wins over any extra
        // with that key.
        params.putAll(extraParams);
        if (forceSigning) {
            params.put(constants[5], constants[4]);
        }
        Map<String, List<String>> formParams = toMultiValueMap(params);
        RedirectResponse response = new RedirectResponse(url, formParams, charset);
        if (PaymentMethodWrapper.debugMode) {
            flag++;
            PaymentMethod.flowFlag = flag;
        }
        return response;
    }

    synchronized RedirectResponse createRedirect(TransactionInfo info, PaymentConfig config, Collection<PaymentMethodWrapper> methods, String language) {
        return createRedirectWithReturn(info, config, methods, language, null);
    }

    /**
     * A non-null orderRef selects the alternate path and is also written into the parameters by
     * buildParams.
     */
    synchronized RedirectResponse createRedirectWithReturn(TransactionInfo info, PaymentConfig config, Collection<PaymentMethodWrapper> methods, String language, String orderRef) {
        String url = baseUrl() + pathSuffix(orderRef != null);
        Map<String, List<String>> params = buildParams(info, config, methods, language, orderRef);
        return new RedirectResponse(url, params, charset);
    }

    /**
     * The path appended after constants[46] depends on alternatePath; the body carries the
     * merchant id together with the key and value.
     */
    MerchantResponse requestMerchantData(String key, String value, boolean alternatePath) throws AliasRegistration, PaymentException, SSLException {
        try {
            String path = alternatePath ? constants[45] : constants[44];
            URL url = new URL(baseUrl() + constants[46] + path);
            String body = RequestCodec.encodeMerchantRequest(extraParams, merchantId, key, value);
            return RequestCodec.parseMerchantResponse(SecureHttp.readStream(SecureHttp.postBytes(url, constants[38], body.getBytes(charset))));
        } catch (MalformedURLException e) {
            throw new PaymentException(constants[42], e);
        } catch (SSLException e) {
            throw e;
        } catch (IOException e) {
            throw new NetworkException(constants[42], e);
        } catch (RuntimeException e) {
            throw new PaymentException(constants[43] + e.getMessage());
        }
    }

    /**
     * Body encoding happens here, so an unsupported charset, or an SSLException passed up from
     * sendRequest, is reported as a PaymentException with the constants[65] message.
     */
    TransactionResult requestTransaction(String value, Map<String, String> fields) throws NetworkException, AliasRegistration, PaymentException {
        try {
            return sendRequest(RequestCodec.encodeResultRequest(extraParams, merchantId, value, fields).getBytes(charset));
        } catch (IOException e) {
            throw new PaymentException(constants[65], e);
        }
    }

    /**
     * Posts with the constants[34] argument instead of the constants[38] used by most calls, and
     * shares its error messages with requestAlias.
     */
    TokenResponse requestInitialization(final AliasRequest aliasRequest, final Map<String, String> fields) throws AliasRegistration, PaymentException, SSLException {
        try {
            URL url = new URL(baseUrl() + constants[33]);
            String body = RequestCodec.encodeInitializationRequest(extraParams, aliasRequest, fields);
            return RequestCodec.parseInitializationResponse(SecureHttp.readStream(SecureHttp.postBytes(url, constants[34], body.getBytes(charset))));
        } catch (MalformedURLException e) {
            throw new PaymentException(constants[35], e);
        } catch (SSLException e) {
            throw e;
        } catch (IOException e) {
            throw new NetworkException(constants[35], e);
        } catch (RuntimeException e) {
            throw new PaymentException(constants[32] + e.getMessage());
        }
    }

    /**
     * Uses the same path as the transaction branch of sendTransaction, but with a settlement body
     * and response parser.
     */
    TokenResponse requestSettlement(final TransactionInfo info, final PaymentMethod fallback, final PaymentConfig config) throws AliasRegistration, PaymentException, SSLException {
        try {
            URL url = new URL(baseUrl() + constants[39]);
            String body = RequestCodec.encodeSettlementRequest(extraParams, info, fallback, config);
            return RequestCodec.parseSettlementResponse(SecureHttp.readStream(SecureHttp.postBytes(url, constants[38], body.getBytes(charset))));
        } catch (MalformedURLException e) {
            throw new PaymentException(constants[36], e);
        } catch (SSLException e) {
            throw e;
        } catch (IOException e) {
            throw new NetworkException(constants[36], e);
        } catch (RuntimeException e) {
            throw new PaymentException(constants[37] + e.getMessage());
        }
    }

    AliasHolder requestAlias(final AliasRequest aliasRequest, final String aliasValue) throws AliasRegistration, PaymentException, SSLException {
        try {
            URL url = new URL(baseUrl() + constants[64]);
            String body = RequestCodec.encodeAliasRequest(extraParams, aliasRequest, aliasValue);
            return RequestCodec.parseAliasHolder(SecureHttp.readStream(SecureHttp.postBytes(url, constants[34], body.getBytes(charset))));
        } catch (MalformedURLException e) {
            throw new PaymentException(constants[35], e);
        } catch (SSLException e) {
            throw e;
        } catch (IOException e) {
            throw new NetworkException(constants[35], e);
        } catch (RuntimeException e) {
            throw new PaymentException(constants[32] + e.getMessage());
        }
    }

    /**
     * Produces the same parameters as createRedirectWithReturn, form-encodes them in the gateway
     * charset, and appends them directly after the base URL and path.
     */
    synchronized String buildQueryUrl(final TransactionInfo info, final PaymentConfig config, final Collection<PaymentMethodWrapper> methods, final String language, final String orderRef) {
        Map<String, List<String>> params = buildParams(info, config, methods, language, orderRef);
        String query;
        try {
            query = FormEncoder.encodeForm(params, charset);
        } catch (UnsupportedEncodingException e) {
            throw new PaymentException(constants[31], e);
        }
        return baseUrl() + pathSuffix(orderRef != null) + query;
    }

    /**
     * Rotates round-robin through the mode's list. With two live URLs the index goes 0, 1, 0; the
     * one-entry test list keeps index 0.
     */
    synchronized void advanceUrlIndex() {
        urlIndex++;
        if (testMode) {
            urlIndex = urlIndex % TEST_BASE_URL.length;
            currentUrl = TEST_BASE_URL[urlIndex];
            if (PaymentMethod.flowFlag == 0) {
                return;
            }
        }
        urlIndex = urlIndex % LIVE_BASE_URL.length;
        currentUrl = LIVE_BASE_URL[urlIndex];
    }

    /**
     * Hands the work to an AsyncSender that references this gateway and returns at once, so no
     * result or error reaches the caller here.
     */
    void startAsyncRequest(final TransactionInfo info, final String identifier, final Map<String, String> fields) {
        (new AsyncSender(this, info, identifier, fields, constants[38])).start();
    }

    void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    /**
     * Passing null restores use of the rotating base URL list.
     */
    synchronized void setOverrideBaseUrl(String overrideBaseUrl) {
        this.overrideBaseUrl = overrideBaseUrl;
    }

    /**
     * Enabling pinning also marks extraParams with the constants[53] flag, so every later request
     * body carries it. Turning pinning off reinstalls default trust but does not remove that flag.
     */
    void configureSsl(boolean pinning) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException {
        if (pinning) {
            extraParams.put(constants[53], constants[4]);
            SecureHttp.installPinnedTrust(sslProtocol);
            if (PaymentMethod.flowFlag == 0) {
                return;
            }
        }
        SecureHttp.installDefaultTrust();
    }
}
