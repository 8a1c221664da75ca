/*
 * Suspend lambda over a coroutine scope that calls SyncManager.INSTANCE.startBackground() and
 * completes with Unit without ever suspending. invoke makes the same call itself rather than going
 * through create and invokeSuspend.
 */
package app.codes;

import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.sync3.SyncManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Suspend lambda that calls SyncManager.startBackground() and completes with Unit.
 */
public final class SuspendBlock extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Constructor with completion continuation.
     */
    public SuspendBlock(Continuation $completion) {
        // Arity 2 matches Function2: the scope argument plus the continuation.
        super(2, $completion);
    }

    /**
     * Creates a suspend lambda instance.
     */
    @Override
    @NotNull
    public final Continuation create(Object value, @NotNull Continuation completion) {
        // The value argument is ignored; each start gets a new instance bound to the given
        // completion.
        return new SuspendBlock(completion);
    }

    /**
     * Invokes suspend lambda.
     */
    @Override
    public Object invoke(Object scopeArg, Object completionArg) {
        CoroutineScope scope = (CoroutineScope) scopeArg;
        Continuation completion = (Continuation) completionArg;
        new SuspendBlock(completion);
        Unit unit = Unit.INSTANCE;
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(unit);
        SyncManager.INSTANCE.startBackground();
        return unit;
    }

    /**
     * Suspend function implementation.
     */
    @Override
    public final Object invokeSuspend(@NotNull Object $result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume result is rethrown here, so startBackground runs only after a successful
        // resume.
        ResultKt.throwOnFailure($result);
        SyncManager.INSTANCE.startBackground();
        return Unit.INSTANCE;
    }
}
