package app.feed

/** Told by the sync core (sync3/SyncManager) each time a sync pass that it started has run. */
fun interface StateSource {
    fun onSynced()
}
