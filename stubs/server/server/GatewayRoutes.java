// Stand-in for the app's gateway server (host-sync): stores what each path is sent (the JSON body, or
// the query of a call without one) and serves it back. A call without a body or query lists what its
// path holds; "ping" answers with the server's time and "grand_total" with the number of records held.
package server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GatewayRoutes implements ReplacementServer.Routes {

    private final Map<String, List<String>> records = new ConcurrentHashMap<>();

    @Override
    public void register(ReplacementServer server) {
        server.handle("/ping", exchange -> ReplacementServer.send(exchange, 200, "application/json",
                "{\"time\":" + System.currentTimeMillis() + "}"));
        for (String path : new String[] {"/devices", "/hikes", "/saved", "/generated_data", "/game", "/crash", "/consent", "/items", "/feedback"}) {
            server.handle(path, this::record);
        }
    }

    private void record(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = ReplacementServer.body(exchange);
        String query = exchange.getRequestURI().getRawQuery();
        if (path.endsWith("/grand_total")) {
            int total = records.values().stream().mapToInt(List::size).sum();
            ReplacementServer.send(exchange, 200, "application/json", "{\"total\":" + total + "}");
            return;
        }
        List<String> held = records.computeIfAbsent(path, p -> new ArrayList<>());
        synchronized (held) {
            if (body.isEmpty() && query == null) {
                ReplacementServer.send(exchange, 200, "application/json", "[" + String.join(",", held) + "]");
                return;
            }
            held.add(body.isEmpty() ? "\"" + query.replace("\"", "") + "\"" : body);
            ReplacementServer.send(exchange, 200, "application/json", "{\"stored\":" + held.size() + "}");
        }
    }
}
