package viewutil;

import org.json.JSONException;
import org.json.JSONObject;

/** What a description of the screen carries besides its views: the time it was taken. */
public final class Earned {
    private Earned() {
    }

    public static JSONObject getCurrent() {
        try {
            return new JSONObject().put("time", System.currentTimeMillis());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
