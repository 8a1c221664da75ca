/*
 * Describes the running OS as JSON. It takes the release, build id and kernel version from the
 * platform when the object is built, and the rooted flag from EnvironmentInfo. Each value is left
 * out of the JSON when it is missing, so the output holds only the fields that are known.
 */
package error.reporting;

import android.os.Build;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class OsContext implements JsonConvertible {
    private static final String osName = "Android";

    public final Boolean rooted;

    /**
     * These initializers run before the constructor body, so they are read once for each OsContext
     * instance.
     */
    public final String version = Build.VERSION.RELEASE, build = Build.ID,
            kernelVersion = readKernelVersion();

    public OsContext(@NonNull final EnvironmentInfo infoProvider) {
        rooted = infoProvider.isRooted();
    }

    /**
     * System.getProperty can throw a SecurityException, so the kernel version falls back to null,
     * and toJson then leaves it out.
     */
    public static final String readKernelVersion() {
        try {
            return System.getProperty("os.version");
        } catch (Exception e) {
            return null;
        }
    }

    @NonNull
    @Override
    public JSONObject toJson() throws JSONException {
        final JSONObject object = new JSONObject();

        // osName is a constant, so this check always passes and "name" is always written.
        if (!JsonUtils.isNullOrEmpty(osName)) {
            object.put("name", osName);
        }

        if (!JsonUtils.isNullOrEmpty(version)) {
            object.put("version", version);
        }

        if (!JsonUtils.isNullOrEmpty(build)) {
            object.put("build", build);
        }

        if (!JsonUtils.isNullOrEmpty(kernelVersion)) {
            object.put("kernel_version", kernelVersion);
        }

        if (rooted != null) {
            object.put("rooted", rooted.booleanValue());
        }

        return object;
    }
}
