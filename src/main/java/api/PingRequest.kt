package api

import app.pairs.PairBase

/** Asks the gateway whether it answers; it carries no values. */
class PingRequest : PairBase()
