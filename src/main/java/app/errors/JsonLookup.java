/*
 * Looks up an optional JSON member after mapping its name through ConfigLookup.resolveKey, and
 * exposes one lazily initialised shared value.
 */
package app.errors;

import com.google.gson.JsonObject;
import com.google.gson.JsonElement;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

import app.looper.ConfigLookup;

public abstract class JsonLookup {

    @NotNull
    public static final Lazy lazyValue = LazyKt.lazy(LazyValueInitializer.INSTANCE);

    public static final JsonElement getOptionalMember(@NotNull JsonObject jsonObject, @NotNull String memberName) {
        String key = ConfigLookup.resolveKey(memberName);
        // The lookup uses the resolved key, not memberName itself; a key that is not present gives
        // null.
        if (jsonObject.has(key)) {
            return jsonObject.get(key);
        }
        return null;
    }
}
