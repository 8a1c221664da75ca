package app.faq;

import app.coroutines2.Lazy;
import app.coroutines2.LazyFactory;

import org.jetbrains.annotations.NotNull;

/**
 * A class holding multiple lazy values that are initialized using LazyFactory.
 */
public final class Lazies {

    /**
     * Lazy value for FaqQuestionThree.
     */
    @NotNull
    public final Lazy one = LazyFactory.lazy(FaqQuestionThree.INSTANCE);

    /**
     * Lazy value for FaqQuestionTwo.
     */
    @NotNull
    public final Lazy zero = LazyFactory.lazy(FaqQuestionTwo.INSTANCE);

    /**
     * Lazy value for FaqRange.
     */
    @NotNull
    public final Lazy two = LazyFactory.lazy(FaqRange.INSTANCE);

    /**
     * Lazy value for FaqReason.
     */
    @NotNull
    public final Lazy seven = LazyFactory.lazy(FaqReason.INSTANCE);

    /**
     * Lazy value for FaqRates.
     */
    @NotNull
    public final Lazy three = LazyFactory.lazy(FaqRates.INSTANCE);

    /**
     * Lazy value for FaqReferAndEarn.
     */
    @NotNull
    public final Lazy referAndEarn = LazyFactory.lazy(FaqReferAndEarn.INSTANCE);

    /**
     * Lazy value for FaqRecorded.
     */
    @NotNull
    public final Lazy five = LazyFactory.lazy(FaqRecorded.INSTANCE);
}
