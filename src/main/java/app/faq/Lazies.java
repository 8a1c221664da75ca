package app.faq;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.jetbrains.annotations.NotNull;

/**
 * A class holding multiple lazy values that are initialized through kotlin's lazy.
 */
public final class Lazies {

    /**
     * Lazy value for FaqQuestionThree.
     */
    @NotNull
    public final Lazy one = LazyKt.lazy(FaqQuestionThree.INSTANCE);

    /**
     * Lazy value for FaqQuestionTwo.
     */
    @NotNull
    public final Lazy zero = LazyKt.lazy(FaqQuestionTwo.INSTANCE);

    /**
     * Lazy value for FaqRange.
     */
    @NotNull
    public final Lazy two = LazyKt.lazy(FaqRange.INSTANCE);

    /**
     * Lazy value for FaqReason.
     */
    @NotNull
    public final Lazy seven = LazyKt.lazy(FaqReason.INSTANCE);

    /**
     * Lazy value for FaqRates.
     */
    @NotNull
    public final Lazy three = LazyKt.lazy(FaqRates.INSTANCE);

    /**
     * Lazy value for FaqReferAndEarn.
     */
    @NotNull
    public final Lazy referAndEarn = LazyKt.lazy(FaqReferAndEarn.INSTANCE);

    /**
     * Lazy value for FaqRecorded.
     */
    @NotNull
    public final Lazy five = LazyKt.lazy(FaqRecorded.INSTANCE);
}
