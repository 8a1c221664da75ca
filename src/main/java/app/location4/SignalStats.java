package app.location4;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import suppression.SuppressionSink;

public final class SignalStats {
    @NotNull
    public static final SuppressionSink settings;
    @NotNull
    public static final SignalStats INSTANCE = new SignalStats();

    /**
     * values must be non-empty and already sorted, as nothing sorts them here. Example: [1, 2, 3,
     * 4] gives 2.5.
     */
    public static final double median(@NotNull List<Double> values) {
        double med;
        int mid = values.size() / 2;
        if (values.size() % 2 == 0) {
            med = (values.get(mid).doubleValue() + values.get(mid - 1).doubleValue()) / 2.0d;
        } else {
            med = values.get(mid).doubleValue();
        }
        return med;
    }

    public static final double exponentialSmooth(double alpha, double t1, double s1, double t3, double tau) {
        // Times are divided by 1000 before dividing by tau. Equal times return alpha; a gap of tau
        // gives about 0.37 alpha plus 0.63 s1.
        double exp = Math.exp(-(((t3 / 1000.0d) - (t1 / 1000.0d)) / tau));
        return (alpha * exp) + ((1.0d - exp) * s1);
    }

    @NotNull
    public final SuppressionSink getSettings() {
        return settings;
    }

    public static final class SampleWindow {
        @NotNull
        public List<Double> samples = CollectionsKt.emptyList();

        @NotNull
        public final List<Double> getSamples() {
            return samples;
        }

        public final void setSamples(@NotNull List<Double> list) {
            samples = list;
        }
    }

    static {
        settings = SuppressionSink.INSTANCE;
    }
}
