/*
 * Routes consent requests to the sync repository held in syncService, and fails them with
 * ConsentRequiredException when that repository's data source is a stub. refresh runs a
 * ConsentRequest through load using retry, and reports whether it ended in a success carrying a
 * ScanRecord2.
 */
package app.consent

import app.codes.ConsentRequiredException
import app.config.ScanRecord2
import app.config2.ConfigLogger
import app.data.DataSource2
import app.data.StubDataSource
import app.display.SuccessResult
import app.flow3.Dispatcher
import app.handlers.ConsentRequest
import app.handlers.HandleRequest
import app.handlers.PlaceholderBase
import app.handlers.ProcessRequest
import app.insights.SyncRepository
import app.resume.FailureDispatcher
import app.retry.retry

internal class ConsentManager(val config: Dispatcher,
                              val storage: DataSource2,
                              val logger: ConfigLogger) : Loader {
    /**
     * Volatile, so a repository set on one thread is seen by load running on others.
     */
    @Volatile
    var syncService: SyncRepository? = null
    
    override suspend fun isEnabled() = true

    override suspend fun refresh() = ConsentRequest().retry {
        load(it)
    }.let {
        (it as? SuccessResult)?.value as ScanRecord2?
    } != null

    override suspend fun load(request: PlaceholderBase) {
        // Until syncService is set, requests are dropped and nothing is dispatched for them.
        val settings = syncService ?: return
        if (settings.source is StubDataSource) {
            FailureDispatcher.dispatchFailure(request, ConsentRequiredException())
        } else when (request) {
            is ProcessRequest -> settings.process(request)
            is HandleRequest -> settings.handleRequest(request)
            is ConsentRequest -> settings.dispatchResult(request)
        }
    }
}
