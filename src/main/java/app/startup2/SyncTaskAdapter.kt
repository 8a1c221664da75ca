package app.startup2

import app.scheduler2.SyncTask

/** A sync task that runs [action] on each refresh. */
class SyncTaskAdapter(private val action: () -> Unit) : SyncTask {
    override fun run() = action()
}
