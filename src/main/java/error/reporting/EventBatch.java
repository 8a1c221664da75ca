/*
 * Wraps a group of events so they serialize as one JSON object whose "values" array holds each
 * event's JSON.
 */
package error.reporting;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class EventBatch implements JsonConvertible {

    @NonNull
    public final Collection<Event2> events = new ArrayList<>();


    /**
     * The events are copied into this batch's own list, so later changes to the source collection
     * do not show here, and a null collection throws.
     */
    public EventBatch(Collection<Event2> infoEvents) {
        events.addAll(infoEvents);
    }

    @NonNull
    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("values", JsonUtils.toJsonArray(events));
    }

    public boolean isEmpty() {
        return events.isEmpty();
    }
}
