/*
 * Execution strategy that, for a given account, first dispatches a ContentState wrapping the
 * downloader. It then runs the account's check use case with a request built from the app context,
 * settings and initializer. Only the context and downloader are stored here; the settings and
 * initializer go to the ExecutionStrategy constructor.
 */
package app.limits

import android.content.Context
import app.account.AccountScope
import app.bootstrap.ComponentInitializer
import app.check.CheckRequest
import app.config.ScanRecord2
import app.core.SessionSettings
import app.events.dispatch
import app.feed.ContentState
import app.scheduler2.ExecutionStrategy

internal class DownloadWorker : ExecutionStrategy {
    private val appContext: Context

    private val downloader: ScanRecord2

    constructor(
        appContext: Context,
        settings: SessionSettings,
        downloader: ScanRecord2,
        initializer: ComponentInitializer
    ) : super(initializer, settings) {
        this.appContext = appContext
        this.downloader = downloader
    }

    override suspend fun execute(account: AccountScope) {
        dispatch(ContentState(downloader))
        // settings and initializer are not declared in this class, so they resolve to members
        // inherited from ExecutionStrategy.
        account.checkUseCase()
            .check(CheckRequest(appContext, settings, initializer))
    }
}
