package error.reporting;

import android.os.AsyncTask;
import android.util.Pair;
import java.util.Collection;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** JSON helpers of the error reporter, and the sending of its reports. */
public final class JsonUtils {

    /** Where reports go: the error-report server's store URL; nothing is sent while unset. */
    public static volatile String endpoint;

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isEmptyMap(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static JSONObject toJsonObject(Map<String, String> map) throws JSONException {
        JSONObject object = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                object.put(entry.getKey(), entry.getValue());
            }
        }
        return object;
    }

    public static JSONObject mapToJson(Map<String, String> map) throws JSONException {
        return toJsonObject(map);
    }

    public static JSONArray toJsonArray(Collection<? extends JsonConvertible> items) throws JSONException {
        JSONArray array = new JSONArray();
        for (JsonConvertible item : items) {
            array.put(item.toJson());
        }
        return array;
    }

    /** Classes of the platform and the language, which are not the app's own code. */
    public static boolean isSystemClass(String className) {
        return className != null && (className.startsWith("java.") || className.startsWith("javax.")
                || className.startsWith("android.") || className.startsWith("androidx.")
                || className.startsWith("kotlin.") || className.startsWith("dalvik.")
                || className.startsWith("com.android.") || className.startsWith("sun."));
    }

    /** A class name as its package and its simple name; a class without a package has no module. */
    public static Pair<String, String> splitClassName(String className) {
        int dot = className.lastIndexOf('.');
        return dot < 0 ? new Pair<>(null, className) : new Pair<>(className.substring(0, dot), className.substring(dot + 1));
    }

    /** Posts the report to the endpoint in the background. */
    public static void send(JsonConvertible report) {
        String url = endpoint;
        if (url == null) {
            return;
        }
        NetworkRequest2 request = new NetworkRequest2(url, "POST");
        request.headers.put("Content-Type", "application/json");
        try {
            request.body = report.toJson().toString();
        } catch (JSONException e) {
            return;
        }
        new CallbackTask(new LoggingCallback()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }
}
