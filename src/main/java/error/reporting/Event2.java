/*
 * Holds one log entry: its category, level, optional message and string data, stamped with its
 * creation time. Callers build it fluently, chaining withMessage and withData. toJson then turns
 * it into the object that EventBatch and SentryLogger's recent-event queue carry. Subclasses
 * change only the type string that getType returns.
 */
package error.reporting;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import io.adjoe.core.net.LogLevel2;

public class Event2 implements JsonConvertible {
    /**
     * Whole seconds since the epoch, taken once when the event is built, not when it is
     * serialized.
     */
    public final long timestamp = System.currentTimeMillis() / 1000;

    @NonNull
    public final String category;
    @NonNull
    public final LogLevel2 level;
    public String message;
    @NonNull
    public final Map<String, String> data = new HashMap<>();

    public Event2(
            @NonNull String category,
            @NonNull final LogLevel2 level) {
        this.category = category;
        this.level = level;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        // "data" starts as JSON null so the key is always present, and it is replaced below only
        // when the map has entries.
        JSONObject jsonObject = new JSONObject()
                .put("type", this.getType())
                .put("category", this.category)
                .put("timestamp", this.timestamp)
                .put("data", JSONObject.NULL);
        if (!JsonUtils.isNullOrEmpty(this.message)) {
            jsonObject.put("message", this.message);
        }
        if (!JsonUtils.isEmptyMap(this.data)) {
            jsonObject.put("data", JsonUtils.mapToJson(this.data));
        }
        // The constructor requires a level, but the field is still checked so a null level leaves
        // "level" out instead of throwing.
        if (this.level != null) {
            jsonObject.put("level", this.level.toString());
        }
        return jsonObject;
    }

    /**
     * Merges into the existing map, so a key given twice keeps the later value, and a null map is
     * ignored.
     */
    public Event2 withData(final Map<String, String> data) {
        if (data != null) {
            this.data.putAll(data);
        }
        return this;
    }

    @NonNull
    public String getType() {
        return "default";
    }

    public Event2 withMessage(final String message) {
        this.message = message;
        return this;
    }
}
