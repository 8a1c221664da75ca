package stats;

import coroutinesimpl.ContinuationImpl;

import org.jetbrains.annotations.NotNull;

import coroutines.Continuation;

public final class PlayersContinuation extends ContinuationImpl {
    public Object result;
    /**
     * The five saved fields and label carry state between calls; serializePlayers receives null
     * for both real arguments.
     */
    public Object savedFirst;
    public Object savedSecond;
    public Object savedThird;
    public Object savedFourth;
    public Object savedFifth;
    public int label;

    public PlayersContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(@NotNull Object $result) {
        this.result = $result;
        // Only the sign bit is set, keeping the lower bits, before re-entering with this frame.
        label |= Integer.MIN_VALUE;
        return StatsSerializer.serializePlayers(null, null, this);
    }
}
