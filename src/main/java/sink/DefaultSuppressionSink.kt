package sink

/** The sink that app.util.ThrowableSuppressor makes by default. */
class DefaultSuppressionSink : SuppressionSink
