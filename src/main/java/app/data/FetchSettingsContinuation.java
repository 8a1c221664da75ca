/*
 * Continuation for ServerRepository.fetchSettings on ContinuationImpl; since fetchSettings takes
 * only a continuation, each resume sets result and label's top bit and passes this object, with
 * first kept as it was.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class FetchSettingsContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final ServerRepository repository;
    public Object result;
    public Object first;
    public int label;

    public FetchSettingsContinuation(ServerRepository serverRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.fetchSettings(this);
    }
}
