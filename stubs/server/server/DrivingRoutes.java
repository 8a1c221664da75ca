// Stand-in for the driving SDK's backend: issues client-credentials tokens for the API key's client,
// enrolls devices (org, user, device ids with a mobile token and a refresh token), reconnects,
// refreshes and unenrolls them, records data-sale opt-outs, serves the SDK's remote config (the
// values of the SDK's own defaults) and stores the analytics logs it is sent. Calls that need a
// session check its mobile token and answer 401 to any other.
package server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DrivingRoutes implements ReplacementServer.Routes {

    /** An enrolled device's user: ids and current tokens. */
    public static final class User {
        public final String orgId;
        public final String userId;
        public final String deviceId;
        public volatile String mobileToken;
        public volatile String refreshToken;

        User(String orgId, String userId, String deviceId) {
            this.orgId = orgId;
            this.userId = userId;
            this.deviceId = deviceId;
            renewTokens();
        }

        void renewTokens() {
            mobileToken = UUID.randomUUID().toString();
            refreshToken = UUID.randomUUID().toString();
        }
    }

    private static final Pattern USER_PATH = Pattern.compile("/enrollment/v2/orgs/([^/]+)/users/([^/]+)/(\\w+)(/\\w+)?");

    private static DrivingRoutes instance;

    private final Map<String, String> clientSecrets = new ConcurrentHashMap<>();
    private final Map<String, String> enrollmentTokens = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final List<String> dataSaleOptOuts = new CopyOnWriteArrayList<>();
    private final List<String> logUploads = new CopyOnWriteArrayList<>();
    /** The trial end date the remote config gives (epoch millis as text), none by default. */
    public volatile String trialModeEndDate = "";

    public DrivingRoutes() {
        instance = this;
    }

    /** The routes the running server serves. */
    public static DrivingRoutes get() {
        return instance;
    }

    @Override
    public void register(ReplacementServer server) {
        server.handle("/platform/oauth/enrollment/v1/token", this::token);
        server.handle("/enrollment/v2/enrollment", this::enroll);
        server.handle("/enrollment/v2/orgs/", this::userCall);
        server.handle("/arity-customer-targeting/v2/opt-out-user", this::dataSaleOptOut);
        server.handle("/mobileconfigservice/v1/", this::remoteConfig);
        server.handle("/drivingbehavior/v3/mobileAnalyticsDataUpload", this::logs);
    }

    public User user(String userId) {
        return users.get(userId);
    }

    public List<String> dataSaleOptOuts() {
        return dataSaleOptOuts;
    }

    public List<String> logUploads() {
        return logUploads;
    }

    /** The user whose mobile token the request carries as its bearer, or null. */
    public User bearer(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        String token = authorization.substring("Bearer ".length());
        for (User user : users.values()) {
            if (token.equals(user.mobileToken)) {
                return user;
            }
        }
        return null;
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : ReplacementServer.body(exchange).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String clientId = form.getOrDefault("client_id", "");
        String secret = form.getOrDefault("client_secret", "");
        if (!"client_credentials".equals(form.get("grant_type")) || clientId.isEmpty() || secret.isEmpty()
                || !secret.equals(clientSecrets.computeIfAbsent(clientId, id -> secret))) {
            ReplacementServer.send(exchange, 401, "application/json", "{\"error\":\"invalid_client\"}");
            return;
        }
        String token = UUID.randomUUID().toString();
        enrollmentTokens.put(token, clientId);
        ReplacementServer.send(exchange, 200, "application/json", "{\"access_token\":\"" + token
                + "\",\"token_type\":\"Bearer\",\"expires_in\":\"3600\",\"scope\":\"enrollment\"}");
    }

    private void enroll(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        String token = authorization == null ? "" : authorization.replaceFirst("^Bearer ", "");
        String clientId = enrollmentTokens.remove(token);
        if (clientId == null) {
            ReplacementServer.send(exchange, 401, "application/json", "{\"status\":401}");
            return;
        }
        User user = new User(clientId, UUID.randomUUID().toString(), UUID.randomUUID().toString());
        users.put(user.userId, user);
        ReplacementServer.send(exchange, 200, "application/json", "{\"status\":200,\"data\":{\"orgId\":\""
                + user.orgId + "\",\"userId\":\"" + user.userId + "\",\"deviceId\":\"" + user.deviceId
                + "\",\"groupId\":\"\",\"modelName\":\"\",\"mobileToken\":\"" + user.mobileToken
                + "\",\"refreshToken\":\"" + user.refreshToken + "\",\"userEnrolled\":true}}");
    }

    /** reactivation (answered 201, Created), tokens/refresh and unenrollment under /enrollment/v2/orgs/{org}/users/{user}/. */
    private void userCall(HttpExchange exchange) throws IOException {
        Matcher path = USER_PATH.matcher(exchange.getRequestURI().getPath());
        User user = path.matches() ? users.get(path.group(2)) : null;
        if (user == null || !user.orgId.equals(path.group(1))) {
            ReplacementServer.send(exchange, 404, "application/json", "{\"status\":404}");
            return;
        }
        String call = path.group(3) + (path.group(4) == null ? "" : path.group(4));
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        // a reactivation is asked for with an enrollment token of the user's org's client, which it uses up
        boolean allowed = call.equals("tokens/refresh")
                ? user.refreshToken.equals(exchange.getRequestHeaders().getFirst("refresh_token"))
                : call.equals("reactivation")
                ? user.orgId.equals(enrollmentTokens.remove(authorization.replaceFirst("^Bearer ", "")))
                : bearer(exchange) == user;
        if (!allowed) {
            ReplacementServer.send(exchange, 401, "application/json", "{\"status\":401}");
            return;
        }
        switch (call) {
            case "unenrollment":
                users.remove(user.userId);
                ReplacementServer.send(exchange, 200, "application/json", "{\"status\":200}");
                return;
            case "reactivation":
            case "tokens/refresh":
                user.renewTokens();
                ReplacementServer.send(exchange, call.equals("reactivation") ? 201 : 200, "application/json", "{\"status\":200,\"data\":{\"mobileToken\":\""
                        + user.mobileToken + "\",\"refreshToken\":\"" + user.refreshToken + "\"}}");
                return;
            default:
                ReplacementServer.send(exchange, 404, "application/json", "{\"status\":404}");
        }
    }

    private void dataSaleOptOut(HttpExchange exchange) throws IOException {
        if (bearer(exchange) == null) {
            ReplacementServer.send(exchange, 401, "application/json", "{\"status\":401}");
            return;
        }
        dataSaleOptOuts.add(ReplacementServer.body(exchange));
        ReplacementServer.send(exchange, 200, "application/json", "{\"status\":200}");
    }

    private void logs(HttpExchange exchange) throws IOException {
        if (bearer(exchange) == null) {
            ReplacementServer.send(exchange, 401, "application/json", "{\"status\":401}");
            return;
        }
        logUploads.add(ReplacementServer.body(exchange));
        ReplacementServer.send(exchange, 200, "application/json", "{\"status\":200}");
    }

    /** The SDK's controls: every module on at its default endpoints, with the trial end date set (none by default). */
    private void remoteConfig(HttpExchange exchange) throws IOException {
        if (bearer(exchange) == null) {
            ReplacementServer.send(exchange, 401, "application/json", "{\"status\":401}");
            return;
        }
        String[][] modules = {
            {"authentication", "token", "/platform/oauth/enrollment/v1/token", "enrollment", "/enrollment/v2"},
            {"driving"},
            {"logUpload", "logging_endpoint", "drivingbehavior/v3/mobileAnalyticsDataUpload"},
            {"trip", "trips", "/drivingBehavior/v3/trips", "tripDetail", "/drivingBehavior/v3"},
            {"vehicleModeUpdate", "vehicleModeUpdate", "/drivingbehavior/v3"},
            {"score", "score", "/drivinginsights/v1"},
            {"fuelEfficiency", "fuelEfficiency", "/fuelefficiency/v2/insights"},
            {"dailyDriverPulse", "dailyDriverPulse", "/mobilityscore/v1/insights"},
            {"userCommute", "userCommute", "/user-commutes/v2"},
            {"dataSaleOptOut", "dataSaleOptOut", "/arity-customer-targeting/v2/opt-out-user"},
        };
        StringBuilder json = new StringBuilder("{\"configFetchIntervalHours\":24,\"logLevel\":4,\"trialModeEndDate\":\""
                + trialModeEndDate + "\",\"modules\":[");
        for (int m = 0; m < modules.length; m++) {
            json.append(m == 0 ? "" : ",").append("{\"name\":\"").append(modules[m][0])
                    .append("\",\"enabled\":true,\"logLevel\":4,\"endpoints\":[");
            for (int e = 1; e < modules[m].length; e += 2) {
                json.append(e == 1 ? "" : ",").append("{\"name\":\"").append(modules[m][e])
                        .append("\",\"endpoint\":\"").append(modules[m][e + 1]).append("\"}");
            }
            json.append("]}");
        }
        ReplacementServer.send(exchange, 200, "application/json", json.append("]}").toString());
    }
}
