package com.cyletec.upstream.standin;

import com.cyletec.standin.LoopbackServer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the booking backends the app cannot reach in tests: the Upstream booking backend
 * (rentals, reservations, orders, payment options, consents, driving licence, profile, partnerships;
 * the app's {@code https://upstream_url_base}), the mobility availability search
 * ({@code https://mobility_info_sbb_url_base}) and the ride-hailing booking backend
 * ({@code http://booking_url_base}, paths {@code v1/booking/*}).
 *
 * A small HTTP server on a free loopback port, started by the tests. It keeps what it is sent and
 * moves an order through its states when asked: reserve (order ACTIVE, reservation CREATED), cancel
 * (both CANCELED), start a rental (ACTIVE, rental RUNNING; 400 VEHICLE_RUNNING while the vehicle has a running
 * rental), end it (FINISHED, priced from the vehicle's tariff when one was put). A
 * request in the wrong state gets 409 with an error body; an unknown id 404. When a token is required ({@link #requireToken}), a request
 * without an accepted {@code Authorization: Bearer <token>} gets 401.
 * Orders, payment options and the driving licence belong to the user who made them (the subject of the
 * bearer token, see {@link #user}); GET /orders lists the asking user's orders, of a partner (partnerId) and a
 * state when asked, one page (pageNumber from 0, pageSize) at a time.
 */
public final class BookingBackendStandIn extends LoopbackServer {

    private static final List<String> RIDE_STATES = List.of("ENROUTE", "ON_LOCATION", "PICKED_UP", "DROPPED_OFF");

    private final Gson gson = new Gson();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Map<String, JsonElement> bodies = Collections.synchronizedMap(new LinkedHashMap<>());
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<String, String> owners = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> paymentOptions = new HashMap<>();
    private final Map<String, JsonObject> consents = new LinkedHashMap<>();
    private final Map<String, JsonObject> rides = new LinkedHashMap<>();
    private final List<String> partnerships = new ArrayList<>();
    private final List<JsonObject> parked = new ArrayList<>();
    private final Map<String, JsonObject> licenses = new HashMap<>();
    private final Map<String, JsonObject> stations = new HashMap<>();
    private final Map<String, long[]> tariffs = new HashMap<>();
    private volatile Predicate<String> token;
    private int nextId = 1;

    public BookingBackendStandIn() throws IOException {
    }

    /**
     * From now on only requests with {@code Authorization: Bearer <token>} for which the check holds
     * are served (e.g. the sign-in service's own check of the tokens it issued); null serves all.
     */
    public void requireToken(Predicate<String> check) {
        this.token = check;
    }

    /** "METHOD /path" of every request received, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The last JSON body received for "METHOD /path". */
    public JsonElement body(String request) {
        return bodies.get(request);
    }

    /** Offers a consent document that is still OPEN for the partner. */
    public synchronized void offerConsent(String partnerId, String name) {
        JsonObject consent = new JsonObject();
        consent.addProperty("name", name);
        consent.addProperty("partnerId", partnerId);
        consent.addProperty("decision", "OPEN");
        consent.addProperty("title", name);
        consent.addProperty("description", name);
        consent.addProperty("type", "TERMS");
        consent.addProperty("mimeType", "text/plain");
        consent.addProperty("document", "Terms of " + partnerId);
        consent.addProperty("majorVersion", 1);
        consent.addProperty("minorVersion", 0);
        consents.put(name, consent);
    }

    /** The user has a partnership with this partner; any other partner answers 400. */
    public synchronized void addPartnership(String partnerId) {
        partnerships.add(partnerId);
    }

    /**
     * Parks a vehicle of a tariff category at a provider's station: the availability search finds it
     * there while no active reservation of it overlaps the searched time, and a reservation of that
     * station and category takes the first free one.
     */
    public synchronized void parkVehicle(String providerId, String stationId, String tariffCategory,
                                         String vehicleCategoryId, String vehicleName) {
        JsonObject vehicle = new JsonObject();
        vehicle.addProperty("providerId", providerId);
        vehicle.addProperty("stationId", stationId);
        vehicle.addProperty("tariffCategory", tariffCategory);
        vehicle.addProperty("vehicleCategoryId", vehicleCategoryId);
        vehicle.addProperty("name", vehicleName);
        vehicle.addProperty("providerVehicleId", "vehicle-" + nextId++);
        parked.add(vehicle);
    }

    /** A provider's station, by its id: a reservation there answers its name and location. */
    public synchronized void station(String stationId, String name, double latitude, double longitude) {
        JsonObject location = new JsonObject();
        location.addProperty("latitude", latitude);
        location.addProperty("longitude", longitude);
        JsonObject station = new JsonObject();
        station.addProperty("name", name);
        station.add("location", location);
        stations.put(stationId, station);
    }

    /**
     * The tariff of a provider's vehicle (its category's price, in centimes): a ride on it costs the
     * start price and the price per started minute; a ride on a vehicle without a tariff has no price.
     */
    public synchronized void tariff(String providerId, String vehicleId, long startPrice, long pricePerMinute) {
        tariffs.put(providerId + "/" + vehicleId, new long[]{startPrice, pricePerMinute});
    }

    public synchronized JsonObject order(String orderId) {
        return orders.get(orderId);
    }

    /** A ride the user took (as another device of theirs did it): a rental of the vehicle, started and ended; its order id. */
    public synchronized String ride(String user, String providerId, String vehicleId) {
        JsonObject request = new JsonObject();
        request.addProperty("providerId", providerId);
        request.addProperty("vehicleId", vehicleId);
        JsonObject location = new JsonObject();
        location.addProperty("latitude", 47.37);
        location.addProperty("longitude", 8.54);
        request.add("location", location);
        String orderId = ((JsonObject) start(request, user)[1]).get("orderId").getAsString();
        JsonObject end = new JsonObject();
        end.add("location", location);
        end(orderId, end);
        return orderId;
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String key = method + " " + path;
        requests.add(key);
        JsonElement body = null;
        try (InputStream in = exchange.getRequestBody()) {
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (!text.isEmpty()) {
                body = JsonParser.parseString(text);
                bodies.put(key, body);
            }
        }
        Predicate<String> required = token;
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (required != null && (auth == null || !auth.startsWith("Bearer ") || !required.test(auth.substring(7)))) {
            send(exchange, 401, error("401", "Unauthorized"));
            return;
        }
        String[] s = path.replaceAll("^/+|/+$", "").split("/");
        Object[] result;
        synchronized (this) {
            result = route(method, s, query, body == null ? new JsonObject() : body.getAsJsonObject(), user(auth));
        }
        send(exchange, (Integer) result[0], (JsonElement) result[1]);
    }

    /**
     * The user a request is for: the subject ("sub") of the bearer token when it is a JWT, else the
     * token itself; "" without a token.
     */
    private static String user(String auth) {
        String token = auth == null || !auth.startsWith("Bearer ") ? "" : auth.substring(7).trim();
        String[] parts = token.split("\\.");
        if (parts.length == 3) {
            try {
                JsonObject claims = JsonParser.parseString(new String(java.util.Base64.getUrlDecoder().decode(parts[1]),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                if (claims.has("sub")) {
                    return claims.get("sub").getAsString();
                }
            } catch (RuntimeException notAJwt) {
                // the token is taken as it is
            }
        }
        return token;
    }

    private Object[] route(String method, String[] s, Map<String, String> q, JsonObject body, String user) {
        String p = String.join("/", s);
        Map<String, JsonObject> cards = paymentOptions.computeIfAbsent(user, u -> new LinkedHashMap<>());
        JsonObject license = licenses.get(user);
        switch (method + " " + p) {
            case "GET profile":
                JsonObject profile = new JsonObject();
                profile.addProperty("id", user);
                return ok(profile);
            case "GET payment-options":
                JsonObject items = new JsonObject();
                items.add("items", array(cards.values()));
                return ok(items);
            case "POST payment-options":
                if (body.has("isDefaultPaymentMethod") && body.get("isDefaultPaymentMethod").getAsBoolean()) {
                    for (JsonObject other : cards.values()) {
                        other.addProperty("isDefaultPaymentMethod", false);
                    }
                }
                cards.put(body.get("aliasCC").getAsString(), body);
                return ok(body);
            case "GET driving-license":
                return license == null ? new Object[]{404, error("404", "No driving licence")} : ok(license);
            case "POST driving-license":
                body.addProperty("id", "license-" + nextId++);
                licenses.put(user, body);
                return new Object[]{201, null};
            case "GET consent-info": {
                JsonArray list = new JsonArray();
                boolean onlyOpen = "true".equals(q.get("onlyOpen"));
                for (JsonObject c : consents.values()) {
                    if (c.get("partnerId").getAsString().equals(q.get("partnerId"))
                            && (!onlyOpen || "OPEN".equals(c.get("decision").getAsString()))) {
                        list.add(c);
                    }
                }
                return ok(list);
            }
            case "GET orders": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : orders.values()) {
                    if (user.equals(owners.get(o.get("orderId").getAsString()))
                            && (q.get("state") == null || q.get("state").equals(o.get("state").getAsString()))
                            && (q.get("partnerId") == null || q.get("partnerId").equals(o.get("providerId").getAsString()))) {
                        list.add(o);
                    }
                }
                int number = q.containsKey("pageNumber") ? Integer.parseInt(q.get("pageNumber")) : 0;
                int size = q.containsKey("pageSize") ? Integer.parseInt(q.get("pageSize")) : Math.max(1, list.size());
                int from = Math.min(list.size(), number * size);
                int to = Math.min(list.size(), from + size);
                JsonObject page = new JsonObject();
                page.add("orders", array(list.subList(from, to)));
                page.addProperty("number", number);
                page.addProperty("numberOfElements", to - from);
                page.addProperty("first", number == 0);
                page.addProperty("last", to == list.size());
                return ok(page);
            }
            case "POST reservations/actions/create":
                return reserve(body, user);
            case "POST rentals/actions/start":
                return start(body, user);
            case "POST rentals/actions/honk":
                JsonObject honked = new JsonObject();
                honked.addProperty("success", true);
                return ok(honked);
            case "POST availability-searches":
                return availability(body);
            case "POST v1/booking/create":
                return createRide(body);
            case "POST v1/booking/status":
                return ride(body, null);
            case "POST v1/booking/cancel":
                return ride(body, "CANCELLED");
            default:
                break;
        }
        if (s.length == 2 && s[0].equals("orders") && method.equals("GET")) {
            JsonObject o = user.equals(owners.get(s[1])) ? orders.get(s[1]) : null;
            return o == null ? notFound() : ok(o);
        }
        if (s.length == 2 && s[0].equals("partnerships") && method.equals("GET")) {
            if (!partnerships.contains(s[1])) {
                return new Object[]{400, error("400", "No partnership with " + s[1])};
            }
            JsonObject partnership = new JsonObject();
            partnership.addProperty("partnerId", s[1]);
            partnership.addProperty("partnerCustomerId", "customer-" + s[1]);
            partnership.add("subscriptions", new JsonArray());
            return ok(partnership);
        }
        if (s.length == 2 && s[0].equals("consent-info") && method.equals("GET")) {
            JsonObject c = consents.get(s[1]);
            return c == null ? notFound() : ok(c);
        }
        if (s.length == 4 && s[0].equals("consent-info") && s[3].equals("decide") && method.equals("PUT")) {
            JsonObject c = consents.get(s[1]);
            if (c == null) {
                return notFound();
            }
            c.add("decision", body.get("decision"));
            return new Object[]{204, null};
        }
        if (s.length == 2 && s[0].equals("driving-license") && (method.equals("PUT") || method.equals("DELETE"))) {
            if (license == null || !license.get("id").getAsString().equals(s[1])) {
                return notFound();
            }
            if (method.equals("DELETE")) {
                licenses.remove(user);
            } else {
                body.addProperty("id", s[1]);
                licenses.put(user, body);
            }
            return new Object[]{204, null};
        }
        if (s.length == 4 && s[0].equals("reservations") && s[3].equals("cancel") && method.equals("POST")) {
            return user.equals(owners.get(s[1])) ? cancel(s[1]) : notFound();
        }
        if (s.length == 4 && s[0].equals("rentals") && s[3].equals("end") && method.equals("POST")) {
            return user.equals(owners.get(s[1])) ? end(s[1], body) : notFound();
        }
        return notFound();
    }

    /**
     * One entry per provider, tariff category and station of the parked vehicles: the vehicles free
     * from startTime to endTime (no count), or count 0 and no vehicles when all are reserved then.
     */
    private Object[] availability(JsonObject body) {
        List<String> providers = new ArrayList<>();
        body.getAsJsonArray("providerIds").forEach(p -> providers.add(p.getAsString()));
        String from = body.get("startTime").getAsString();
        String to = body.has("endTime") && !body.get("endTime").isJsonNull() ? body.get("endTime").getAsString() : from;
        Map<String, JsonObject> categories = new LinkedHashMap<>();
        for (JsonObject vehicle : parked) {
            if (!providers.contains(vehicle.get("providerId").getAsString())) {
                continue;
            }
            String key = vehicle.get("providerId").getAsString() + "/" + vehicle.get("tariffCategory").getAsString()
                    + "/" + vehicle.get("stationId").getAsString();
            JsonObject category = categories.computeIfAbsent(key, k -> {
                JsonObject c = new JsonObject();
                c.add("providerId", vehicle.get("providerId"));
                c.add("vehicleCategoryId", vehicle.get("vehicleCategoryId"));
                c.add("providerTariffCategory", vehicle.get("tariffCategory"));
                c.addProperty("transmission", "AUTOMATIC");
                JsonObject station = new JsonObject();
                station.add("providerStationId", vehicle.get("stationId"));
                station.add("vehicles", new JsonArray());
                JsonArray stations = new JsonArray();
                stations.add(station);
                c.add("startQuantities", stations);
                return c;
            });
            if (!reserved(vehicle.get("providerVehicleId").getAsString(), from, to)) {
                JsonObject free = new JsonObject();
                free.add("name", vehicle.get("name"));
                free.add("providerVehicleId", vehicle.get("providerVehicleId"));
                category.getAsJsonArray("startQuantities").get(0).getAsJsonObject().getAsJsonArray("vehicles").add(free);
            }
        }
        JsonArray answer = new JsonArray();
        for (JsonObject category : categories.values()) {
            JsonObject station = category.getAsJsonArray("startQuantities").get(0).getAsJsonObject();
            if (station.getAsJsonArray("vehicles").size() == 0) {
                station.remove("vehicles");
                station.addProperty("count", 0);
            }
            answer.add(category);
        }
        return ok(answer);
    }

    /** An active reservation of the vehicle overlaps [from, to] (ISO instants compare as text only when both parse). */
    private boolean reserved(String vehicleId, String from, String to) {
        for (JsonObject order : orders.values()) {
            JsonObject d = order.getAsJsonObject("details");
            if ("ACTIVE".equals(order.get("state").getAsString()) && d.has("providerVehicleId") && d.has("endTime")
                    && vehicleId.equals(d.get("providerVehicleId").getAsString())
                    && instant(d.get("startTime").getAsString()).isBefore(instant(to))
                    && instant(from).isBefore(instant(d.get("endTime").getAsString()))) {
                return true;
            }
        }
        return false;
    }

    private static Instant instant(String time) {
        return java.time.OffsetDateTime.parse(time, java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME).toInstant();
    }

    private Object[] reserve(JsonObject body, String user) {
        String orderId = "order-" + nextId++;
        JsonObject detail = body.deepCopy();
        detail.addProperty("orderId", orderId);
        detail.addProperty("reservationState", "CREATED");
        detail.addProperty("vehicleCategoryName", body.get("vehicleCategoryId").getAsString());
        JsonObject station = stations.get(body.get("startProviderStationId").getAsString());
        detail.addProperty("startStationName", station == null ? body.get("startProviderStationId").getAsString()
                : station.get("name").getAsString());
        if (station != null) {
            detail.add("startStationLocation", station.get("location"));
        }
        detail.addProperty("providerVehicleId", "vehicle-" + orderId);
        for (JsonObject vehicle : parked) {
            if (vehicle.get("stationId").getAsString().equals(body.get("startProviderStationId").getAsString())
                    && vehicle.get("vehicleCategoryId").getAsString().equals(body.get("vehicleCategoryId").getAsString())
                    && (!body.has("endTime") || !reserved(vehicle.get("providerVehicleId").getAsString(),
                    body.get("startTime").getAsString(), body.get("endTime").getAsString()))) {
                detail.add("providerVehicleId", vehicle.get("providerVehicleId"));
                break;
            }
        }
        detail.addProperty("usageModel", "RETURN_TO_STATION");
        JsonObject order = newOrder(orderId, "RESERVATION", body.get("providerId").getAsString(), detail);
        order.addProperty("state", "ACTIVE");
        orders.put(orderId, order);
        owners.put(orderId, user);
        return ok(detail);
    }

    private Object[] cancel(String orderId) {
        JsonObject order = orders.get(orderId);
        if (order == null) {
            return notFound();
        }
        if (!"ACTIVE".equals(order.get("state").getAsString())) {
            return conflict("Order " + orderId + " is " + order.get("state").getAsString());
        }
        order.addProperty("state", "CANCELED");
        order.getAsJsonObject("details").addProperty("reservationState", "CANCELED");
        return new Object[]{204, null};
    }

    private Object[] start(JsonObject body, String user) {
        String vehicleId = body.get("vehicleId").getAsString();
        for (JsonObject other : orders.values()) {
            // a vehicle with a running rental cannot be unlocked again
            if ("ACTIVE".equals(other.get("state").getAsString()) && other.getAsJsonObject("details").has("vehicleId")
                    && vehicleId.equals(other.getAsJsonObject("details").get("vehicleId").getAsString())) {
                return new Object[]{400, error("VEHICLE_RUNNING", "Vehicle " + vehicleId + " is in use")};
            }
        }
        String orderId = "order-" + nextId++;
        String now = Instant.now().toString();
        JsonObject rental = new JsonObject();
        rental.addProperty("providerId", body.get("providerId").getAsString());
        rental.addProperty("vehicleId", body.get("vehicleId").getAsString());
        rental.addProperty("vehicleName", "Vehicle " + body.get("vehicleId").getAsString());
        rental.add("startedAtLocation", body.get("location"));
        rental.addProperty("startedAt", now);
        rental.addProperty("state", "RUNNING");
        JsonObject order = newOrder(orderId, "RENTAL", body.get("providerId").getAsString(), rental);
        order.addProperty("state", "ACTIVE");
        order.add("paymentAlias", body.get("paymentAlias"));
        orders.put(orderId, order);
        owners.put(orderId, user);
        JsonObject response = new JsonObject();
        response.addProperty("orderId", orderId);
        response.addProperty("startedAt", now);
        return ok(response);
    }

    private Object[] end(String orderId, JsonObject body) {
        JsonObject order = orders.get(orderId);
        if (order == null) {
            return notFound();
        }
        if (!"ACTIVE".equals(order.get("state").getAsString())) {
            return conflict("Order " + orderId + " is " + order.get("state").getAsString());
        }
        JsonObject rental = order.getAsJsonObject("details");
        Instant started = Instant.parse(rental.get("startedAt").getAsString());
        Instant now = Instant.now();
        rental.addProperty("finishedAt", now.toString());
        rental.add("finishedAtLocation", body.get("location"));
        rental.addProperty("state", "FINISHED");
        order.addProperty("state", "FINISHED");
        order.addProperty("updatedAt", now.toString());
        long[] tariff = tariffs.get(rental.get("providerId").getAsString() + "/" + rental.get("vehicleId").getAsString());
        if (tariff != null) {
            // the start price and the price of each started minute, at least one minute
            long minutes = Math.max(1, (now.getEpochSecond() - started.getEpochSecond() + 59) / 60);
            JsonObject price = new JsonObject();
            price.addProperty("amount", tariff[0] + minutes * tariff[1]);
            price.addProperty("currency", "CHF");
            order.add("price", price);
        }
        return ok(order);
    }

    private Object[] createRide(JsonObject body) {
        String reservationId = "ride-" + nextId++;
        JsonObject ride = new JsonObject();
        ride.addProperty("reservationId", reservationId);
        ride.addProperty("providerId", body.has("providerId") && !body.get("providerId").isJsonNull()
                ? body.get("providerId").getAsString() : "taxi");
        ride.addProperty("state", RIDE_STATES.get(0));
        ride.add("request", body);
        rides.put(reservationId, ride);
        JsonObject data = new JsonObject();
        data.addProperty("reservationId", reservationId);
        JsonObject response = new JsonObject();
        response.add("data", data);
        response.addProperty("success", true);
        return ok(response);
    }

    /**
     * Status (newState null) moves the ride one step on each poll: ENROUTE, ON_LOCATION, PICKED_UP,
     * DROPPED_OFF. Cancel sets CANCELLED unless the ride is already over.
     */
    private Object[] ride(JsonObject body, String newState) {
        JsonObject ride = rides.get(body.get("reservationId").getAsString());
        if (ride == null) {
            return notFound();
        }
        String state = ride.get("state").getAsString();
        if (newState != null) {
            if (state.equals("DROPPED_OFF") || state.equals("CANCELLED")) {
                return conflict("Ride is " + state);
            }
            ride.addProperty("state", newState);
            JsonObject response = new JsonObject();
            response.addProperty("providerId", ride.get("providerId").getAsString());
            response.addProperty("reservationId", ride.get("reservationId").getAsString());
            return ok(response);
        }
        JsonObject data = new JsonObject();
        data.addProperty("reservationId", ride.get("reservationId").getAsString());
        data.addProperty("state", state);
        int next = RIDE_STATES.indexOf(state) + 1;
        if (next > 0 && next < RIDE_STATES.size()) {
            ride.addProperty("state", RIDE_STATES.get(next));
        }
        JsonObject response = new JsonObject();
        response.add("data", data);
        response.addProperty("success", true);
        return ok(response);
    }

    private JsonObject newOrder(String orderId, String type, String providerId, JsonObject details) {
        String now = Instant.now().toString();
        JsonObject order = new JsonObject();
        order.addProperty("orderId", orderId);
        order.addProperty("orderType", type);
        order.addProperty("providerId", providerId);
        order.addProperty("providerOrderReference", "ref-" + orderId);
        order.addProperty("createdAt", now);
        order.addProperty("updatedAt", now);
        order.add("details", details);
        return order;
    }

    private static JsonArray array(Iterable<JsonObject> values) {
        JsonArray array = new JsonArray();
        for (JsonObject v : values) {
            array.add(v);
        }
        return array;
    }

    private static Object[] ok(JsonElement body) {
        return new Object[]{200, body};
    }

    private static Object[] notFound() {
        return new Object[]{404, error("404", "Not found")};
    }

    private static Object[] conflict(String message) {
        return new Object[]{409, error("409", message)};
    }

    private static JsonObject error(String code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return map;
    }

    private void send(HttpExchange exchange, int code, JsonElement body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
