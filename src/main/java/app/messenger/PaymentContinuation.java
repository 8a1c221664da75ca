/*
 * Frame for PaymentService.sendPreferences with five saved slots. A resume writes only stage5 and
 * leaves stage1 to stage4 untouched, then calls sendPreferences again with this frame alone.
 */
package app.messenger;

import com.example.tapestri.service.PaymentService;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import org.jetbrains.annotations.NotNull;

public final class PaymentContinuation extends ContinuationImpl {
    public Object result;
    public Object stage1;
    public Object stage2;
    public Object stage3;
    public Object stage4;
    public Object stage5;
    public int label;
    public final PaymentService service;

    public PaymentContinuation(PaymentService service, Continuation completion) {
        super(completion);
        this.service = service;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object stage5) {
        this.stage5 = stage5;
        // The sign bit is added on top of the step number kept in label.
        this.label |= Integer.MIN_VALUE;
        return this.service.sendPreferences(this);
    }
}
