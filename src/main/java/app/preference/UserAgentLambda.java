/*
 * Suspend lambda run in a CoroutineScope that reads the default user agent string of a new WebView
 * built from a captured Context. Any Throwable thrown while creating the WebView or reading its
 * settings is caught and wrapped as a Result failure. Such a failure is then mapped to null, so
 * that step yields either the string or null instead of throwing.
 */
package app.preference;

import android.content.Context;
import android.webkit.WebView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;

public final class UserAgentLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Context $this_userAgent;
    public Object L$0;

    public UserAgentLambda(Context context, Continuation continuation) {
        super(2, continuation);
        this.$this_userAgent = context;
    }

    @Override
    @NotNull
    public final Continuation create(Object obj, @NotNull Continuation continuation) {
        UserAgentLambda userAgentLambda = new UserAgentLambda(this.$this_userAgent, continuation);
        userAgentLambda.L$0 = obj;
        return userAgentLambda;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope or the cast throws ClassCastException.
        return ((UserAgentLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // Only a failed resumed value escapes as an exception; the try below catches everything
        // else.
        kotlin.ResultKt.throwOnFailure(obj);
        Context context = this.$this_userAgent;
        // The WebView's default user agent, or null when it cannot be read
        Object result;
        try {
            // A new WebView is created on each run and not kept afterwards.
            result = new WebView(context).getSettings().getUserAgentString();
        } catch (Throwable e) {
            result = kotlin.ResultKt.createFailure(e);
        }
        return result instanceof kotlin.Result.Failure ? null : result;
    }
}
