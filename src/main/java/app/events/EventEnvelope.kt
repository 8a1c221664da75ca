package app.events

/** An event as the feedback flows carry it to their collectors (feedback/ScopedCollector). */
interface EventEnvelope
