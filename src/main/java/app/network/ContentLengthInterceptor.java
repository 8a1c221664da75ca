/*
 * Reports the byte size of each outgoing request body to a callback, then forwards the request
 * unchanged down the OkHttp chain.
 */
package app.network;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public final class ContentLengthInterceptor implements Interceptor {
    @NotNull
    public final Function1 onContentLength;

    public ContentLengthInterceptor(@NotNull Function1 function1) {
        this.onContentLength = function1;
    }

    @Override
    @NotNull
    public Response intercept(@NotNull Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        RequestBody body = originalRequest.body();
        // Report the size of the outgoing body, if any
        if (body != null) {
            // OkHttp returns -1 when the length is unknown, so the callback can receive -1 for
            // streamed bodies.
            Long contentLength = body.contentLength();
            // The callback runs synchronously before proceed, so an exception it throws aborts the
            // call.
            this.onContentLength.invoke(contentLength);
        }
        return chain.proceed(originalRequest);
    }
}
