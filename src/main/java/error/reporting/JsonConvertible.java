package error.reporting;

import org.json.JSONException;
import org.json.JSONObject;

/** A part of an error report that writes itself as JSON. */
public interface JsonConvertible {
    JSONObject toJson() throws JSONException;
}
