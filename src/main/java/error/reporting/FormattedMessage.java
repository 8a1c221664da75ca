/*
 * Wraps a message string as {"formatted": message}; SentryLogger builds one from the raw message
 * it reports.
 */
package error.reporting;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class FormattedMessage implements JsonConvertible {
    @NonNull
    public final String formattedMessage;

    public FormattedMessage(@NonNull final String msg) {
        formattedMessage = msg;
    }

    @NonNull
    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("formatted", formattedMessage);
    }
}
