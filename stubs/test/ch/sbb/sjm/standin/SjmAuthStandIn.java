package ch.sbb.sjm.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the SJM auth service, started by tests on a loopback port. POST /register/user
 * issues a JWT (sub, cid, exp) for a client id; POST /refresh/token swaps a valid JWT that this
 * service issued for a new one and says when to rotate it next. Tokens it did not issue, or that
 * have expired or been revoked, get 401.
 */
public final class SjmAuthStandIn {
    private static final long LIFETIME_SECONDS = TimeUnit.DAYS.toSeconds(30);
    private final HttpServer server;
    private final Set<String> issued = ConcurrentHashMap.newKeySet();
    public final AtomicInteger refreshes = new AtomicInteger();

    public SjmAuthStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/register/user", this::register);
        server.createContext("/refresh/token", this::refresh);
        server.start();
    }

    /** Base url, ending in a slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** A token as registration hands it out, valid until expSeconds. */
    public String issue(String subject, String clientId, long expSeconds) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String header = encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8));
        String payload = encoder.encodeToString(("{\"sub\":\"" + subject + "\",\"cid\":\"" + clientId + "\",\"exp\":" + expSeconds
                + ",\"jti\":\"" + UUID.randomUUID() + "\"}").getBytes(StandardCharsets.UTF_8));
        String jwt = header + "." + payload + ".sig";
        issued.add(jwt);
        return jwt;
    }

    /** The user's tokens are withdrawn (e.g. signed out elsewhere). */
    public void revokeAll() {
        issued.clear();
    }

    private void register(HttpExchange exchange) throws IOException {
        String clientId = exchange.getRequestHeaders().getFirst("client_id");
        if (bearer(exchange) == null || clientId == null) {
            send(exchange, 401, "{\"error\":\"unauthorized\"}");
            return;
        }
        answerWithNewToken(exchange, "user-" + UUID.randomUUID(), clientId);
    }

    private void refresh(HttpExchange exchange) throws IOException {
        String token = bearer(exchange);
        if (token == null || !issued.remove(token) || claim(token, "exp") * 1000 < System.currentTimeMillis()) {
            send(exchange, 401, "{\"error\":\"invalid_token\"}");
            return;
        }
        refreshes.incrementAndGet();
        answerWithNewToken(exchange, claimText(token, "sub"), claimText(token, "cid"));
    }

    private void answerWithNewToken(HttpExchange exchange, String subject, String clientId) throws IOException {
        long now = System.currentTimeMillis();
        String jwt = issue(subject, clientId, now / 1000 + LIFETIME_SECONDS);
        // rotate again after two thirds of the lifetime
        send(exchange, 200, "{\"token\":\"" + jwt + "\",\"refreshTimeInMillis\":" + (now + LIFETIME_SECONDS * 1000 * 2 / 3) + "}");
    }

    private static String bearer(HttpExchange exchange) {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
    }

    private static String payload(String jwt) {
        return new String(Base64.getUrlDecoder().decode(jwt.split("\\.")[1]), StandardCharsets.UTF_8);
    }

    private static String claimText(String jwt, String name) {
        String json = payload(jwt);
        int start = json.indexOf("\"" + name + "\":\"") + name.length() + 4;
        return json.substring(start, json.indexOf('"', start));
    }

    private static long claim(String jwt, String name) {
        String json = payload(jwt);
        int start = json.indexOf("\"" + name + "\":") + name.length() + 3;
        int end = start;
        while (end < json.length() && Character.isDigit(json.charAt(end))) {
            end++;
        }
        return Long.parseLong(json.substring(start, end));
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
