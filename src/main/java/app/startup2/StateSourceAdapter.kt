package app.startup2

import app.feed.StateSource

/** A state source that runs [action] each time it is told of a sync pass. */
class StateSourceAdapter(private val action: () -> Unit) : StateSource {
    override fun onSynced() = action()
}
