package app.sampling

import app.display.OutcomeBase

/**
 * No-op consumer of an [OutcomeBase].
 */
val NoopConsumer = { _: OutcomeBase ->
}
