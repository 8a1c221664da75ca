/*
 * Resumption frame for ReminderManager.postReminder: on resume it saves the value in result, flags
 * label and calls postReminder again with itself.
 */
package app.sync3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

public final class PostReminderContinuation extends ContinuationImpl {
    public final ReminderManager reminder;
    public int label;
    public Object result;

    public PostReminderContinuation(ReminderManager reminder, Continuation continuation) {
        super(continuation);
        this.reminder = reminder;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // A result other than COROUTINE_SUSPENDED flows through ContinuationImpl to the caller
        // continuation given at construction.
        Object result = this.reminder.postReminder(0, null, this);
        return result;
    }
}
