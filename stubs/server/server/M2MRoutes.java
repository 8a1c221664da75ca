// Stand-in for the location-marketing SDK's API server (m2m): issues each app install an instance
// id with its signature at /publisher/init and checks them on every later request (an unknown or
// badly signed instance gets error -2002, which makes the SDK initialise again), stores what each
// path is sent and serves it back (GET /m2m/received?path=...), answers /locations with the stores it
// holds near the posted position, and hands out the actions queued for a path with its next answer.
// Stores, actions and the settings given at init are put in through /m2m/stores, /m2m/actions and
// /m2m/settings; an install that initialises again with its signed instance id keeps it, and its
// stopped flag is set through /m2m/settings?inst_id=...&stopped=true|false.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class M2MRoutes implements ReplacementServer.Routes {

    private static final String[] API_PATHS = {"/location/notify", "/location/notify-exit", "/advertiser/decision",
        "/flexible-moments", "/device/log-entry", "/device/log-event", "/location/log", "/checkin",
        "/checkin/locations"};
    private static final double STORE_RANGE_METERS = 50_000;

    private final byte[] signingKey = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
    private final Map<String, List<String>> received = new ConcurrentHashMap<>();
    private final Map<String, List<String>> queuedActions = new ConcurrentHashMap<>();
    private final List<Map<String, String>> stores = new ArrayList<>();
    private final Map<String, String> settings = new ConcurrentHashMap<>(Map.of(
            "init_interval", "600", "debug_log", "false", "device_log_types", "[]"));
    /** The stopped flag of each install, by instance id. */
    private final Map<String, Boolean> stopped = new ConcurrentHashMap<>();

    @Override
    public void register(ReplacementServer server) {
        server.handle("/publisher/init", this::init);
        server.handle("/locations", exchange -> api(exchange, this::locations));
        for (String path : API_PATHS) {
            server.handle(path, exchange -> api(exchange, body -> ""));
        }
        server.handle("/interstitial", exchange -> ReplacementServer.send(exchange, 200, "text/html",
                "<html><body><h1>Engagement</h1></body></html>"));
        server.handle("/m2m/received", exchange -> {
            List<String> bodies = received.getOrDefault(query(exchange).get("path"), List.of());
            synchronized (bodies) {
                ReplacementServer.send(exchange, 200, "application/json", "[" + String.join(",", bodies) + "]");
            }
        });
        server.handle("/m2m/actions", exchange -> {
            String body = ReplacementServer.body(exchange).trim();
            queuedActions.computeIfAbsent(query(exchange).get("path"), p -> new ArrayList<>())
                    .add(body.substring(1, body.length() - 1));
            ReplacementServer.send(exchange, 200, "application/json", "{}");
        });
        server.handle("/m2m/stores", exchange -> {
            synchronized (stores) {
                stores.add(query(exchange));
            }
            ReplacementServer.send(exchange, 200, "application/json", "{}");
        });
        server.handle("/m2m/settings", exchange -> {
            Map<String, String> given = query(exchange);
            String install = given.remove("inst_id");
            String stop = given.remove("stopped");
            if (install != null && stop != null) {
                stopped.put(install, Boolean.parseBoolean(stop));
            }
            settings.putAll(given);
            ReplacementServer.send(exchange, 200, "application/json", "{}");
        });
    }

    private interface Answer {
        String data(String body);
    }

    private void init(HttpExchange exchange) throws IOException {
        String body = record(exchange);
        String appUuid = field(body, "app_uuid");
        if (appUuid == null || !appUuid.matches("[0-9a-fA-F]{8}(-[0-9a-fA-F]{4}){3}-[0-9a-fA-F]{12}")) {
            error(exchange, -3001, "Invalid App UUID");
            return;
        }
        String instanceId = field(body, "inst_id");
        if (instanceId == null || !sign(instanceId).equals(field(body, "inst_sign"))) {
            instanceId = UUID.randomUUID().toString();
        }
        String base = (exchange instanceof HttpsExchange ? "https" : "http") + "://127.0.0.1:"
                + exchange.getLocalAddress().getPort();
        String data = "\"inst_id\":\"" + instanceId + "\",\"inst_sign\":\"" + sign(instanceId) + "\","
                + "\"server_uuid\":\"" + UUID.nameUUIDFromBytes(instanceId.getBytes(StandardCharsets.UTF_8)) + "\","
                + "\"stopped\":" + stopped.getOrDefault(instanceId, false) + ",\"init_interval\":" + settings.get("init_interval")
                + ",\"debug_log\":" + settings.get("debug_log")
                + ",\"device_log_types\":" + settings.get("device_log_types");
        answer(exchange, data, "{\"type\":\"config\",\"interstitial_url\":\"" + base + "/interstitial\"}");
    }

    private void api(HttpExchange exchange, Answer answer) throws IOException {
        String body = record(exchange);
        String instanceId = field(body, "inst_id");
        if (instanceId == null || !sign(instanceId).equals(field(body, "inst_sign"))) {
            error(exchange, -2002, "Unknown instance, initialise first");
            return;
        }
        answer(exchange, answer.data(body), null);
    }

    /** The stores held within range of the posted position. */
    private String locations(String body) {
        double lat = Double.parseDouble(field(body, "latitude"));
        double lng = Double.parseDouble(field(body, "longitude"));
        List<String> near = new ArrayList<>();
        synchronized (stores) {
            for (Map<String, String> store : stores) {
                double storeLat = Double.parseDouble(store.get("latitude"));
                double storeLng = Double.parseDouble(store.get("longitude"));
                if (meters(lat, lng, storeLat, storeLng) <= STORE_RANGE_METERS) {
                    near.add("{\"id\":" + Long.parseLong(store.get("id")) + ",\"latitude\":" + storeLat
                            + ",\"longitude\":" + storeLng + ",\"radius\":" + Integer.parseInt(store.get("radius"))
                            + ",\"chain_name\":\"" + store.getOrDefault("chain_name", "").replace("\"", "") + "\"}");
                }
            }
        }
        return "\"locations\":[" + String.join(",", near) + "]";
    }

    private void answer(HttpExchange exchange, String data, String ownAction) throws IOException {
        List<String> actions = new ArrayList<>();
        if (ownAction != null) {
            actions.add(ownAction);
        }
        List<String> queued = queuedActions.remove(exchange.getRequestURI().getPath());
        if (queued != null) {
            queued.stream().filter(a -> !a.isBlank()).forEach(actions::add);
        }
        String payload = (data.isEmpty() ? "" : data + ",") + "\"actions\":[" + String.join(",", actions) + "]";
        ReplacementServer.send(exchange, 200, "application/json",
                "{\"status\":{\"result\":0,\"result_message\":\"OK\"},\"data\":{" + payload + "}}");
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        ReplacementServer.send(exchange, 200, "application/json", "{\"status\":{\"result\":-1,\"result_message\":\""
                + message + "\"},\"error\":{\"code\":" + code + ",\"message\":\"" + message + "\"}}");
    }

    private String record(HttpExchange exchange) throws IOException {
        String body = ReplacementServer.body(exchange);
        List<String> bodies = received.computeIfAbsent(exchange.getRequestURI().getPath(), p -> new ArrayList<>());
        synchronized (bodies) {
            bodies.add(body);
        }
        return body;
    }

    private String sign(String instanceId) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(instanceId.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A top-level string, number or boolean field of a JSON body, as text; null when absent. */
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-0-9.eE+]+|true|false)")
                .matcher(json);
        return m.find() ? (m.group(2) != null ? m.group(2) : m.group(1)) : null;
    }

    static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
