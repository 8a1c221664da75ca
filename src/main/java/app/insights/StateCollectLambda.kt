package app.insights

import app.config.TimedSource

/** Asks the repository's client for the latest consent records, as many as the request names. */
class StateCollectLambda(private val repository: SyncRepository) : suspend (TimedSource) -> Any? {
    override suspend fun invoke(request: TimedSource): Any? = repository.client.dispatch(request)
}
