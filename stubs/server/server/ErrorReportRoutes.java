// Stand-in for the error-report server (bridge): stores each report posted to /errors/store (a JSON
// object with an event_id) and lists them as a JSON array on a call without a body.
package server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ErrorReportRoutes implements ReplacementServer.Routes {

    private final List<String> reports = new CopyOnWriteArrayList<>();

    @Override
    public void register(ReplacementServer server) {
        server.handle("/errors/store", this::store);
    }

    private void store(HttpExchange exchange) throws IOException {
        String body = ReplacementServer.body(exchange).trim();
        if (body.isEmpty()) {
            ReplacementServer.send(exchange, 200, "application/json", "[" + String.join(",", reports) + "]");
        } else if (body.startsWith("{") && body.contains("\"event_id\"")) {
            reports.add(body);
            ReplacementServer.send(exchange, 200, "application/json", "{\"stored\":" + reports.size() + "}");
        } else {
            ReplacementServer.send(exchange, 400, "application/json", "{\"error\":\"not a report\"}");
        }
    }
}
