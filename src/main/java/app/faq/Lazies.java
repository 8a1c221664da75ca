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
    public final Lazy advertiseFlagsKey = LazyKt.lazy(FaqQuestionThree.INSTANCE);

    /**
     * Lazy value for FaqQuestionTwo.
     */
    @NotNull
    public final Lazy bytesKey = LazyKt.lazy(FaqQuestionTwo.INSTANCE);

    /**
     * Lazy value for FaqRange.
     */
    @NotNull
    public final Lazy manufacturerDataKey = LazyKt.lazy(FaqRange.INSTANCE);

    /**
     * Lazy value for FaqReason.
     */
    @NotNull
    public final Lazy serviceUuidsKey = LazyKt.lazy(FaqReason.INSTANCE);

    /**
     * Lazy value for FaqRates.
     */
    @NotNull
    public final Lazy serviceSolicitationUuidsKey = LazyKt.lazy(FaqRates.INSTANCE);

    /**
     * Lazy value for FaqReferAndEarn.
     */
    @NotNull
    public final Lazy txPowerLevelKey = LazyKt.lazy(FaqReferAndEarn.INSTANCE);

    /**
     * Lazy value for FaqRecorded.
     */
    @NotNull
    public final Lazy serviceDataKey = LazyKt.lazy(FaqRecorded.INSTANCE);
}
