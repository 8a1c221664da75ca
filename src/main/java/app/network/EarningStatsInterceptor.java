/*
 * Adds one header to every request and then proceeds. The header is named by
 * ConfigLookup.lookup("earning_stats") and carries configProvider as its value.
 */
package app.network;

import app.looper.ConfigLookup;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public final class EarningStatsInterceptor implements Interceptor {
    @NotNull
    public final String configProvider;

    public EarningStatsInterceptor(@NotNull String configProvider) {
        this.configProvider = configProvider;
    }

    @Override
    @NotNull
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // addHeader appends rather than replaces, so an existing header of the same name is kept
        // alongside it.
        builder.addHeader(ConfigLookup.lookup("earning_stats"), this.configProvider);
        return chain.proceed(builder.build());
    }
}
