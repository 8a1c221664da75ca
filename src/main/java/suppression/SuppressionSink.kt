package suppression

/** The settings that SignalStats names; the SDK sets none of them. */
object SuppressionSink
