package app.errors;

import com.google.gson.Gson;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

/**
 * Makes JsonLookup's Gson on first use.
 */
public final class LazyValueInitializer implements Function0<Gson> {
    @NotNull
    public static final LazyValueInitializer INSTANCE = new LazyValueInitializer();

    @Override
    public Gson invoke() {
        return new Gson();
    }
}
