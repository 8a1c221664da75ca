package app.sampling

/** What a sample listener is told: that samples were sent, or that the servers were reached. */
sealed class SampleEvent

/** Samples were sent. */
object SentEvent : SampleEvent()

/** The servers were reached. */
object ServersEvent : SampleEvent()
