package app.data;

import org.jetbrains.annotations.NotNull;

public final class EnabledPolicy implements PolicyProvider {

    /**
     * Always reports ready from the constant true, with no condition checked.
     */
    @Override
    public Object isReady(@NotNull yn.a_2 continuation) {
        return ao.b_2.a(true);
    }
}
