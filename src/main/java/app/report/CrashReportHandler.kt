/*
 * Queues crash reports, then, under a mutex, drains the queue and turns each pending report into a
 * RecordEntry. Each entry is built from the throwable's top stack frame, its full stack trace, app
 * info and the OS release. The whole batch is sent through sender using the retry helper. A report
 * added while another caller holds the lock is picked up by whichever call drains the queue next.
 * process discards the outcome of buildReports.
 */
package app.report

import android.os.Build
import app.callbacks.ItemList
import app.clock.ErrorSink
import app.config.RecordEntry
import app.config.ScanSettings2
import app.crash.CrashReport
import app.device.SynchronizedList
import app.display.OutcomeBase
import app.display.SuccessResult
import app.flows.messageCleanupRegex
import app.looper.ConfigLookup
import app.request.StringPair
import app.request.ThrowableStringifier
import app.retry.retry
import app.text.StringUtils
import java.util.zip.CRC32
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CrashReportHandler(
    private val appInfo: StringPair,
    settings: ScanSettings2,
    private val sender: suspend (ItemList) -> Unit
) : ErrorSink {

    private val mutex = Mutex()
    private val queue = SynchronizedList<CrashReport>(ArrayList())

    /**
     * logError has an empty body, so errors passed here are not recorded.
     */
    override fun logError(message: String, throwable: Throwable) {}

    override suspend fun process(report: CrashReport) {

        queue.add(report)

        mutex.withLock {

            val snapshot = queue.drainAll()

            buildReports(snapshot)
        }
    }

    private suspend fun buildReports(items: List<CrashReport>): OutcomeBase {

        // An empty drain returns success with no records and never calls sender.
        if (items.isEmpty()) {
            return SuccessResult(emptyList<RecordEntry>())
        }

        val apiRef =
            StringUtils.combine("people", "-1.23")

        val list = items.map { report ->

            val stacktrace = ThrowableStringifier.toStackTraceString(report.throwable)

            report.run {

                // When the trace has no frames, file, methodName and the message prefix become
                // empty strings.
                val file =
                    throwable.stackTrace.firstOrNull()?.className ?: ""

                val methodName =
                    throwable.stackTrace.firstOrNull()?.methodName ?: ""

                // A null throwable message is written as the text "null" by the string template,
                // giving for example "Foo:null".
                var message =
                    "${throwable.stackTrace.firstOrNull()?.className ?: ""}:${throwable.message}"

                // remove the first match of the shared pattern from the message
                val range = messageCleanupRegex
                    ?.findAll(message)
                    ?.firstOrNull()
                    ?.range
                // Only the first match is removed. When the pattern is null, the message stays
                // unchanged.
                if (range != null) {
                    message = message.removeRange(range)
                }

                // The line number falls back to -1 with no frames. The last field formats the
                // "brand" text with the CRC32 of the UTF-8 stack trace, so identical traces get
                // identical checksums.
                RecordEntry(
                    0L,
                    "",
                    apiRef,
                    appInfo.first,
                    Build.VERSION.RELEASE,
                    file,
                    methodName,
                    message,
                    throwable.stackTrace.firstOrNull()?.lineNumber ?: -1,
                    stacktrace,
                    this@run.enabled,
                    this@run.active,
                    System.currentTimeMillis(),
                    String.format(
                        ConfigLookup.text("brand"),
                        CRC32().apply { update(stacktrace.toByteArray(Charsets.UTF_8)) }.value
                    )
                )
            }
        }

        // All records go out as one ItemList, and the retry outcome is returned.
        return ItemList(list).retry { sender(it) }
    }

}
