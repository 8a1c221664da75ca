package app.config3

// The counters of a consent record's policy, as the consent state names them, in the order a
// record goes through them: published, checked, done.

typealias PolicyPublish = CounterFirst

typealias PolicyCheck = CounterSecond

typealias PolicyDone = CounterThird
