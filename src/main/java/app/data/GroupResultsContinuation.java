/*
 * Resume state for ServerRepository.groupResults: it keeps four object slots and a flag across
 * resumes, and each resume stores the value, OR-s bit 31 into label and calls groupResults with
 * null, null, false and this.
 */
package app.data;

import org.jetbrains.annotations.NotNull;

public final class GroupResultsContinuation extends ao.d_2 {
    public final ServerRepository repository;
    public boolean flag;
    public int label;
    public Object result;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    public GroupResultsContinuation(ServerRepository serverRepository, yn.a_2 continuation) {
        super(continuation);
        this.repository = serverRepository;
    }

    @Override
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.repository.groupResults(null, null, false, this);
    }
}
