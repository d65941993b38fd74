/*
 * A thread that encodes a cancel request for one transaction and posts it to the gateway's base
 * URL, reading the answer to the end without looking at it. Start it with start() so the post runs
 * off the caller's thread.
 */
package ch.datatrans.payment;

import android.util.Log;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.tls.pinning.SecureHttp;

/**
 * Tells the payment server, on a thread of its own, that a transaction was given up; the process
 * does not wait for the answer.
 */
class AsyncSender extends Thread {
    private final PaymentGateway gateway;
    private final TransactionInfo info;
    private final String transactionId;
    private final Map<String, String> fields;
    private final String contentType;

    AsyncSender(PaymentGateway gateway, TransactionInfo info, String transactionId, Map<String, String> fields, String contentType) {
        this.gateway = gateway;
        this.info = info;
        this.transactionId = transactionId;
        this.fields = fields;
        this.contentType = contentType;
    }

    @Override
    public void run() {
        // Every failure, from encoding, the URL or the network, is only logged, and nothing tells
        // the process whether the cancel arrived.
        try {
            @SuppressWarnings("unchecked")
            Map<String, String> extras = PaymentGateway.getExtraParams(gateway);
            String body = RequestCodec.encodeCancelRequest(extras, info, transactionId, fields);
            // The answer is read but never passed to RequestCodec, so an error object in it is not
            // raised.
            SecureHttp.readStream(SecureHttp.postBytes(new URL(PaymentGateway.baseUrlOf(gateway)),
                    contentType, body.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Log.w("AsyncSender", "Cancel not delivered", e);
        }
    }
}
