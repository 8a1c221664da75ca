package app.alerts

import app.pairs.PairBase

/** Asks the gateway for the grand total; it carries no values. */
class GrandTotalRequest : PairBase()
