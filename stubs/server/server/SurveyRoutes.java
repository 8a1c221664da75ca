// Stand-in for the survey server (bridge): holds the surveys posted for each user (/surveys?user=U&id=I
// with the survey's JSON), serves a user's first waiting survey (a GET of /surveys?user=U, 404 when none
// waits), and stores the answers posted to /surveys/answers?user=U (a JSON object with the "survey" id),
// which take that survey off the user's waiting list; a GET of /surveys/answers?user=U lists them.
package server;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SurveyRoutes implements ReplacementServer.Routes {

    private static final Pattern SURVEY_ID = Pattern.compile("\"survey\"\\s*:\\s*\"([^\"]*)\"");

    private final Map<String, Map<String, String>> waiting = new HashMap<>();
    private final Map<String, List<String>> answers = new HashMap<>();

    @Override
    public void register(ReplacementServer server) {
        server.handle("/surveys", this::surveys);
    }

    private synchronized void surveys(HttpExchange exchange) throws IOException {
        Map<String, String> query = M2MRoutes.query(exchange);
        String user = query.get("user");
        String body = ReplacementServer.body(exchange);
        if (user == null) {
            ReplacementServer.send(exchange, 400, "application/json", "{\"error\":\"no user\"}");
            return;
        }
        Map<String, String> surveys = waiting.computeIfAbsent(user, u -> new LinkedHashMap<>());
        List<String> answered = answers.computeIfAbsent(user, u -> new ArrayList<>());
        if (exchange.getRequestURI().getPath().equals("/surveys/answers")) {
            if (body.isEmpty()) {
                ReplacementServer.send(exchange, 200, "application/json", "[" + String.join(",", answered) + "]");
                return;
            }
            Matcher survey = SURVEY_ID.matcher(body);
            if (!survey.find() || surveys.remove(survey.group(1)) == null) {
                ReplacementServer.send(exchange, 404, "application/json", "{\"error\":\"no such survey\"}");
                return;
            }
            answered.add(body);
            ReplacementServer.send(exchange, 200, "application/json", "{\"stored\":" + answered.size() + "}");
        } else if (!body.isEmpty() && query.get("id") != null) {
            surveys.put(query.get("id"), body);
            ReplacementServer.send(exchange, 200, "application/json", "{\"waiting\":" + surveys.size() + "}");
        } else if (surveys.isEmpty()) {
            ReplacementServer.send(exchange, 404, "application/json", "{\"error\":\"no survey\"}");
        } else {
            ReplacementServer.send(exchange, 200, "application/json", surveys.values().iterator().next());
        }
    }
}
