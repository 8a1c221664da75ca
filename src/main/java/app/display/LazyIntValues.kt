package app.display

// The roster's entry types as the consent state names them.

typealias LazyIntValueA = IntValueA

typealias LazyIntValueB = IntValueB

typealias LazyIntValueC = IntValueC

typealias LazyIntValueD = IntValueD
