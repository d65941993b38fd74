/*
 * Builds the JSON bodies posted to the payment server and turns its answers into result objects.
 * Every encoder starts from request() and then adds its own fields; a JSONException while building
 * becomes a PaymentException through broken(). Every parser first passes the raw text through
 * answer(), so a refusal or text that is not JSON throws before any field is read. Optional values
 * are written with putOpt and read with optString, so null in either direction means the field is
 * absent.
 */
package ch.datatrans.payment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * The JSON bodies PaymentGateway posts to the payment server and the answers it reads back. Every
 * request carries the gateway's extra parameters under "extras"; an answer holding an "error"
 * object is the server's refusal and is raised as an AliasRegistration.
 */
final class RequestCodec {
    private RequestCodec() {
    }

    /**
     * "request" names the server operation, and "extras" is always an object, empty when the map
     * is null.
     */
    private static JSONObject request(String type, Map<String, String> extras) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("request", type);
        body.put("extras", new JSONObject(extras == null ? new HashMap<String, String>() : extras));
        return body;
    }

    /**
     * The transaction block shared by the authorize, process, init and cancel requests; sign goes
     * through putOpt and so is left out when null.
     */
    private static JSONObject transaction(TransactionInfo info) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("merchantId", info.getMerchantId());
        json.put("refno", info.getReference());
        json.put("currency", info.getCurrency());
        json.put("amount", info.getAmount());
        json.putOpt("sign", info.getSignature());
        return json;
    }

    private static String text(JSONObject body) {
        return body.toString();
    }

    /**
     * An "error" object wins over anything else in the answer. In it, a missing alias, message or
     * payment method gives null, a missing code gives -1 and a missing detail null; an unknown
     * method identifier also gives null.
     */
    private static JSONObject answer(String response) throws AliasRegistration {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject error = json.optJSONObject("error");
            if (error != null) {
                AliasRegistration refusal = new AliasRegistration(error.optString("alias", null),
                        error.optString("message", null), error.optInt("code", -1),
                        error.has("detail") ? error.getInt("detail") : null,
                        PaymentMethod.getPaymentMethodTypeByIdentifier(error.optString("paymentMethod", null)));
                // Taken from the top level, not from the error object, so the caller can still tie
                // the refusal to a transaction.
                refusal.setTransactionId(json.optString("transactionId", null));
                throw refusal;
            }
            return json;
        } catch (JSONException e) {
            throw new PaymentException("Unreadable answer: " + e.getMessage(), e);
        }
    }

    private static String optString(JSONObject json, String name) {
        // isNull is true for a missing name and for JSON null alike, so both come back as Java
        // null rather than as text.
        return json.isNull(name) ? null : json.optString(name, null);
    }

    /**
     * Flattens the answer's "fields" object into a new map with each value taken as text; without
     * that object the map is empty, never null.
     */
    private static Map<String, String> fields(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        JSONObject fields = json.optJSONObject("fields");
        if (fields != null) {
            Iterator<String> keys = fields.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, fields.optString(key));
            }
        }
        return map;
    }

    private static RuntimeException broken(JSONException e) {
        return new PaymentException("Cannot build request: " + e.getMessage(), e);
    }

    /**
     * Two digits with a leading zero: month 3 gives "03" and 12 gives "12". Locale.ROOT keeps the
     * digits ASCII whatever the device language.
     */
    static String formatPrimaryValue(int month) {
        return String.format(Locale.ROOT, "%02d", month);
    }

    static String formatSecondaryValue(int year) {
        // Keeps the last two digits before padding: 131 and 31 both give "31", and 7 gives "07".
        return String.format(Locale.ROOT, "%02d", year % 100);
    }

    /**
     * The value of getName is sent as merchantId; transactionId and currency are left out when
     * null, while finished and fields are always written.
     */
    static String encodeApiRequest(Map<String, String> extras, ApiRequest request) {
        try {
            JSONObject body = request("status", extras);
            body.put("merchantId", request.getName());
            body.putOpt("transactionId", request.getTransactionId());
            body.putOpt("currency", request.getCurrency());
            body.put("finished", request.isFinished());
            body.put("fields", new JSONObject(request.getParameters()));
            return text(body);
        } catch (JSONException e) {
            throw broken(e);
        }
    }

    /**
     * The value of getName is sent as the transactionId and is left out when null.
     */
    static String encodeTransactionRequest(Map<String, String> extras, TransactionRequest request) {
        try {
            JSONObject body = request("authorize", extras);
            body.putOpt("transactionId", request.getName());
            body.put("transaction", transaction(request.getTransaction()));
            AliasOption payment = request.getPayment();
            // Without a stored payment the body has no paymentMethod, alias or expiry. Only
            // CardData payments add expm and expy; for example, month 4 and year 31 become "04"
            // and "31".
            if (payment != null) {
                body.put("paymentMethod", payment.getPaymentMethod().getIdentifier());
                body.putOpt("alias", payment.getAlias());
                if (payment instanceof CardData) {
                    body.put("expm", formatPrimaryValue(((CardData) payment).getPrimaryValue()));
                    body.put("expy", formatSecondaryValue(((CardData) payment).getSecondaryValue()));
                }
            }
            // cvv, token, language and type are each left out when null.
            body.putOpt("cvv", request.getCardDetails());
            body.putOpt("token", request.getToken());
            body.putOpt("language", request.getLanguage());
            body.putOpt("type", request.getTransactionType());
            body.put("fields", new JSONObject(request.getParameters()));
            return text(body);
        } catch (JSONException e) {
            throw broken(e);
        }
    }

    static TransactionResponse parseTransactionResponse(String response) throws AliasRegistration {
        JSONObject json = answer(response);
        return new TransactionResponse(optString(json, "transactionId"), optString(json, "alias"), fields(json));
    }

    static TransactionResult parseTransactionResult(String response) throws AliasRegistration {
        JSONObject json = answer(response);
        // TransactionResult takes the alias before the transactionId, the reverse of
        // TransactionResponse above; both are strings, so swapping them would go unnoticed by the
        // compiler.
        return new TransactionResult(optString(json, "alias"), optString(json, "transactionId"),
                optString(json, "message"), fields(json));
    }

    /**
     * method must not be null, because its identifier is read unconditionally; alias is left out
     * when null.
     */
    static String encodeProcessRequest(Map<String, String> extras, String alias, TransactionInfo info, PaymentMethod method) {
        try {
            JSONObject body = request("process", extras);
            body.put("transaction", transaction(info));
            body.putOpt("alias", alias);
            body.put("paymentMethod", method.getIdentifier());
            return text(body);
        } catch (JSONException e) {
            throw broken(e);
        }
    }

    static ProcessResponse parseProcessResponse(String response) throws AliasRegistration {
        JSONObject json = answer(response);
        return new ProcessResponse(optString(json, "transactionId"), optString(json, "redirectUrl"));
    }

    static String encodeMerchantRequest(Map<String, String> extras, String merchantId, String alias, String refno) {
        try {
            JSONObject body = request("card", extras);
            body.put("merchantId", merchantId);
            body.putOpt("alias", alias);
            body.putOpt("refno", refno);
            return text(body);
        } catch (JSONException e) {
            throw broken(e);
        }
    }

    static MerchantResponse parseMerchantResponse(String response) throws AliasRegistration {
        JSONObject json = answer(response);
        // A missing "redirect" flag counts as false, meaning no confirmation on the payment page
        // is needed.
        return new MerchantResponse(optString(json, "transactionId"), json.optBoolean("redirect", false));
    }

    /**
     * cardNumber is left out when null, and a null fields map becomes an empty object.
     */
    static String encodeResultRequest(Map<String, String> extras, String merchantId, String cardNumber, Map<String, String> fields) {
        try {
            JSONObject body = request("register", extras);
            body.put("merchantId", merchantId);
            body.putOpt("cardNumber", cardNumber);
            body.put("fields", new JSONObject(fields == null ? new HashMap<String, String>() : fields));
            return text(body);
        } catch (JSONException e) {
            throw broken(e);
        }
    }

    /**
     * Always names TWINT as the payment method, whatever the AliasRequest holds; its method list
     * and card method are not sent. getUrl supplies the merchant id and getPaymentDetails the
     * currency.
     */
    static String encodeInitializationRequest(Map<String, String> extras, AliasRequest aliasRequest, Map<String, String> fields) {
        try {
            JSONObject body = request("initAlias", extras);
            body.put("merchantId", aliasRequest.getUrl());
            body.put("currency", aliasRequest.getPaymentDetails());
            body.put("paymentMethod", PaymentMethod.TWINT.getIdentifier());
            body.put("fields", new JSONObject(fields == null ? new HashMap<String, String>() : fields));
            return text(body);
        } catch (JSONException e) {
            throw broken(e);
        }
    }

    /**
     * Also parses the answer to encodeSettlementRequest, which has the same token, code and fields
     * shape.
     */
    static TokenResponse parseInitializationResponse(String response) throws AliasRegistration {
        JSONObject json = answer(response);
        return new TokenResponse(optString(json, "token"), optString(json, "code"), fields(json));
    }

    /**
     * Unlike the other encoders, the fields come from config.getExtras(), so config must not be
     * null.
     */
    static String encodeSettlementRequest(Map<String, String> extras, TransactionInfo info, PaymentMethod method, PaymentConfig config) {
        try {
            JSONObject body = request("init", extras);
            body.put("transaction", transaction(info));
            body.put("paymentMethod", method.getIdentifier());
            body.put("fields", new JSONObject(config.getExtras()));
            return text(body);
        } catch (JSONException e) {
            throw broken(e);
        }
    }

    static TokenResponse parseSettlementResponse(String response) throws AliasRegistration {
        return parseInitializationResponse(response);
    }

    static String encodeAliasRequest(Map<String, String> extras, AliasRequest aliasRequest, String transactionId) {
        try {
            JSONObject body = request("alias", extras);
            body.put("merchantId", aliasRequest.getUrl());
            body.putOpt("transactionId", transactionId);
            return text(body);
        } catch (JSONException e) {
            throw broken(e);
        }
    }

    static AliasHolder parseAliasHolder(String response) throws AliasRegistration {
        JSONObject json = answer(response);
        return new AliasHolder(optString(json, "alias"));
    }

    /**
     * Built by AsyncSender for a transaction being given up; a null fields map becomes an empty
     * object.
     */
    static String encodeCancelRequest(Map<String, String> extras, TransactionInfo info, String transactionId, Map<String, String> fields) {
        try {
            JSONObject body = request("cancel", extras);
            body.put("transaction", transaction(info));
            body.putOpt("transactionId", transactionId);
            body.put("fields", new JSONObject(fields == null ? new HashMap<String, String>() : fields));
            return text(body);
        } catch (JSONException e) {
            throw broken(e);
        }
    }
}
