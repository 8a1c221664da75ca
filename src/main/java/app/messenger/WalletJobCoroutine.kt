/*
 * Refreshes SyncManager, marks the job finished without rescheduling even on failure, then reports
 * any failure to CrashHandler.
 */
package app.messenger

import android.app.job.JobParameters
import com.example.tapestri.service.WalletService
import app.init.CrashHandler
import app.sync3.SyncManager

suspend fun WalletService.runWalletJob(params: JobParameters) {
    runCatching { SyncManager.refresh(true) }
        .also { this.jobFinished(params, false) }
        .onFailure(CrashHandler::reportUncaught)
}
