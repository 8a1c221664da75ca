// Stand-in for the driving SDK's query services: keeps each user's trips (the engine's trip-summary
// uploads, handed in through tripUploaded) and answers the SDK's queries from them: trips by days and
// pages, a trip's details, events and GPS trail, vehicle-mode labels and rejections from scoring, the
// driving score, fuel efficiency, the daily driver pulse and the commutes found among the trips.
// Every call checks the mobile token of the user it names (DrivingRoutes) and answers 401 otherwise.
package server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DrivingQueryRoutes implements ReplacementServer.Routes {

    /** Trips a page holds when the caller names no page size. */
    static final int PAGE_SIZE = 25;
    /** Engine event codes: braking, acceleration, speeding, hard braking, hard acceleration. */
    private static final int BRAKING = 1;
    private static final int ACCELERATION = 2;
    private static final int SPEEDING = 3;
    private static final int ADVANCED_ACCELERATION = 11;
    private static final int ADVANCED_BRAKING = 12;
    /** Rejection code "0" is driving: the trip counts for scoring. */
    private static final Map<String, String> REJECT_REASONS = Map.of("2", "motorcycle", "3", "passenger",
            "11", "train", "12", "bus", "13", "bicycle", "14", "boat", "15", "airplane", "16", "other");
    private static final String[] DAYS = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    /** Points within this many degrees (about 500 m) count as one place for commutes. */
    private static final double PLACE = 0.005;

    private static final Pattern TRIPS = Pattern.compile("/drivingBehavior/v3/trips(?:/([^/]+)(?:/(events|geopoints))?)?");
    private static final Pattern TRIP_UPDATE = Pattern.compile("/drivingbehavior/v3/users/([^/]+)/trips/([^/]+)");
    private static final Pattern SCORE = Pattern.compile("/drivinginsights/v1/orgs/([^/]+)/users/([^/]+)/(score|user-score)");
    private static final Pattern FUEL = Pattern.compile("/fuelefficiency/v2/insights/([^/]+)/fuel/([^/]+)(?:/([^/]+))?");
    private static final Pattern MOBILITY = Pattern.compile("/mobilityscore/v1/insights/([^/]+)/mobility/([^/]+)(?:/([^/]+))?");
    private static final Pattern COMMUTES = Pattern.compile("/user-commutes/v2/orgs/([^/]+)/users/([^/]+)/(commute-query|predictive-mobility|commute-query/save)");

    /** One uploaded trip, with what its user has since said about it. */
    public static final class Trip {
        final String id;
        final String deviceId;
        final long start;
        final long end;
        final double distance;
        final double duration;
        final double averageSpeed;
        final double maxSpeed;
        final double idleTime;
        final String demVersion;
        final String appDevice;
        final String osVersion;
        final String appVersion;
        final int terminateId;
        final int terminateReason;
        /** latitude, longitude, speed, accuracy, bearing, time */
        final List<double[]> trail = new ArrayList<>();
        final List<Map<String, Object>> events = new ArrayList<>();
        volatile String vehicleMode;
        volatile String driverPassenger;
        volatile String rejectCode;

        Trip(String deviceId, Map<String, Object> upload) {
            this.deviceId = deviceId;
            id = text(upload.get("tripId"));
            start = number(upload.get("tripStart_epoch")).longValue();
            end = number(upload.get("tripEnd_epoch")).longValue();
            distance = number(upload.get("distance")).doubleValue();
            duration = number(upload.get("duration")).doubleValue();
            averageSpeed = number(upload.get("averageSpeed")).doubleValue();
            maxSpeed = number(upload.get("maxSpeed")).doubleValue();
            idleTime = number(upload.get("idleTime")).doubleValue();
            demVersion = text(upload.get("demVersion"));
            appDevice = text(upload.get("mobileAppDevice"));
            osVersion = text(upload.get("mobileOsVersion"));
            appVersion = text(upload.get("mobileAppVersion"));
            terminateId = number(upload.get("tripTerminateId")).intValue();
            terminateReason = number(upload.get("tripTerminateReason")).intValue();
            for (Object point : list(upload.get("geoPoint"))) {
                Map<?, ?> p = (Map<?, ?>) point;
                trail.add(new double[] {number(p.get("latitude")).doubleValue(), number(p.get("longitude")).doubleValue(),
                    number(p.get("speed")).doubleValue(), number(p.get("accuracy")).doubleValue(),
                    number(p.get("bearing")).doubleValue(), number(p.get("time")).doubleValue()});
            }
            for (Object event : list(upload.get("eventDetailsInfo"))) {
                events.add(cast(event));
            }
        }

        int count(int... codes) {
            int count = 0;
            for (Map<String, Object> event : events) {
                for (int code : codes) {
                    count += number(event.get("eventType")).intValue() == code ? 1 : 0;
                }
            }
            return count;
        }

        boolean scored() {
            return rejectCode == null;
        }

        double[] startPoint() {
            return trail.isEmpty() ? new double[2] : trail.get(0);
        }

        double[] endPoint() {
            return trail.isEmpty() ? new double[2] : trail.get(trail.size() - 1);
        }

        /** 0 to 100: 100 less 10 a hard braking or acceleration and 5 a speeding, per mile driven at most 1. */
        int score() {
            double penalty = 10.0 * count(BRAKING, ACCELERATION, ADVANCED_BRAKING, ADVANCED_ACCELERATION) + 5.0 * count(SPEEDING);
            return (int) Math.max(0, Math.round(100 - penalty / Math.max(1, distance)));
        }
    }

    private static DrivingQueryRoutes instance;

    private final Map<String, List<Trip>> trips = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> savedCommutes = new ConcurrentHashMap<>();

    public DrivingQueryRoutes() {
        instance = this;
    }

    /** The routes the running server serves. */
    public static DrivingQueryRoutes get() {
        return instance;
    }

    @Override
    public void register(ReplacementServer server) {
        server.handle("/drivingBehavior/v3/trips", this::trips);
        server.handle("/drivingbehavior/v3/users/", this::tripUpdate);
        server.handle("/drivinginsights/v1/orgs/", this::score);
        server.handle("/fuelefficiency/v2/insights/", this::fuelEfficiency);
        server.handle("/mobilityscore/v1/insights/", this::mobilityScore);
        server.handle("/user-commutes/v2/orgs/", this::commutes);
    }

    /** Keeps a trip the engine uploaded for a user: the JSON it posts, whose trip is "tripSummaryUpload". */
    public Trip tripUploaded(String userId, String deviceId, String uploadJson) {
        Trip trip = new Trip(deviceId, cast(cast(Json.parse(uploadJson)).get("tripSummaryUpload")));
        List<Trip> userTrips = trips.computeIfAbsent(userId, u -> new CopyOnWriteArrayList<>());
        userTrips.removeIf(t -> t.id.equals(trip.id));
        userTrips.add(trip);
        return trip;
    }

    public List<Trip> trips(String userId) {
        List<Trip> userTrips = new ArrayList<>(trips.getOrDefault(userId, List.of()));
        userTrips.sort(Comparator.comparingLong(t -> t.start));
        return userTrips;
    }

    public Set<String> savedCommutes(String userId) {
        return savedCommutes.getOrDefault(userId, Set.of());
    }

    private Trip trip(String userId, String tripId) {
        for (Trip trip : trips(userId)) {
            if (trip.id.equals(tripId)) {
                return trip;
            }
        }
        return null;
    }

    /** The user a call names, when the call carries that user's mobile token; else answers 401 and gives null. */
    /** A path that its handler does not know is answered 404. */
    private static boolean unmatched(HttpExchange exchange, Matcher path) throws IOException {
        if (path.matches()) {
            return false;
        }
        ReplacementServer.send(exchange, 404, "application/json", "{\"status\":404}");
        return true;
    }

    private static DrivingRoutes.User caller(HttpExchange exchange, String orgId, String userId) throws IOException {
        DrivingRoutes.User user = DrivingRoutes.get().bearer(exchange);
        if (user == null || !user.userId.equals(userId) || (orgId != null && !user.orgId.equals(orgId))) {
            ReplacementServer.send(exchange, 401, "application/json", "{\"status\":401}");
            return null;
        }
        return user;
    }

    private void trips(HttpExchange exchange) throws IOException {
        Matcher path = TRIPS.matcher(exchange.getRequestURI().getPath());
        Map<String, String> query = M2MRoutes.query(exchange);
        if (unmatched(exchange, path) || caller(exchange, null, query.get("userId")) == null) {
            return;
        }
        if (path.group(1) == null) {
            String since = query.getOrDefault("since", "");
            String until = query.getOrDefault("until", "");
            List<Object> found = new ArrayList<>();
            for (Trip trip : trips(query.get("userId"))) {
                String day = day(trip.start);
                if (day.compareTo(since) >= 0 && day.compareTo(until) < 0) {
                    found.add(tripData(trip));
                }
            }
            int size = Integer.parseInt(query.getOrDefault("limit", String.valueOf(PAGE_SIZE)));
            int from = Math.min(found.size(), Integer.parseInt(query.getOrDefault("offset", "0")) * size);
            send(exchange, 200, map("status", status(200), "data", map("since", since, "until", until,
                    "trips", found.subList(from, Math.min(found.size(), from + size))), "paging", map("count", found.size())));
            return;
        }
        Trip trip = trip(query.get("userId"), path.group(1));
        if (trip == null) {
            send(exchange, 404, map("status", status(404, "trip " + path.group(1) + " not found")));
        } else if ("geopoints".equals(path.group(2))) {
            List<Object> trail = new ArrayList<>();
            for (double[] p : trip.trail) {
                trail.add(map("time", iso((long) p[5]), "location", map("latitude", p[0], "longitude", p[1]),
                        "speed", p[2], "accuracy", p[3], "bearing", p[4]));
            }
            send(exchange, 200, map("status", status(200), "geopointData", map("tripGeopointInfo", map("gpsTrails", trail))));
        } else {
            send(exchange, 200, map("status", status(200), "data", map("tripInfo", tripInfo(trip, "events".equals(path.group(2))))));
        }
    }

    /** PUT: the user's vehicle-mode and driver labels; POST: a rejection from scoring ("0" restores the trip). */
    private void tripUpdate(HttpExchange exchange) throws IOException {
        Matcher path = TRIP_UPDATE.matcher(exchange.getRequestURI().getPath());
        if (unmatched(exchange, path) || caller(exchange, null, path.group(1)) == null) {
            return;
        }
        Trip trip = trip(path.group(1), path.group(2));
        Map<String, Object> body = cast(Json.parse(ReplacementServer.body(exchange)));
        if (trip == null) {
            send(exchange, 404, map("status", status(404, "trip " + path.group(2) + " not found")));
            return;
        }
        if ("PUT".equals(exchange.getRequestMethod())) {
            trip.vehicleMode = (String) body.get("userLabeledVehicleMode");
            trip.driverPassenger = (String) body.get("userLabeledDriverPassenger");
        } else {
            String code = text(body.get("rejectReasonCode"));
            if (!code.equals("0") && !REJECT_REASONS.containsKey(code)) {
                send(exchange, 400, map("status", status(400, "unknown reject reason " + code)));
                return;
            }
            trip.rejectCode = code.equals("0") ? null : code;
        }
        send(exchange, 200, map("status", status(200)));
    }

    private void score(HttpExchange exchange) throws IOException {
        Matcher path = SCORE.matcher(exchange.getRequestURI().getPath());
        if (unmatched(exchange, path) || caller(exchange, path.group(1), path.group(2)) == null) {
            return;
        }
        List<Trip> scored = new ArrayList<>();
        for (Trip trip : trips(path.group(2))) {
            if (trip.scored()) {
                scored.add(trip);
            }
        }
        double miles = 0;
        int braking = 0;
        int speeding = 0;
        Set<String> days = new TreeSet<>();
        for (Trip trip : scored) {
            miles += trip.distance;
            braking += trip.count(BRAKING, ADVANCED_BRAKING);
            speeding += trip.count(SPEEDING);
            days.add(day(trip.start));
        }
        Map<String, Object> data = map("score", average(scored), "tripCount", scored.size(), "userId", path.group(2),
                "userStatus", scored.isEmpty() ? "inactive" : "active", "timeCalculated", iso(System.currentTimeMillis()));
        if ("score".equals(path.group(3))) {
            data.putAll(map("brakingScore", perMile(braking, miles), "speedingScore", perMile(speeding, miles),
                    "totalMiles", miles, "observedDays", days.size(),
                    "earliestActiveDatetime", scored.isEmpty() ? null : iso(scored.get(0).start),
                    "latestActiveDatetime", scored.isEmpty() ? null : iso(scored.get(scored.size() - 1).end)));
        }
        send(exchange, 200, map("data", data));
    }

    private void fuelEfficiency(HttpExchange exchange) throws IOException {
        Matcher path = FUEL.matcher(exchange.getRequestURI().getPath());
        if (unmatched(exchange, path) || caller(exchange, path.group(1), path.group(2)) == null) {
            return;
        }
        List<Trip> chosen = chosen(exchange, path.group(2), path.group(3), "since", null);
        if (chosen == null) {
            return;
        }
        List<Object> scores = new ArrayList<>();
        for (Trip trip : chosen) {
            // gallons at 25 miles a gallon, and as much more as the score falls short of 100
            double ideal = trip.distance / 25;
            double predicted = ideal * (1 + (100 - trip.score()) / 100.0);
            scores.add(map("orgId", path.group(1), "tripId", trip.id, "tripStart", tripStart(trip.start),
                    "score", fuelScore(trip.score()), "predictedGallonsUsed", predicted, "idealGallonsUsed", ideal,
                    "gallonsUsedDelta", predicted - ideal, "events", events(trip, true)));
        }
        send(exchange, 200, map("data", map("averageScore", fuelScore(average(chosen)), "trips", scores)));
    }

    private void mobilityScore(HttpExchange exchange) throws IOException {
        Matcher path = MOBILITY.matcher(exchange.getRequestURI().getPath());
        if (unmatched(exchange, path) || caller(exchange, path.group(1), path.group(2)) == null) {
            return;
        }
        List<Trip> chosen = chosen(exchange, path.group(2), path.group(3), "since", "to");
        if (chosen == null) {
            return;
        }
        List<Object> scores = new ArrayList<>();
        for (Trip trip : chosen) {
            scores.add(map("orgId", path.group(1), "tripId", trip.id, "tripStart", tripStart(trip.start),
                    "score", trip.score(), "events", events(trip, false)));
        }
        send(exchange, 200, map("status", 200, "data", map("averageScore", average(chosen), "scores", scores), "error", null));
    }

    /**
     * The scored trips a fuel or mobility call asks for: the one trip its path names, or those from
     * the day "since" to the day "to" (both yyyy-MM-dd, "to" included). Answers 404 or 400 and gives
     * null when the trip is unknown or a day unreadable.
     */
    private List<Trip> chosen(HttpExchange exchange, String userId, String tripId, String sinceName, String toName)
            throws IOException {
        Map<String, String> query = M2MRoutes.query(exchange);
        List<Trip> chosen = new ArrayList<>();
        for (Trip trip : trips(userId)) {
            if (trip.scored() && (tripId == null || trip.id.equals(tripId))) {
                chosen.add(trip);
            }
        }
        if (tripId != null) {
            if (chosen.isEmpty()) {
                send(exchange, 404, map("status", 404, "error", map("code", "404", "message", "trip " + tripId + " not found")));
                return null;
            }
            return chosen;
        }
        String since = query.getOrDefault(sinceName, "");
        String to = toName == null ? null : query.get(toName);
        if (!since.matches("\\d{4}-\\d{2}-\\d{2}") || (to != null && !to.matches("\\d{4}-\\d{2}-\\d{2}"))) {
            send(exchange, 400, map("status", 400, "error", map("code", "400", "message", "days are yyyy-MM-dd")));
            return null;
        }
        chosen.removeIf(trip -> day(trip.start).compareTo(since) < 0 || (to != null && day(trip.start).compareTo(to) > 0));
        return chosen;
    }

    private void commutes(HttpExchange exchange) throws IOException {
        Matcher path = COMMUTES.matcher(exchange.getRequestURI().getPath());
        if (unmatched(exchange, path) || caller(exchange, path.group(1), path.group(2)) == null) {
            return;
        }
        Map<String, Object> request = cast(Json.parse(ReplacementServer.body(exchange)));
        Map<String, Map<String, Object>> commutes = commutes(path.group(2));
        if (path.group(3).endsWith("save")) {
            String commuteId = text(request.get("commuteId"));
            if (!commutes.containsKey(commuteId)) {
                send(exchange, 404, map("status", 404, "data", null));
                return;
            }
            savedCommutes.computeIfAbsent(path.group(2), u -> ConcurrentHashMap.newKeySet()).add(commuteId);
            send(exchange, 200, map("status", 200, "data", map("commuteId", commuteId)));
            return;
        }
        boolean predictive = path.group(3).equals("predictive-mobility");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> commute : commutes.values()) {
            int count = number(commute.get("count")).intValue();
            if (near(request.get("origin"), commute.get("origin"))
                    && (predictive || near(request.get("destination"), commute.get("destination")))
                    && (request.get("departureDayOfWeek") == null
                        || number(request.get("departureDayOfWeek")).intValue() == number(commute.get("departureDayOfWeek")).intValue())
                    && (predictive || request.get("commuteId") == null || request.get("commuteId").equals(commute.get("commuteId")))
                    && (request.get("commuteFreqLessThan") == null || count < number(request.get("commuteFreqLessThan")).intValue())
                    && (request.get("commuteFreqGreaterThan") == null || count > number(request.get("commuteFreqGreaterThan")).intValue())) {
                Map<String, Object> answer = new LinkedHashMap<>(commute);
                answer.remove("count");
                found.add(answer);
            }
        }
        found.sort(Comparator.comparingDouble(c -> -number(c.get("likelihood")).doubleValue()));
        int limit = request.get("limit") == null ? found.size() : Math.min(found.size(), number(request.get("limit")).intValue());
        send(exchange, 200, map("status", 200, "data", map("commutes", found.subList(0, limit), "query", request)));
    }

    /**
     * A user's commutes: the scored trips grouped by the places they start and end at (within
     * PLACE), each group with its share of all trips, its places' bounds, the time spent at the
     * origin before leaving and its departure and arrival times, in seconds (times of day in UTC).
     */
    private Map<String, Map<String, Object>> commutes(String userId) {
        Map<String, List<Trip>> groups = new TreeMap<>();
        List<Trip> all = trips(userId);
        all.removeIf(trip -> !trip.scored() || trip.trail.isEmpty());
        for (Trip trip : all) {
            String key = place(trip.startPoint()) + ">" + place(trip.endPoint());
            groups.computeIfAbsent(key, k -> new ArrayList<>()).add(trip);
        }
        Map<String, Map<String, Object>> commutes = new LinkedHashMap<>();
        for (Map.Entry<String, List<Trip>> group : groups.entrySet()) {
            List<Trip> trips = group.getValue();
            Trip latest = trips.get(trips.size() - 1);
            List<Integer> departures = new ArrayList<>();
            List<Integer> arrivals = new ArrayList<>();
            List<Integer> dwell = new ArrayList<>();
            for (Trip trip : trips) {
                departures.add(secondOfDay(trip.start));
                arrivals.add(secondOfDay(trip.end));
                int index = all.indexOf(trip);
                dwell.add(index == 0 ? 0 : (int) ((trip.start - all.get(index - 1).end) / 1000));
            }
            String commuteId = "commute-" + Integer.toHexString(group.getKey().hashCode());
            Map<String, Object> origin = bounds(trips, true);
            origin.put("dwellDuration", map("minimum", min(dwell), "median", median(dwell), "maximum", max(dwell)));
            commutes.put(commuteId, map("likelihood", (double) trips.size() / all.size(), "origin", origin,
                    "dayOfWeek", DAYS[dayOfWeek(latest.start)], "departureDayOfWeek", dayOfWeek(latest.start),
                    "departureTime", times(departures), "destination", bounds(trips, false),
                    "arrivalDayOfWeek", dayOfWeek(latest.end), "arrivalTime", times(arrivals),
                    "updatedTs", iso(latest.end), "commuteId", commuteId, "latestTripId", latest.id,
                    "paths", List.of(map("pathId", 1, "pathLatestTrip", latest.id, "pathCount", trips.size(),
                            "pathProbability", 1.0)), "count", trips.size()));
        }
        return commutes;
    }

    private static Map<String, Object> bounds(List<Trip> trips, boolean start) {
        double north = -90;
        double south = 90;
        double east = -180;
        double west = 180;
        for (Trip trip : trips) {
            double[] p = start ? trip.startPoint() : trip.endPoint();
            north = Math.max(north, p[0]);
            south = Math.min(south, p[0]);
            east = Math.max(east, p[1]);
            west = Math.min(west, p[1]);
        }
        return map("northeast", map("longitude", east, "latitude", north), "southwest", map("longitude", west, "latitude", south));
    }

    /** Whether a requested location (none matches all) lies within PLACE of a commute place's bounds. */
    private static boolean near(Object location, Object bounds) {
        if (location == null) {
            return true;
        }
        Map<String, Object> l = cast(location);
        Map<String, Object> ne = cast(cast(bounds).get("northeast"));
        Map<String, Object> sw = cast(cast(bounds).get("southwest"));
        double lat = number(l.get("latitude")).doubleValue();
        double lng = number(l.get("longitude")).doubleValue();
        return lat <= number(ne.get("latitude")).doubleValue() + PLACE && lat >= number(sw.get("latitude")).doubleValue() - PLACE
                && lng <= number(ne.get("longitude")).doubleValue() + PLACE && lng >= number(sw.get("longitude")).doubleValue() - PLACE;
    }

    private static String place(double[] point) {
        return Math.round(point[0] / PLACE) + "," + Math.round(point[1] / PLACE);
    }

    private static Map<String, Object> times(List<Integer> seconds) {
        return map("earliest", min(seconds), "median", median(seconds), "latest", max(seconds));
    }

    private static int min(List<Integer> values) {
        return values.stream().mapToInt(Integer::intValue).min().orElse(0);
    }

    private static int max(List<Integer> values) {
        return values.stream().mapToInt(Integer::intValue).max().orElse(0);
    }

    private static int median(List<Integer> values) {
        List<Integer> sorted = new ArrayList<>(values);
        sorted.sort(null);
        return sorted.isEmpty() ? 0 : sorted.get(sorted.size() / 2);
    }

    private static Map<String, Object> tripData(Trip trip) {
        double[] from = trip.startPoint();
        double[] to = trip.endPoint();
        return map("id", trip.id, "averageSpeed", trip.averageSpeed, "distance", trip.distance,
                "duration", (int) trip.duration, "startLocation", map("longitude", from[1], "latitude", from[0]),
                "endLocation", map("longitude", to[1], "latitude", to[0]), "startTime", iso(trip.start),
                "endTime", iso(trip.end), "maxSpeed", trip.maxSpeed, "memberDeviceId", trip.deviceId,
                "hardBrakingCount", trip.count(BRAKING), "extremeBrakingCount", trip.count(ADVANCED_BRAKING),
                "speedingCount", trip.count(SPEEDING), "rejectCode", trip.rejectCode,
                "rejectReason", trip.rejectCode == null ? null : REJECT_REASONS.get(trip.rejectCode),
                "userLabeledVehicleMode", trip.vehicleMode, "userLabeledDriverPassenger", trip.driverPassenger);
    }

    private static Map<String, Object> tripInfo(Trip trip, boolean withEvents) {
        Map<String, Object> info = tripData(trip);
        List<Object> trail = new ArrayList<>();
        for (double[] p : trip.trail) {
            trail.add(map("accuracy", (int) p[3], "location", map("longitude", p[1], "latitude", p[0]),
                    "speed", (int) p[2], "time", iso((long) p[5])));
        }
        info.putAll(map("demVersion", trip.demVersion, "gpsTrails", trail, "idleTime", (int) trip.idleTime,
                "mobileAppDevice", trip.appDevice, "mobileOsVersion", trip.osVersion, "mobileAppVersion", trip.appVersion,
                "tripTerminateId", trip.terminateId, "tripTerminateReason", trip.terminateReason));
        if (withEvents) {
            List<Object> events = new ArrayList<>();
            for (Map<String, Object> event : trip.events) {
                events.add(map("type", number(event.get("eventType")).intValue(),
                        "duration", number(event.get("eventDuration")),
                        "startLocation", location(event.get("eventStartLocation")),
                        "endLocation", location(event.get("eventEndLocation")),
                        "startTimestamp", text(event.get("eventStart_TS")), "endTimestamp", text(event.get("eventEnd_TS")),
                        "sampleSpeed", number(event.get("eventSampleSpeed")), "speedChange", number(event.get("eventSpeedChange")),
                        "milesDriven", number(event.get("eventMilesDriven")),
                        "gpsSignalStrength", number(event.get("eventGPSSignalStrength")).intValue(),
                        "sensorMethod", event.get("eventSensorDetectionMthd") == null ? null
                                : String.valueOf(number(event.get("eventSensorDetectionMthd")).intValue())));
            }
            info.put("eventDetails", events);
        }
        return info;
    }

    /** A trip's events as the insight services list them: the code, and speeding or braking with its severity. */
    private static List<Object> events(Trip trip, boolean named) {
        List<Object> events = new ArrayList<>();
        for (Map<String, Object> event : trip.events) {
            int code = number(event.get("eventType")).intValue();
            String type = code == SPEEDING ? "speed_over_limit" : (code == BRAKING || code == ADVANCED_BRAKING ? "braking_" : "acceleration_")
                    + (code == ADVANCED_BRAKING || code == ADVANCED_ACCELERATION ? "ex" : "hard") + "_event";
            events.add(named ? map("id", code, "type", type) : map("id", code, "type", String.valueOf(code)));
        }
        return events;
    }

    /** "lat,lng" as the engine writes an event's place. */
    private static Map<String, Object> location(Object latLng) {
        String[] parts = text(latLng).split(",");
        return parts.length < 2 ? map("longitude", 0, "latitude", 0)
                : map("longitude", Double.parseDouble(parts[1].trim()), "latitude", Double.parseDouble(parts[0].trim()));
    }

    private static int average(List<Trip> trips) {
        return (int) Math.round(trips.stream().mapToInt(Trip::score).average().orElse(100));
    }

    private static int perMile(int events, double miles) {
        return (int) Math.max(0, Math.round(100 - 10.0 * events / Math.max(1, miles)));
    }

    /** Fuel score codes: 1 poor, 2 average, 3 good, 4 very good. */
    private static int fuelScore(int score) {
        return score < 50 ? 1 : score < 70 ? 2 : score < 90 ? 3 : 4;
    }

    private static Map<String, Object> status(int code, String... errors) {
        List<Object> list = new ArrayList<>();
        for (String error : errors) {
            list.add(map("code", String.valueOf(code), "message", error));
        }
        return map("code", code, "version", "v3", "requestId", Long.toHexString(System.nanoTime()), "errors", list);
    }

    private static SimpleDateFormat utc(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    static String day(long millis) {
        return utc("yyyy-MM-dd").format(new Date(millis));
    }

    static String iso(long millis) {
        return utc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(new Date(millis));
    }

    private static String tripStart(long millis) {
        return utc("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(millis));
    }

    private static Calendar calendar(long millis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    private static int secondOfDay(long millis) {
        Calendar c = calendar(millis);
        return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
    }

    /** 0 Sunday to 6 Saturday. */
    private static int dayOfWeek(long millis) {
        return calendar(millis).get(Calendar.DAY_OF_WEEK) - 1;
    }

    private static void send(HttpExchange exchange, int status, Object body) throws IOException {
        ReplacementServer.send(exchange, status, "application/json", Json.write(body));
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new LinkedHashMap<>();
    }

    private static List<?> list(Object value) {
        return value instanceof List ? (List<?>) value : List.of();
    }

    private static Number number(Object value) {
        return value instanceof Number ? (Number) value : 0;
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** JSON as maps, lists, strings, doubles, booleans and nulls, both ways. */
    static final class Json {
        private final String text;
        private int at;

        private Json(String text) {
            this.text = text;
        }

        static Object parse(String text) {
            Json json = new Json(text);
            Object value = json.value();
            json.space();
            if (json.at != text.length()) {
                throw new IllegalArgumentException("JSON ends at " + json.at);
            }
            return value;
        }

        private void space() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) {
                at++;
            }
        }

        private Object value() {
            space();
            char c = text.charAt(at);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                at++;
                space();
                while (text.charAt(at) != '}') {
                    space();
                    String key = string();
                    space();
                    at++; // ':'
                    map.put(key, value());
                    space();
                    if (text.charAt(at) == ',') {
                        at++;
                    }
                }
                at++;
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                at++;
                space();
                while (text.charAt(at) != ']') {
                    list.add(value());
                    space();
                    if (text.charAt(at) == ',') {
                        at++;
                    }
                    space();
                }
                at++;
                return list;
            }
            if (c == '"') {
                return string();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (text.startsWith(word, at)) {
                    at += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = at;
            while (at < text.length() && "+-0123456789.eE".indexOf(text.charAt(at)) >= 0) {
                at++;
            }
            return Double.valueOf(text.substring(start, at));
        }

        private String string() {
            StringBuilder out = new StringBuilder();
            at++;
            while (text.charAt(at) != '"') {
                char c = text.charAt(at++);
                if (c == '\\') {
                    char e = text.charAt(at++);
                    out.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f'
                            : e == 'u' ? (char) Integer.parseInt(text.substring(at, at += 4), 16) : e);
                } else {
                    out.append(c);
                }
            }
            at++;
            return out.toString();
        }

        static String write(Object value) {
            if (value == null || value instanceof Boolean) {
                return String.valueOf(value);
            }
            if (value instanceof Number) {
                double d = ((Number) value).doubleValue();
                return d == Math.rint(d) && !(value instanceof Float) && Math.abs(d) < 1e15
                        ? String.valueOf((long) d) : String.valueOf(d);
            }
            StringBuilder out = new StringBuilder();
            if (value instanceof Map) {
                out.append('{');
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    out.append(out.length() > 1 ? "," : "").append(write(String.valueOf(entry.getKey())))
                            .append(':').append(write(entry.getValue()));
                }
                return out.append('}').toString();
            }
            if (value instanceof List) {
                out.append('[');
                for (Object item : (List<?>) value) {
                    out.append(out.length() > 1 ? "," : "").append(write(item));
                }
                return out.append(']').toString();
            }
            out.append('"');
            for (char c : String.valueOf(value).toCharArray()) {
                out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            return out.append('"').toString();
        }
    }
}
