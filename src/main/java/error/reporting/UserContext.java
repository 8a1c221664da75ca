/*
 * Builds user JSON from EnvironmentInfo's user id and name, then adds each extras entry as a
 * further top-level key.
 */
package error.reporting;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserContext implements JsonConvertible {

    public final String id, username;

    public final Map<String, String> extras = new HashMap<>();

    public UserContext(EnvironmentInfo infoProvider) {
        this.id = infoProvider.getUserId();
        this.username = infoProvider.getUsername();
    }

    @NonNull
    @Override
    public JSONObject toJson() throws JSONException {
        // Android's JSONObject.put removes the key when the value is null, so a missing id or
        // username leaves that key out.
        final JSONObject parent = new JSONObject()
                .put("id", this.id)
                .put("username", this.username);
        // Extras are written after id and username, so an extra named "id" or "username" replaces
        // that value.
        for (Map.Entry<String, String> extra : extras.entrySet()) {
            parent.put(extra.getKey(), extra.getValue());
        }
        return parent;
    }

}
