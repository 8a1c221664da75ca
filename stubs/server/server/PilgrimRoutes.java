// Stand-in for the location SDK's server (pilgrim). It stores the check-ins, venues, visits, trails
// and events it is sent and serves them back; a search at a stop finds the stored venues near it and
// opens a visit there, a departure closes the visit and tells whether the user is still at its venue.
// A trip is started to a stored venue or a place, its arrival estimated from each update, and it arrives
// inside the destination's circle; it is then cancelled or completed.
// Orders for the SDK (shutdown, sleep in seconds) and the user's state (userState.city=...) are
// posted to /pilgrim/directives and go out with each reply after; the feature flags posted there
// (features.useTrailEndpoint=true ...) and the beacon scan (beaconScan.enabled=true&beaconScan.duration=5)
// go out with each search's settings.
package server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class PilgrimRoutes implements ReplacementServer.Routes {

    /** A venue is found by a search within this many meters, and the user is still at it within NEAR. */
    private static final double SEARCH_RADIUS = 200;
    private static final double NEAR = 50;

    private final List<String> checkIns = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> venues = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, String>> visits = new ConcurrentHashMap<>();
    private final List<String> trails = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final Map<String, String> directives = new ConcurrentHashMap<>();
    private final AtomicInteger visitIds = new AtomicInteger();
    private final Map<String, Map<String, String>> trips = new ConcurrentHashMap<>();

    /** Trips are reckoned at this speed, in meters a second, to their destination. */
    private static final double TRIP_SPEED = 10;

    @Override
    public void register(ReplacementServer server) {
        server.handle("/pilgrim/checkin", this::checkIn);
        server.handle("/pilgrim/venues", exchange -> store(exchange, venues));
        server.handle("/pilgrim/directives", this::directives);
        server.handle("/pilgrim/search", this::search);
        server.handle("/pilgrim/visit", this::visit);
        server.handle("/pilgrim/trail", exchange -> keep(exchange, trails, "trail"));
        server.handle("/pilgrim/events", exchange -> keep(exchange, events, "events"));
        server.handle("/pilgrim/trips/", this::trip);
    }

    private void checkIn(HttpExchange exchange) throws IOException {
        String body = ReplacementServer.body(exchange);
        if (body.isEmpty()) {
            ReplacementServer.send(exchange, 200, "text/plain", String.join("\n", checkIns));
        } else if (body.startsWith("venueId=") && body.length() > "venueId=".length()) {
            checkIns.add(URLDecoder.decode(body.substring("venueId=".length()), StandardCharsets.UTF_8));
            ReplacementServer.send(exchange, 200, "text/plain", "");
        } else {
            ReplacementServer.send(exchange, 400, "text/plain", "venueId missing");
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static String quote(String text) {
        return text == null ? "null" : "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** Meters between two "lat,lng" points. */
    private static double distance(String from, String to) {
        String[] a = from.split(",");
        String[] b = to.split(",");
        return M2MRoutes.meters(Double.parseDouble(a[0]), Double.parseDouble(a[1]),
                Double.parseDouble(b[0]), Double.parseDouble(b[1]));
    }

    /** The directives named "prefix.name" as a JSON object, flags and numbers as such; null when there are none. */
    private String directiveObject(String prefix) {
        List<String> fields = new ArrayList<>();
        directives.forEach((key, value) -> {
            if (key.startsWith(prefix)) {
                fields.add(quote(key.substring(prefix.length()))
                        + ":" + (value.matches("true|false|-?[0-9]+") ? value : quote(value)));
            }
        });
        return fields.isEmpty() ? null : "{" + String.join(",", fields) + "}";
    }

    /** A reply in the SDK's envelope, with the orders and the user state that stand. */
    private void reply(HttpExchange exchange, String fields) throws IOException {
        String userState = directiveObject("userState.");
        String orders = "\"shutdown\":" + Boolean.parseBoolean(directives.getOrDefault("shutdown", "false"))
                + ",\"sleep\":" + Long.parseLong(directives.getOrDefault("sleep", "0"))
                + (userState == null ? "" : ",\"userState\":" + userState);
        ReplacementServer.send(exchange, 200, "application/json",
                "{\"meta\":{\"code\":200},\"response\":{" + orders + (fields.isEmpty() ? "" : "," + fields) + "}}");
    }

    /** A form with an ll is stored; an empty body lists what is stored, one form a line. */
    private void store(HttpExchange exchange, List<Map<String, String>> into) throws IOException {
        String body = ReplacementServer.body(exchange);
        if (body.isEmpty()) {
            List<String> lines = new ArrayList<>();
            into.forEach(row -> lines.add(row.toString()));
            ReplacementServer.send(exchange, 200, "text/plain", String.join("\n", lines));
            return;
        }
        Map<String, String> row = form(body);
        if (!row.containsKey("id") || !row.getOrDefault("ll", "").contains(",")) {
            ReplacementServer.send(exchange, 400, "text/plain", "id and ll needed");
            return;
        }
        into.add(row);
        ReplacementServer.send(exchange, 200, "text/plain", "");
    }

    /** Keeps the form's field; an empty body lists what is kept, one a line. */
    private void keep(HttpExchange exchange, List<String> into, String field) throws IOException {
        String body = ReplacementServer.body(exchange);
        if (body.isEmpty()) {
            ReplacementServer.send(exchange, 200, "text/plain", String.join("\n", into));
            return;
        }
        Map<String, String> form = form(body);
        if (!form.containsKey(field)) {
            ReplacementServer.send(exchange, 400, "text/plain", field + " missing");
            return;
        }
        into.add(form.getOrDefault("visitId", "") + " " + form.get(field));
        reply(exchange, "");
    }

    private void directives(HttpExchange exchange) throws IOException {
        directives.clear();
        directives.putAll(form(ReplacementServer.body(exchange)));
        ReplacementServer.send(exchange, 200, "text/plain", directives.toString());
    }

    private static String venueJson(Map<String, String> venue) {
        return "{\"id\":" + quote(venue.get("id")) + ",\"name\":" + quote(venue.get("name")) + "}";
    }

    private void search(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(ReplacementServer.body(exchange));
        String ll = form.get("ll");
        if (ll == null || !ll.contains(",")) {
            ReplacementServer.send(exchange, 400, "text/plain", "ll missing");
            return;
        }
        List<Map<String, String>> near = new ArrayList<>();
        for (Map<String, String> venue : venues) {
            if (distance(ll, venue.get("ll")) <= SEARCH_RADIUS) {
                near.add(venue);
            }
        }
        near.sort(Comparator.comparingDouble(venue -> distance(ll, venue.get("ll"))));
        String id = "visit-" + visitIds.incrementAndGet();
        Map<String, String> visit = new ConcurrentHashMap<>(Map.of("ll", ll));
        StringBuilder fields = new StringBuilder("\"pilgrimVisitId\":" + quote(id));
        if (near.isEmpty()) {
            fields.append(",\"locationType\":\"unknown\",\"confidence\":\"NONE\"");
        } else {
            Map<String, String> top = near.get(0);
            visit.put("venue", top.get("id"));
            visit.put("venueLl", top.get("ll"));
            fields.append(",\"topVenue\":").append(venueJson(top))
                    .append(",\"locationType\":").append(quote(top.getOrDefault("type", "venue")))
                    .append(",\"confidence\":").append(distance(ll, top.get("ll")) <= NEAR ? "\"HIGH\"" : "\"MEDIUM\"");
            List<String> others = new ArrayList<>();
            near.subList(1, near.size()).forEach(venue -> others.add(venueJson(venue)));
            fields.append(",\"otherPossibleVenues\":[").append(String.join(",", others)).append("]");
        }
        String[] at = ll.split(",");
        String features = directiveObject("features.");
        String beaconScan = directiveObject("beaconScan.");
        fields.append(",\"pilgrimConfig\":{\"nextPing\":{\"stopRegion\":{\"lat\":").append(at[0])
                .append(",\"lng\":").append(at[1]).append(",\"radius\":").append(NEAR * 2).append("}}")
                .append(features == null ? "" : ",\"features\":" + features)
                .append(beaconScan == null ? "" : ",\"beaconScan\":" + beaconScan).append("}");
        visits.put(id, visit);
        reply(exchange, fields.toString());
    }

    /** A departure: an empty body lists the visits, one "id venue departed" a line. */
    private void visit(HttpExchange exchange) throws IOException {
        String body = ReplacementServer.body(exchange);
        if (body.isEmpty()) {
            List<String> lines = new ArrayList<>();
            visits.forEach((id, visit) -> lines.add(id + " " + visit.getOrDefault("venue", "-") + " " + visit.containsKey("departed")));
            ReplacementServer.send(exchange, 200, "text/plain", String.join("\n", lines));
            return;
        }
        Map<String, String> form = form(body);
        Map<String, String> visit = form.get("visitId") == null ? null : visits.get(form.get("visitId"));
        String ll = form.get("ll");
        if (visit == null || ll == null || !ll.contains(",")) {
            ReplacementServer.send(exchange, 404, "text/plain", "no such visit");
            return;
        }
        boolean stillThere = distance(ll, visit.getOrDefault("venueLl", visit.get("ll"))) <= NEAR;
        if (!stillThere) {
            visit.put("departed", form.getOrDefault("timestamp", ""));
        }
        reply(exchange, "\"stillAtVenue\":" + stillThere);
    }

    /** The trip calls: /pilgrim/trips/start, update, cancel and complete, each with the trip's id. */
    private void trip(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/pilgrim/trips/".length());
        Map<String, String> form = form(ReplacementServer.body(exchange));
        String id = form.get("tripId");
        Map<String, String> trip = id == null ? null : trips.get(id);
        long now = System.currentTimeMillis();
        if (call.equals("start") && id != null && form.containsKey("ll")) {
            Map<String, String> venue = null;
            for (Map<String, String> stored : venues) {
                if (stored.get("id").equals(form.get("venueId"))) {
                    venue = stored;
                }
            }
            String destination = venue != null ? venue.get("ll") : form.get("destination");
            if (destination == null || (trip != null && trip.get("status").equals("IN_PROGRESS"))) {
                ReplacementServer.send(exchange, 400, "text/plain", "no destination, or the trip runs");
                return;
            }
            trip = new ConcurrentHashMap<>(Map.of("status", "IN_PROGRESS", "destination", destination,
                    "type", form.getOrDefault("type", "VENUE").toLowerCase(), "startTime", String.valueOf(now)));
            if (venue != null) {
                trip.put("venue", venueJson(venue));
            }
            trips.put(id, trip);
        } else if (trip == null || !trip.get("status").equals("IN_PROGRESS") && !call.equals("complete")) {
            ReplacementServer.send(exchange, 404, "text/plain", "no such trip in progress");
            return;
        } else if (call.equals("cancel")) {
            trip.put("status", "CANCELED");
        } else if (call.equals("complete")) {
            trip.put("status", "COMPLETED");
        } else if (!call.equals("update") || !form.containsKey("ll")) {
            ReplacementServer.send(exchange, 400, "text/plain", "unknown trip call");
            return;
        }
        if (form.containsKey("ll") && trip.get("status").equals("IN_PROGRESS")) {
            double left = distance(form.get("ll"), trip.get("destination"));
            trip.put("eta", String.valueOf(now + (long) (left / TRIP_SPEED * 1000)));
            if (left <= NEAR * 2) {
                trip.put("status", "ARRIVED");
            }
        }
        String[] at = trip.get("destination").split(",");
        reply(exchange, "\"tripId\":" + quote(id) + ",\"status\":" + quote(trip.get("status"))
                + (trip.containsKey("venue") ? ",\"venue\":" + trip.get("venue") : "")
                + ",\"destination\":{\"type\":" + quote(trip.get("type")) + ",\"geofence\":{\"boundary\":{\"center\":{\"lat\":"
                + at[0] + ",\"lng\":" + at[1] + "},\"radius\":" + NEAR * 2 + "}}}"
                + ",\"startTime\":" + trip.get("startTime") + (trip.containsKey("eta") ? ",\"eta\":" + trip.get("eta") : ""));
    }
}
