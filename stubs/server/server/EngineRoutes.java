// Stand-in for the driving engine's backend: serves each org's engine configuration (the values of
// the engine's own defaults until one is set) and stores what the engine uploads (trip summaries, raw
// data and logs, intra-trip events, heartbeats, advertising ids) per path and user, handing trip summaries
// to the query services (DrivingQueryRoutes), and serves the files (event models) published for each org. An org's
// configuration is set by POST /engine/config?org=ID (the body; empty for the defaults). Every other call needs
// the bearer token of a device the driving SDK's backend (DrivingRoutes) enrolled, with its user id;
// any other gets 401.
package server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EngineRoutes implements ReplacementServer.Routes {

    /** The engine's upload endpoints, as its configuration names them. */
    private static final String[] UPLOADS = {
        "/drivingbehavior/v3/data",
        "/drivingbehavior/analytics/v1/mobileAnalyticsDataUpload",
        "/drivingbehavior/v3/mobileIntraTripDataUpload",
        "/drivingbehavior/heartbeat/v1/mobileHeartbeatDataUpload",
        "/drivingbehavior/maid/v1/data",
    };

    /** The engine's configuration defaults. */
    private static final String DEFAULT_CONFIG = "{\"configFetchIntervalHours\":24,\"engineKillTimeoutHours\":0,"
            + "\"geoLock\":[\"US\"],\"geoLockTimeoutHours\":24,\"dataExchange\":false,\"logLevel\":5,\"encryption\":true}";

    private static EngineRoutes instance;

    private final Map<String, String> configs = new ConcurrentHashMap<>();
    private final Map<String, List<String>> uploads = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public EngineRoutes() {
        instance = this;
    }

    /** The routes the running server serves. */
    public static EngineRoutes get() {
        return instance;
    }

    @Override
    public void register(ReplacementServer server) {
        server.handle("/mobileconfigservice/v1/config", this::config);
        server.handle("/mobileconfigservice/v1/download", this::download);
        server.handle("/engine/config", this::orgConfig);
        for (String path : UPLOADS) {
            server.handle(path, this::upload);
        }
    }

    /** Sets the configuration an org's engines fetch from now on; null sets the defaults back. */
    public void setConfig(String orgId, String json) {
        if (json == null) {
            configs.remove(orgId);
        } else {
            configs.put(orgId, json);
        }
    }

    /** Publishes a file that the org's engines download under the given path. */
    public void setFile(String orgId, String path, byte[] content) {
        files.put(orgId + " " + path, content);
    }

    /** What the user's engines posted to the path, oldest first. */
    public List<String> uploads(String path, String userId) {
        return uploads.getOrDefault(path + " " + userId, List.of());
    }

    /** The enrolled user the request speaks for: its bearer token's, under the same user id. */
    private static DrivingRoutes.User caller(HttpExchange exchange) {
        DrivingRoutes.User user = DrivingRoutes.get().bearer(exchange);
        return user != null && user.userId.equals(exchange.getRequestHeaders().getFirst("userId")) ? user : null;
    }

    private void config(HttpExchange exchange) throws IOException {
        DrivingRoutes.User user = caller(exchange);
        if (user == null) {
            ReplacementServer.send(exchange, 401, "application/json", "{\"status\":401}");
            return;
        }
        ReplacementServer.send(exchange, 200, "application/json", configs.getOrDefault(user.orgId, DEFAULT_CONFIG));
    }

    /** POST /engine/config?org=ID sets the org's configuration to the body, or back to the defaults for an empty body. */
    private void orgConfig(HttpExchange exchange) throws IOException {
        String org = M2MRoutes.query(exchange).get("org");
        if (!"POST".equals(exchange.getRequestMethod()) || org == null || org.isEmpty()) {
            ReplacementServer.send(exchange, 400, "application/json", "{\"status\":400}");
            return;
        }
        String body = ReplacementServer.body(exchange).trim();
        setConfig(org, body.isEmpty() ? null : body);
        ReplacementServer.send(exchange, 200, "application/json", "{\"status\":200}");
    }

    private void download(HttpExchange exchange) throws IOException {
        DrivingRoutes.User user = caller(exchange);
        if (user == null) {
            ReplacementServer.send(exchange, 401, "application/json", "{\"status\":401}");
            return;
        }
        String path = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length() + 1);
        byte[] file = files.get(user.orgId + " " + path);
        if (file == null) {
            ReplacementServer.send(exchange, 404, "application/json", "{\"status\":404}");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file);
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        DrivingRoutes.User user = caller(exchange);
        if (user == null) {
            ReplacementServer.send(exchange, 401, "application/json", "{\"status\":401}");
            return;
        }
        String body = ReplacementServer.body(exchange);
        if (!"POST".equals(exchange.getRequestMethod()) || body.isEmpty()) {
            ReplacementServer.send(exchange, 400, "application/json", "{\"status\":400}");
            return;
        }
        if (exchange.getHttpContext().getPath().equals(UPLOADS[0])) {
            // a trip summary: the user's trips that the query services answer from
            try {
                DrivingQueryRoutes.get().tripUploaded(user.userId, user.deviceId, body);
            } catch (RuntimeException notATrip) {
                ReplacementServer.send(exchange, 400, "application/json", "{\"status\":400}");
                return;
            }
        }
        uploads.computeIfAbsent(exchange.getHttpContext().getPath() + " " + user.userId, key -> new CopyOnWriteArrayList<>())
                .add(body);
        ReplacementServer.send(exchange, 200, "application/json", "{\"status\":200}");
    }
}
