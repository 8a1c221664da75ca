// Stand-in for the location SDK's server (pilgrim): stores the check-ins it is sent (venueId=...)
// and lists them, one venue id a line, on a call without a body.
package server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PilgrimRoutes implements ReplacementServer.Routes {

    private final List<String> checkIns = new CopyOnWriteArrayList<>();

    @Override
    public void register(ReplacementServer server) {
        server.handle("/pilgrim/checkin", this::checkIn);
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
}
