/*
 * Serializes a fixed SDK name and version string, with no input of its own.
 */
package error.reporting;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkInfo2 implements JsonConvertible {

    @NonNull
    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("name", "acme.java.android")
                .put("version", "1.0.0");
    }
}
