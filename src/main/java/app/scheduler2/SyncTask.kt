package app.scheduler2

/** One piece of work that SyncManager runs on each refresh. */
fun interface SyncTask {
    fun run()
}
