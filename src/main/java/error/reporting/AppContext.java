package error.reporting;

import org.json.JSONException;
import org.json.JSONObject;

/** The app part of a report's contexts. */
public class AppContext implements JsonConvertible {
    public final String name;
    public final String identifier;
    public final String version;
    public final String build;

    public AppContext(EnvironmentInfo infoProvider) {
        name = infoProvider.getAppName();
        identifier = infoProvider.getAppPackage();
        version = infoProvider.getAppVersion();
        build = infoProvider.getAppBuild();
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("app_name", name)
                .put("app_identifier", identifier)
                .put("app_version", version)
                .put("app_build", build);
    }
}
