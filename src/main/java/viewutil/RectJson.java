package viewutil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/** A view's place on screen as JSON: x, y, width and height. */
public final class RectJson {
    private RectJson() {
    }

    public static JSONObject create(int x, int y, int width, int height) {
        try {
            return new JSONObject().put("x", x).put("y", y).put("width", width).put("height", height);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies each property of extra into target. */
    public static void put(JSONObject target, JSONObject extra) {
        try {
            for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                String key = keys.next();
                target.put(key, extra.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
