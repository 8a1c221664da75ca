package app.request

import app.pairs.PairBase

data class StringPair(val first: String, val second: String) : PairBase()
