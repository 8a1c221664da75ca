/*
 * Assembles one error report. The constructor stamps a random id, a whole-second timestamp and
 * fixed platform, release, server and environment values, and derives user and device contexts
 * from EnvironmentInfo, plus optional breadcrumbs and an exception chain. addTags can merge more
 * tags afterwards, and toJson writes the id, timestamp and platform every time and each other part
 * only when it is present.
 */
package error.reporting;

import androidx.annotation.NonNull;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import io.adjoe.core.net.LogLevel2;

import org.json.JSONException;
import org.json.JSONObject;

public class SentryEvent implements JsonConvertible {

    public final SdkInfo2 sdk;
    /**
     * Accumulates every map given to addTags; tags receives the same entries, so both stay in step
     * unless a caller replaces one of these public maps.
     */
    @NonNull
    public Map<String, String> extraTags;
    public ThrowableChain exception;
    public EventContext contexts;
    public LogLevel2 level;
    public String logger;

    /**
     * The platform this event belongs to; always "java".
     */
    @NonNull
    public final String platform;

    /**
     * Serialized as hexadecimal characters without dashes.
     */
    @NonNull
    public final UUID eventId;

    /**
     * Timestamp in seconds since the Unix epoch.
     */
    public final long timestamp;
    public String serverName;
    public String release;
    /**
     * The environment name, such as production.
     */
    public String environment;

    public UserContext user;
    public FormattedMessage message;
    public Map<String, String> tags;
    public EventBatch breadcrumbs;

    public SentryEvent(@NonNull EnvironmentInfo environment, LogLevel2 level, Collection<Event2> events,
                       FormattedMessage message, Throwable throwable) {
        this.sdk = new SdkInfo2();
        this.extraTags = new HashMap<>();
        this.eventId = UUID.randomUUID();
        // Integer division truncates to whole seconds, for example 12999 ms gives 12.
        this.timestamp = System.currentTimeMillis() / 1000;
        this.platform = "java";

        this.level = level;
        this.logger = environment.getLogger();
        this.release = "2.0.2";
        this.tags = new HashMap<>();
        // extraTags was just created empty, so tags also starts empty and fills only through
        // addTags.
        this.tags.putAll(extraTags);
        this.serverName = "https://prod.sdk-errors.example";
        this.environment = "production";
        // With null events breadcrumbs stays null and toJson omits the key; toJson also omits an
        // empty batch.
        if (events != null) {
            this.breadcrumbs = new EventBatch(events);
        }

        this.user = new UserContext(environment);
        this.contexts = new EventContext(environment);

        // Without a throwable the exception field stays null and its key is left out of the JSON.
        if (throwable != null) {
            this.exception = new ThrowableChain(throwable);
        }
        this.message = message;
    }

    /**
     * Merges into both maps, with later values replacing earlier ones for the same key; null input
     * is ignored, and the same instance is returned for chaining.
     */
    @NonNull
    public SentryEvent addTags(Map<String, String> extraTags) {
        if (extraTags != null) {
            this.extraTags.putAll(extraTags);
            if (this.tags != null) {
                this.tags.putAll(extraTags);
            }
        }
        return this;
    }


    @NonNull
    @Override
    public JSONObject toJson() throws JSONException {
        // Dashes are dropped, so the 36-character UUID text becomes 32 hex characters.
        JSONObject jsonObject = new JSONObject()
                .put("event_id", eventId.toString().replace("-", ""))
                .put("timestamp", timestamp)
                .put("platform", platform);


        if (level != null) {
            jsonObject.put("level", level.toString());
        }
        if (!JsonUtils.isBlank(logger)) {
            jsonObject.put("logger", logger);
        }
        if (!JsonUtils.isBlank(null)) {
            jsonObject.put("transaction", null);
        }
        if (!JsonUtils.isBlank(serverName)) {
            jsonObject.put("server_name", serverName);
        }
        if (!JsonUtils.isBlank(release)) {
            jsonObject.put("release", release);
        }
        if (!JsonUtils.isBlank(null)) {
            jsonObject.put("dist", null);
        }
        // An empty tag map is omitted instead of being written as an empty object.
        if (tags != null && !tags.isEmpty()) {
            jsonObject.put("tags", JsonUtils.toJsonObject(tags));
        }
        if (!JsonUtils.isBlank(environment)) {
            jsonObject.put("environment", environment);
        }
        if (!JsonUtils.isEmptyMap(null)) {
            jsonObject.put("modules", JsonUtils.toJsonObject(null));
        }
        if (!JsonUtils.isEmptyMap(null)) {
            jsonObject.put("extra", JsonUtils.toJsonObject(null));
        }

        if (sdk != null) {
            jsonObject.put("sdk", sdk.toJson());
        }

        if (exception != null) {
            jsonObject.put("exception", exception.toJson());
        }

        if (breadcrumbs != null && !breadcrumbs.isEmpty()) {
            jsonObject.put("breadcrumbs", breadcrumbs.toJson());
        }

        if (message != null) {
            jsonObject.put("message", message.toJson());
        }
        if (user != null) {
            jsonObject.put("user", user.toJson());
        }

        if (contexts != null) {
            jsonObject.put("contexts", contexts.toJson());
        }

        return jsonObject;
    }
}
