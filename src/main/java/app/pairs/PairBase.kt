package app.pairs

/** A payload that a queued request carries to the gateway. */
abstract class PairBase
