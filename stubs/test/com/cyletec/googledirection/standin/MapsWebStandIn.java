/*
 * Serves JSON on a loopback HttpServer: handle records each request URI in received, checks the
 * key, and then picks a path. Directions and transfer answers are built from line and meters, and
 * geocoding searches the fixed gazetteer together with the places added at run time.
 */
package com.cyletec.googledirection.standin;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.maps.android.PolyUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * STAND-IN (tests only) for web services the app cannot reach here: Google's directions and
 * geocoding web API (/maps/api/directions/json, /maps/api/geocode/json) and the rokas transfer
 * service (/v1/transfer). It listens on a loopback port chosen by the system; clients reach it
 * through their base-url setting.
 * <ul>
 * <li>directions: a walking route along the straight line origin -> destination, cut into steps
 * of at most 200 m; distance by great-circle length, duration at 1.4 m/s;</li>
 * <li>geocode by latlng: the nearest place of a small gazetteer of Swiss addresses and of the
 * addresses a run put ({@link #addAddress}) within 2 km (else no results), with its address
 * components; by address: the places whose address holds every word given;</li>
 * <li>transfer: a GeoJSON walk path fromLatLng -> toLatLng with its duration, and the station
 * entrance point at the end that names a station id; needs the x-api-key header.</li>
 * </ul>
 * A request without the configured key (Google's, or the transfer service's) is refused
 * (REQUEST_DENIED / 403).
 */
public final class MapsWebStandIn implements AutoCloseable {
    private static final double WALK_SPEED = 1.4;
    private static final double STEP_METERS = 200;

    /** A gazetteer entry: formatted address, components (long name, type) and position. */
    private static final class Place {
        final String address;
        final String[][] components;
        final LatLng position;
        final String type;

        Place(String address, double lat, double lng, String type, String[]... components) {
            this.address = address;
            this.position = new LatLng(lat, lng);
            this.type = type;
            this.components = components;
        }
    }

    private static final List<Place> GAZETTEER = Arrays.asList(
            new Place("Bahnhofplatz 1, 8001 Zürich, Switzerland", 47.3779, 8.5403, "street_address",
                    new String[]{"1", "street_number"}, new String[]{"Bahnhofplatz", "route"},
                    new String[]{"Zürich", "locality"}, new String[]{"8001", "postal_code"}),
            new Place("Bundesplatz 3, 3005 Bern, Switzerland", 46.9466, 7.4444, "street_address",
                    new String[]{"3", "street_number"}, new String[]{"Bundesplatz", "route"},
                    new String[]{"Bern", "locality"}, new String[]{"3005", "postal_code"}),
            new Place("Centralbahnstrasse 10, 4051 Basel, Switzerland", 47.5476, 7.5898, "street_address",
                    new String[]{"10", "street_number"}, new String[]{"Centralbahnstrasse", "route"},
                    new String[]{"Basel", "locality"}, new String[]{"4051", "postal_code"}),
            new Place("Place de Cornavin 7, 1201 Genève, Switzerland", 46.2102, 6.1424, "street_address",
                    new String[]{"7", "street_number"}, new String[]{"Place de Cornavin", "route"},
                    new String[]{"Genève", "locality"}, new String[]{"1201", "postal_code"}));

    private final HttpServer server;
    private final String apiKey;
    private final String transferKey;
    /** The addresses a run put, geocoded beside the gazetteer's. */
    private final List<Place> places = Collections.synchronizedList(new ArrayList<>());
    /** Paths (with query) of the requests received, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());

    public MapsWebStandIn(String apiKey) throws IOException {
        this(apiKey, apiKey);
    }

    /** With the key of Google's web API and the key the transfer service takes. */
    public MapsWebStandIn(String apiKey, String transferKey) throws IOException {
        this.apiKey = apiKey;
        this.transferKey = transferKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base url ending in "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Puts a street address (number, street, postal code and locality) at the point. */
    public void addAddress(String number, String street, String postalCode, String locality, double lat, double lng) {
        places.add(new Place(street + " " + number + ", " + postalCode + " " + locality + ", Switzerland", lat, lng,
                "street_address", new String[]{number, "street_number"}, new String[]{street, "route"},
                new String[]{locality, "locality"}, new String[]{postalCode, "postal_code"}));
    }

    /** The gazetteer's places and the ones a run put. */
    private List<Place> known() {
        List<Place> known = new ArrayList<>(GAZETTEER);
        synchronized (places) {
            known.addAll(places);
        }
        return known;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        received.add(exchange.getRequestURI().toString());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject body;
        int status = 200;
        if (path.equals("/v1/transfer")) {
            if (!transferKey.equals(exchange.getRequestHeaders().getFirst("x-api-key"))) {
                status = 403;
                body = new JsonObject();
                body.addProperty("message", "Forbidden");
            } else if (query.get("fromLatLng") == null || query.get("toLatLng") == null) {
                status = 400;
                body = new JsonObject();
                body.addProperty("message", "fromLatLng and toLatLng are needed");
            } else {
                body = transfer(parse(query.get("fromLatLng")), parse(query.get("toLatLng")),
                        query.get("fromStationID"), query.get("toStationID"));
            }
        } else if (!apiKey.equals(query.get("key"))) {
            // Google's refusal also carries an error_message field, but this one has only the
            // status and an empty routes or results list.
            body = new JsonObject();
            body.add(path.contains("directions") ? "routes" : "results", new JsonArray());
            body.addProperty("status", "REQUEST_DENIED");
        } else if (path.equals("/maps/api/directions/json")) {
            // Google's Directions API follows the road network, and each of its steps carries
            // instructions, start and end locations, distance and duration; here a single leg of
            // straight segments has only a polyline per step.
            body = directions(parse(query.get("origin")), parse(query.get("destination")));
        } else if (path.equals("/maps/api/geocode/json")) {
            body = query.containsKey("latlng") ? reverse(parse(query.get("latlng"))) : forward(query.get("address"));
        } else {
            status = 404;
            body = new JsonObject();
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static LatLng parse(String latLng) {
        String[] parts = latLng.split(",");
        return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
    }

    /** Great-circle distance in metres. */
    static double meters(LatLng a, LatLng b) {
        double r = 6371000;
        double dLat = Math.toRadians(b.latitude - a.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.latitude))
                * Math.cos(Math.toRadians(b.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    private static List<LatLng> line(LatLng from, LatLng to) {
        int parts = Math.max(1, (int) Math.ceil(meters(from, to) / STEP_METERS));
        List<LatLng> points = new ArrayList<>();
        for (int i = 0; i <= parts; i++) {
            double f = (double) i / parts;
            points.add(new LatLng(from.latitude + (to.latitude - from.latitude) * f,
                    from.longitude + (to.longitude - from.longitude) * f));
        }
        return points;
    }

    private static JsonObject directions(LatLng origin, LatLng destination) {
        List<LatLng> points = line(origin, destination);
        JsonArray steps = new JsonArray();
        for (int i = 0; i + 1 < points.size(); i++) {
            JsonObject polyline = new JsonObject();
            polyline.addProperty("points", PolyUtil.encode(points.subList(i, i + 2)));
            JsonObject step = new JsonObject();
            step.add("polyline", polyline);
            steps.add(step);
        }
        int meters = (int) Math.round(meters(origin, destination));
        int seconds = (int) Math.round(meters / WALK_SPEED);
        JsonObject distance = new JsonObject();
        distance.addProperty("value", meters);
        distance.addProperty("text", meters + " m");
        JsonObject duration = new JsonObject();
        duration.addProperty("value", seconds);
        // Google writes "1 min" in the singular, but here the text always ends in "mins"; for
        // example, 84 s gives round(1.4) = 1, so the text is "1 mins".
        duration.addProperty("text", Math.max(1, Math.round(seconds / 60f)) + " mins");
        JsonObject leg = new JsonObject();
        leg.add("distance", distance);
        leg.add("duration", duration);
        leg.add("steps", steps);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject route = new JsonObject();
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject body = new JsonObject();
        body.add("routes", routes);
        body.addProperty("status", "OK");
        return body;
    }

    private static JsonObject result(Place place) {
        JsonArray components = new JsonArray();
        for (String[] c : place.components) {
            JsonObject component = new JsonObject();
            component.addProperty("long_name", c[0]);
            // Google's short_name can differ from long_name, for example as an abbreviation, but
            // here it always repeats long_name.
            component.addProperty("short_name", c[0]);
            JsonArray types = new JsonArray();
            types.add(c[1]);
            component.add("types", types);
            components.add(component);
        }
        JsonObject location = new JsonObject();
        location.addProperty("lat", place.position.latitude);
        location.addProperty("lng", place.position.longitude);
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        JsonArray types = new JsonArray();
        types.add(place.type);
        JsonObject result = new JsonObject();
        result.add("address_components", components);
        result.addProperty("formatted_address", place.address);
        result.add("geometry", geometry);
        result.add("types", types);
        return result;
    }

    private static JsonObject results(List<Place> places) {
        JsonArray results = new JsonArray();
        for (Place place : places) {
            results.add(result(place));
        }
        JsonObject body = new JsonObject();
        body.add("results", results);
        body.addProperty("status", places.isEmpty() ? "ZERO_RESULTS" : "OK");
        return body;
    }

    private JsonObject reverse(LatLng latLng) {
        Place nearest = null;
        for (Place place : known()) {
            // Google's reverse geocoding returns several results at different levels, such as
            // street, locality and country, for most points; here the answer is at most one entry
            // no farther than 2000 m, and otherwise ZERO_RESULTS.
            if (meters(place.position, latLng) <= 2000
                    && (nearest == null || meters(place.position, latLng) < meters(nearest.position, latLng))) {
                nearest = place;
            }
        }
        return results(nearest == null ? Collections.<Place>emptyList() : Collections.singletonList(nearest));
    }

    private JsonObject forward(String address) {
        List<Place> found = new ArrayList<>();
        // Google matches addresses loosely; here a place is found only when its lower-cased
        // address contains each word as a substring, and an empty or missing address finds
        // nothing.
        String[] words = address == null ? new String[0] : address.toLowerCase(Locale.ROOT).split("[\\s,]+");
        for (Place place : known()) {
            boolean all = words.length > 0;
            for (String word : words) {
                all &= place.address.toLowerCase(Locale.ROOT).contains(word);
            }
            if (all) {
                found.add(place);
            }
        }
        return results(found);
    }

    private static JsonObject feature(JsonObject properties, String geometryType, JsonArray coordinates) {
        JsonObject geometry = new JsonObject();
        geometry.addProperty("type", geometryType);
        geometry.add("coordinates", coordinates);
        JsonObject feature = new JsonObject();
        feature.addProperty("type", "Feature");
        feature.add("properties", properties);
        feature.add("geometry", geometry);
        return feature;
    }

    private static JsonArray lngLat(LatLng point) {
        JsonArray pair = new JsonArray();
        pair.add(point.longitude);
        pair.add(point.latitude);
        return pair;
    }

    private static JsonObject transfer(LatLng from, LatLng to, String fromStation, String toStation) {
        JsonArray coordinates = new JsonArray();
        for (LatLng point : line(from, to)) {
            coordinates.add(lngLat(point));
        }
        JsonObject pathProps = new JsonObject();
        pathProps.addProperty("type", "path");
        pathProps.addProperty("pathType", "walk");
        pathProps.addProperty("durationSeconds", (int) Math.round(meters(from, to) / WALK_SPEED));
        JsonArray features = new JsonArray();
        features.add(feature(pathProps, "LineString", coordinates));
        String station = toStation != null ? toStation : fromStation;
        if (station != null) {
            JsonObject pointProps = new JsonObject();
            pointProps.addProperty("type", "point");
            pointProps.addProperty("pointType", "entrance");
            pointProps.addProperty("stationID", station);
            features.add(feature(pointProps, "Point", lngLat(toStation != null ? to : from)));
        }
        JsonObject body = new JsonObject();
        body.addProperty("type", "FeatureCollection");
        body.add("features", features);
        return body;
    }
}
