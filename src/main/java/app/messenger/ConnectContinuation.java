/*
 * Frame for ServiceConnector.connect; on resume the value goes into value, and connect is called
 * again with its four other arguments null and this frame last.
 */
package app.messenger;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;

public final class ConnectContinuation extends ContinuationImpl {
    public Object result;
    public Object value;
    public int label;
    public final ServiceConnector owner;

    public ConnectContinuation(ServiceConnector owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object value) {
        this.value = value;
        // Bit 31 is set on top of the step; for example, a label of 3 becomes -2147483645.
        this.label |= Integer.MIN_VALUE;
        return this.owner.connect(null, null, null, null, this);
    }
}
