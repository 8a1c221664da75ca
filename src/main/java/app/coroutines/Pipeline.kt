package app.coroutines

import actions.Action

/** A value and the actions that run on it, in list order. */
class Pipeline(val actions: List<Action>, val value: Any?)
