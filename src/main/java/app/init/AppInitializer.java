package app.init;

import android.content.Context;

import app.looper.ConfigLookup;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rq.x_2;
import rq.z_2;

public final class AppInitializer {
    @NotNull
    public static final AppInitializer instance = new AppInitializer();
    @NotNull
    public static final x_2 scope = z_2.c(null, 1, null);
    @Nullable
    public static volatile Context appContext;

    @NotNull
    public static final un.l_2 lazyDispatcher = un.m_2.b(ConfigLoader.INSTANCE);

    /**
     * The application context is stored first, so it is set before the scope and
     * ConfigLookup.provider are used.
     */
    public final void init(@NotNull Context context) {
        appContext = context.getApplicationContext();
        scope.x(context);
        ConfigLookup.provider = ConfigProvider.INSTANCE;
    }
}
