/*
 * Zero-argument suspending function that runs one loadOnce on the repository from the given start
 * time with DefaultFlags.
 */
package app.feedback

import app.codes.DefaultFlags

internal class RepositoryFetchLambda(
    private val repository: CachedFlowSource,
    private val since: Long,
) : suspend () -> Any? {
    override suspend operator fun invoke(): Any? =
        CachedFlowSource.loadOnce(repository, since, DefaultFlags)
}
