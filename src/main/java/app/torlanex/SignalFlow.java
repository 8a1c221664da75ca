package app.torlanex;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Feeds the upstream through a WifiFilterCollector wrapped around the caller's collector.
 */
public final class SignalFlow implements uq.f_2 {
    public final uq.f_2 upstream;

    public SignalFlow(uq.f_2 flow) {
        this.upstream = flow;
    }

    @Override
    public Object c(@NotNull uq.g_2 collector, @NotNull yn.a_2 continuation) {
        Object outcome = this.upstream.c(new WifiFilterCollector(collector), continuation);
        // The outcome passes through only when it is the same object zn.b_2.f() returns; anything
        // else becomes Unit.
        if (outcome == zn.b_2.f()) {
            return outcome;
        }
        return Unit.INSTANCE;
    }
}
