/*
 * Resume state for ServerRepository.buildCompactState: each resume stores the incoming value in
 * result, sets label's top bit and calls buildCompactState again with this object.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class BuildCompactStateContinuation extends ao.d_2 {
    public final ServerRepository repository;
    /**
     * Six object slots and two flags, untouched here, persist across resumes because the same
     * object is passed back each time.
     */
    public Object fifth;
    public boolean firstFlag;
    public int label;
    public Object result;
    public Object first;
    public Object second;
    public boolean secondFlag;
    public Object third;
    public Object fourth;
    public Object sixth;

    public BuildCompactStateContinuation(ServerRepository serverRepository, yn.a_2 continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.buildCompactState(null, null, false, this);
    }
}
