package app.errors;

import com.google.gson.JsonObject;
import com.google.gson.i_2;

import org.jetbrains.annotations.NotNull;

import app.looper.ConfigLookup;
import app.coroutines2.l_2;
import app.coroutines2.m_2;

public abstract class JsonLookup {

    @NotNull
    public static final l_2 lazyValue = m_2.b(LazyValueInitializer.INSTANCE);

    /**
     * The name goes through ConfigLookup first. The result is null when the resolved key is
     * absent, so callers must handle null.
     */
    public static final i_2 getOptionalMember(@NotNull JsonObject jsonObject, @NotNull String str) {
        String key = ConfigLookup.resolveKey(str);
        if (jsonObject.has(key)) {
            return jsonObject.E(key);
        }
        return null;
    }
}
