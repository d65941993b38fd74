package ch.sbb.auth.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

/**
 * Stand-in for the SwissPass mobile-card backend and its terms page, started by tests on a
 * loopback port. Every backend call needs an access token that the sign-in service issued; the
 * card's holder is that token's user (name and birthday from the sign-in's account, the login as
 * customer number); each holder's card has its own card and identity number, counted in the order
 * the holders are first seen.
 * GET /swisspassmobile-agb answers the terms page; POST /swisspassmobile/activation activates a
 * card (virtual card id, carrier id, first security element); GET
 * /swisspassmobile/securityelement/{id} issues a new security element for an active card of the
 * user; DELETE /swisspassmobile/activation/{id} deactivates it; GET /swisspassmobile/accountstatus
 * tells whether the user may activate another card.
 */
public final class MobileCardStandIn {
    private static final int MAX_ACTIVATIONS = 2;
    private final HttpServer server;
    private final Function<String, String> claimsOfToken;
    /** The active cards, each with its holder's claims. */
    private final Map<String, String> activeCards = new ConcurrentHashMap<>();
    /** Each holder's (claims') number, 1 for the first. */
    private final Map<String, Integer> holders = new ConcurrentHashMap<>();
    public final AtomicInteger termsFetches = new AtomicInteger();
    public final AtomicInteger activations = new AtomicInteger();
    public final AtomicInteger elementsIssued = new AtomicInteger();
    /** How long an issued security element stays valid. */
    public volatile long validityMillis = 3L * 24 * 60 * 60 * 1000;

    /** claimsOfToken: the claims of the sign-in's user whose access token it is, else null. */
    public MobileCardStandIn(Function<String, String> claimsOfToken) throws IOException {
        this.claimsOfToken = claimsOfToken;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/swisspassmobile-agb", this::terms);
        server.createContext("/swisspassmobile/", this::backend);
        server.start();
    }

    /** The host, e.g. "http://127.0.0.1:41234". */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public boolean isActive(String virtualCardId) {
        return activeCards.containsKey(virtualCardId);
    }

    private void terms(HttpExchange exchange) throws IOException {
        termsFetches.incrementAndGet();
        send(exchange, 200, "text/html", "<html><body><h1>Terms of use</h1><p>The mobile card is personal.</p></body></html>");
    }

    private void backend(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String claims = auth == null || !auth.startsWith("Bearer ") ? null : claimsOfToken.apply(auth.substring(7));
        if (claims == null) {
            send(exchange, 401, "application/json", "{\"error\":\"invalid_token\"}");
            return;
        }
        String path = exchange.getRequestURI().getPath().substring("/swisspassmobile/".length());
        String method = exchange.getRequestMethod();
        if (path.equals("activation") && method.equals("POST")) {
            if (cardsOf(claims) >= MAX_ACTIVATIONS) {
                send(exchange, 409, "application/json", "{\"error\":\"too_many_activations\"}");
                return;
            }
            String cardId = "vc-" + UUID.randomUUID();
            activeCards.put(cardId, claims);
            activations.incrementAndGet();
            send(exchange, 200, "application/json", "{\"virtualCardId\":\"" + cardId + "\",\"carrierId\":\"c-" + cardId.substring(3)
                    + "\",\"securityElement\":" + securityElement(claims) + "}");
        } else if (path.startsWith("securityelement/") && method.equals("GET")) {
            if (!claims.equals(activeCards.get(path.substring("securityelement/".length())))) {
                send(exchange, 404, "application/json", "{\"error\":\"unknown_card\"}");
                return;
            }
            send(exchange, 200, "application/json", securityElement(claims));
        } else if (path.startsWith("activation/") && method.equals("DELETE")) {
            boolean removed = activeCards.remove(path.substring("activation/".length()), claims);
            send(exchange, removed ? 200 : 404, "application/json", "{}");
        } else if (path.equals("accountstatus") && method.equals("GET")) {
            send(exchange, 200, "application/json", "{\"status\":\""
                    + (cardsOf(claims) < MAX_ACTIVATIONS ? "ACTIVATION_POSSIBLE" : "TOO_MANY_ACTIVATION") + "\"}");
        } else {
            send(exchange, 404, "application/json", "{\"error\":\"not_found\"}");
        }
    }

    private String securityElement(String claims) {
        int serial = elementsIssued.incrementAndGet();
        // the app reads the validity in its own time zone with a literal Z
        String validity = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                .format(new Date(System.currentTimeMillis() + validityMillis));
        int holder = holders.computeIfAbsent(claims, c -> holders.size() + 1);
        return "{\"token\":\"st-" + serial + "-" + UUID.randomUUID() + "\",\"tokenValidity\":\"" + validity
                + "\",\"barcodeRenewalIntervalSeconds\":30,\"photo\":{\"photoId\":\"photo-1\"},"
                + "\"customer\":" + customer(claims, holder) + ","
                + "\"card\":{\"ausweisId\":\"S" + (12345677 + holder) + "\",\"ausstellungsDatum\":20200101}}";
    }

    private long cardsOf(String claims) {
        return activeCards.values().stream().filter(claims::equals).count();
    }

    /** The card's holder: the user of the claims, the birthday as the card writes it (day.month.year). */
    private static String customer(String claims, int holder) {
        JsonObject user = JsonParser.parseString(claims).getAsJsonObject();
        JsonObject customer = new JsonObject();
        customer.add("lastname", user.get("lastName"));
        customer.add("firstname", user.get("firstName"));
        if (user.has("birthdate")) {
            String[] date = user.get("birthdate").getAsString().split("-");
            customer.addProperty("birthday", date[2] + "." + date[1] + "." + date[0]);
        }
        if (user.has("gender")) {
            customer.addProperty("gender", user.get("gender").getAsString().substring(0, 1).toUpperCase(Locale.ROOT));
        }
        customer.addProperty("baseCardNumber", String.format(Locale.ROOT, "123-456-%03d-0", holder));
        customer.add("customerNumber", user.get("userID"));
        return customer.toString();
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
