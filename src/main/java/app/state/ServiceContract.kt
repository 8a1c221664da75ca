package app.state

/** A service connection as ServiceConnector drives it: start binds, awaitReady waits for the service. */
interface ServiceContract {
    fun start()

    suspend fun awaitReady()
}
