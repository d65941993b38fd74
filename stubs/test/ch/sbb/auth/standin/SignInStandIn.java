package ch.sbb.auth.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the sign-in service (OAuth authorise and token endpoints, user info), started by
 * tests on a loopback port. Its accounts are the users a test made ({@link #addUser}, with their
 * claims). GET /authorize is the login page: with the login of a known user (the form's "login"
 * field, sent as a query parameter) it answers the browser with a redirect carrying a one-time code
 * for that user, else 401; POST /token trades codes and refresh tokens for JWT access tokens of
 * their user; GET /userinfo answers the claims of the user whose valid access token it is.
 */
public final class SignInStandIn {
    private final HttpServer server;
    private final Map<String, String> users = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    public final AtomicInteger refreshCount = new AtomicInteger();
    public volatile long expiresInSeconds = 3600;

    public SignInStandIn() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/authorize", this::authorize);
        server.createContext("/token", this::token);
        server.createContext("/userinfo", this::userInfo);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Makes an account with the login userId and its claims, a JSON object ("firstName", "lastName",
     * "authenEmail", "gender", "birthdate", ...); user info answers them with its "userID".
     */
    public void addUser(String userId, String claims) {
        com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(claims).getAsJsonObject();
        json.addProperty("userID", userId);
        users.put(userId, json.toString());
    }

    /** Whether this service issued the access token (other services of the same sign-in check with it). */
    public boolean isAccessToken(String token) {
        return accessTokens.containsKey(token);
    }

    /** The claims (with "userID") of the user whose valid access token it is, else null. */
    public String claims(String accessToken) {
        String user = accessTokens.get(accessToken);
        return user == null ? null : users.get(user);
    }

    /** The user signed out elsewhere: every refresh token is refused from now on. */
    public void revokeRefreshTokens() {
        refreshTokens.clear();
    }

    private void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String user = query.get("login");
        if (user == null || !users.containsKey(user)) {
            send(exchange, 401, "{\"error\":\"unknown_login\"}");
            return;
        }
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, user);
        exchange.getResponseHeaders().add("Location", query.get("redirect_uri") + "?code=" + code + "&state=" + query.get("state"));
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String grant = form.get("grant_type");
        String user;
        if ("authorization_code".equals(grant)) {
            user = codes.remove(String.valueOf(form.get("code")));
        } else if ("refresh_token".equals(grant)) {
            user = refreshTokens.remove(String.valueOf(form.get("refresh_token")));
            if (user != null) {
                refreshCount.incrementAndGet();
            }
        } else {
            send(exchange, 400, "{\"error\":\"unsupported_grant_type\"}");
            return;
        }
        if (user == null) {
            send(exchange, 400, "{\"error\":\"invalid_grant\"}");
            return;
        }
        String access = jwt(user, System.currentTimeMillis() / 1000 + expiresInSeconds);
        String refresh = "r-" + UUID.randomUUID();
        accessTokens.put(access, user);
        refreshTokens.put(refresh, user);
        send(exchange, 200, "{\"access_token\":\"" + access + "\",\"token_type\":\"Bearer\",\"expires_in\":" + expiresInSeconds
                + ",\"refresh_token\":\"" + refresh + "\",\"scope\":\"customer openid offline_access\",\"id_token\":\"" + access + "\"}");
    }

    private void userInfo(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String user = auth == null || !auth.startsWith("Bearer ") ? null : accessTokens.get(auth.substring(7));
        if (user == null) {
            send(exchange, 401, "{\"error\":\"invalid_token\"}");
            return;
        }
        send(exchange, 200, users.get(user));
    }

    public static String jwt(String subject, long expSeconds) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String header = encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8));
        String payload = encoder.encodeToString(("{\"sub\":\"" + subject + "\",\"exp\":" + expSeconds + ",\"jti\":\"" + UUID.randomUUID() + "\"}").getBytes(StandardCharsets.UTF_8));
        return header + "." + payload + ".sig";
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String encoded) throws IOException {
        Map<String, String> values = new HashMap<>();
        if (encoded == null) {
            return values;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }
}
