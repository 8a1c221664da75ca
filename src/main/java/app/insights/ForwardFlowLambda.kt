package app.insights

import app.resume.DelayedResume

/** Asks the repository's client for the latest consent record. */
class ForwardFlowLambda(private val repository: SyncRepository) : suspend (DelayedResume) -> Any? {
    override suspend fun invoke(request: DelayedResume): Any? = repository.client.dispatch(request)
}
