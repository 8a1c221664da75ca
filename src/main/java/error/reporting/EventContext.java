/*
 * Groups the device, OS and app contexts, all built from one EnvironmentInfo, into a single JSON
 * object keyed "device", "os" and "app".
 */
package error.reporting;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class EventContext implements JsonConvertible {
    public DeviceInfo2 device;

    public OsContext os;

    public AppContext app;

    public EventContext(final EnvironmentInfo infoProvider) {
        device = new DeviceInfo2(infoProvider);
        os = new OsContext(infoProvider);
        app = new AppContext(infoProvider);
    }

    @NonNull
    @Override
    public JSONObject toJson() throws JSONException {
        final JSONObject obj = new JSONObject();
        // The fields are public and mutable, so each one is checked; a context set to null is left
        // out of the JSON rather than written as null.
        if (device != null) {
            obj.put("device", device.toJson());
        }
        if (os != null) {
            obj.put("os", os.toJson());
        }
        if (app != null) {
            obj.put("app", app.toJson());
        }
        return obj;
    }
}
