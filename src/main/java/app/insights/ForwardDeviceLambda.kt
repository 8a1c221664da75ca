package app.insights

import app.resume.SuspendedResume

/** Saves a consent record through the repository's client; the answer is the record's id. */
class ForwardDeviceLambda(private val repository: SyncRepository) : suspend (SuspendedResume) -> Any? {
    override suspend fun invoke(request: SuspendedResume): Any? = repository.client.dispatch(request)
}
