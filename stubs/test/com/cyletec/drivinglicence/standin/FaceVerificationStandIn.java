// Stand-in for the scanner maker's face verification service (PxlApiService's host, a server that
// can't be had here) on a loopback port; PxlApiService.setUrlSetting points the app at url().
// POST getPublicKey hands out a new transaction with its own RSA key; POST livenessAndFaceVerification
// opens the AES key sent for that transaction with the transaction's private key, and with it the
// video and face image: errorCode 0 when both open and are not empty, 1 otherwise (or for a
// transaction it did not hand out). What it opened is kept per transaction. Unknown paths answer 404.
package com.cyletec.drivinglicence.standin;

import com.cyletec.standin.LoopbackServer;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MultipartReader;
import okio.Okio;

public final class FaceVerificationStandIn extends LoopbackServer {
    private final Map<String, KeyPair> keys = new ConcurrentHashMap<>();
    private final Map<String, Map<String, byte[]>> opened = new ConcurrentHashMap<>();
    private int nextTransaction = 1;

    public FaceVerificationStandIn() throws IOException {
    }

    /** The files (by their filenames part, e.g. "video") opened for a transaction, none if it was not verified. */
    public Map<String, byte[]> opened(String transactionId) {
        return opened.getOrDefault(transactionId, new HashMap<>());
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!"POST".equals(exchange.getRequestMethod())) {
                answer(exchange, 404, null);
            } else if (path.endsWith("/getPublicKey")) {
                readParts(exchange);
                answer(exchange, 200, publicKey());
            } else if (path.endsWith("/livenessAndFaceVerification")) {
                answer(exchange, 200, verify(readParts(exchange)));
            } else {
                answer(exchange, 404, null);
            }
        } catch (Exception e) {
            answer(exchange, 500, null);
        }
    }

    private synchronized JsonObject publicKey() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        String transaction = "transaction-" + nextTransaction++;
        KeyPair pair = generator.generateKeyPair();
        keys.put(transaction, pair);
        JsonObject answer = new JsonObject();
        answer.addProperty("publicKey", Base64.getUrlEncoder().encodeToString(pair.getPublic().getEncoded()));
        answer.addProperty("transaction_id", transaction);
        return answer;
    }

    /** Parts by name; repeated names (files, filenames) in the order sent, as name#index. */
    private static Map<String, byte[]> readParts(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length());
        Map<String, byte[]> parts = new LinkedHashMap<>();
        Map<String, Integer> counts = new HashMap<>();
        try (MultipartReader reader = new MultipartReader(Okio.buffer(Okio.source(exchange.getRequestBody())), boundary)) {
            for (MultipartReader.Part part = reader.nextPart(); part != null; part = reader.nextPart()) {
                String disposition = part.headers().get("Content-Disposition");
                int start = disposition.indexOf("name=\"") + "name=\"".length();
                String name = disposition.substring(start, disposition.indexOf('"', start));
                int index = counts.merge(name, 1, Integer::sum) - 1;
                parts.put(name + "#" + index, part.body().readByteArray());
            }
        }
        return parts;
    }

    private JsonObject verify(Map<String, byte[]> parts) {
        String transaction = new String(parts.getOrDefault("transaction_id#0", new byte[0]), StandardCharsets.UTF_8);
        JsonObject answer = new JsonObject();
        answer.addProperty("transaction_id", transaction);
        KeyPair pair = keys.get(transaction);
        int errorCode = 1;
        if (pair != null && parts.containsKey("encryptedSecretKey#0")) {
            try {
                Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding", "SunJCE");
                rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
                byte[] aesKey = rsa.doFinal(Base64.getUrlDecoder().decode(parts.get("encryptedSecretKey#0")));
                Map<String, byte[]> files = new HashMap<>();
                for (int i = 0; parts.containsKey("files#" + i); i++) {
                    Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding", "SunJCE");
                    aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(new byte[16]));
                    byte[] file = Base64.getUrlDecoder().decode(aes.doFinal(Base64.getUrlDecoder().decode(parts.get("files#" + i))));
                    files.put(new String(parts.getOrDefault("filenames#" + i, new byte[0]), StandardCharsets.UTF_8), file);
                }
                opened.put(transaction, files);
                if (files.size() == 2 && files.values().stream().allMatch(file -> file.length > 0)) {
                    errorCode = 0;
                }
            } catch (Exception e) {
                errorCode = 1;
            }
        }
        answer.addProperty("errorCode", errorCode);
        return answer;
    }

    private static void answer(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
