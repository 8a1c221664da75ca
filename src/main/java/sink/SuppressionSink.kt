package sink

/** What app.util.ThrowableSuppressor.createSink hands out; no file calls a member of it. */
interface SuppressionSink
