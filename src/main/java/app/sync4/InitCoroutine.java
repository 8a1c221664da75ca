package app.sync4;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

import app.bootstrap.ComponentInitializer;
import app.core.SessionSettings;
import app.scheduler2.DataSyncManager;
import app.startup.ContextInitializer;
import kotlinx.coroutines.CoroutineScope;

/**
 * DataSyncJob's step: the sync core's context stage, run again on the job's context, session
 * settings and components, in the sync core's scope.
 */
public final class InitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final Context context;
    public final SessionSettings settings;
    public final ComponentInitializer initializer;
    public int label;

    public InitCoroutine(Context context, SessionSettings settings, ComponentInitializer initializer, Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.settings = settings;
        this.initializer = initializer;
    }

    @Override
    @NotNull
    public final Continuation create(Object obj, @NotNull Continuation continuation) {
        return new InitCoroutine(this.context, this.settings, this.initializer, continuation);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        return ((InitCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object result) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);
        if (this.label == 0) {
            this.label = 1;
            if (new ContextInitializer(this.context, this.settings, this.initializer).run(DataSyncManager.INSTANCE, this) == suspended) {
                return suspended;
            }
        }
        return Unit.INSTANCE;
    }
}
