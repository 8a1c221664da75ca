/*
 * Executes one repository request with a device snapshot, then routes the outcome: a
 * ThrowableRecord's error goes to the crash handler, while a TimedRecord first posts the held
 * items and then syncs attendance. Any other result type triggers nothing, and the raw result is
 * always returned.
 */
package app.data

import app.dispatcher.Dispatcher
import app.device.DeviceSnapshot2
import app.errors.ThrowableRecord
import app.errors.TimedRecord
import app.init.CrashHandler

internal class ResultHandlingCoroutine(
    private val repo: ServerRepository,
    private val request: Dispatcher,
    private val config: DeviceSnapshot2,
    private val items: List<Any>
) {
    suspend operator fun invoke(): Any {
        val result = repo.executeRequest(request, config)

        when (result) {
            // Failure routing
            is ThrowableRecord -> {
                CrashHandler.reportCaught(result.error)
            }

            is TimedRecord -> {
                repo.postEvents(items)
                repo.syncAttendance(result)
            }
        }

        return result
    }
}
