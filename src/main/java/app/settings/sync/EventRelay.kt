package app.settings.sync

import app.config.ScanSettings2
import app.init.CrashHandler
import app.report.CrashReportHandler
import app.request.StringPair
import kotlinx.coroutines.channels.Channel

/**
 * The items of the host's crash reports, as they come: the relay becomes the crash handler's sink,
 * a CrashReportHandler for the app [window] under the [limits], and each batch it builds is put on
 * [events] for whoever drains them.
 */
class EventRelay<T>(limits: ScanSettings2, window: StringPair) {
    val events = Channel<T>(Channel.UNLIMITED)

    init {
        @Suppress("UNCHECKED_CAST")
        CrashHandler.sink = CrashReportHandler(window, limits) { events.send(it as T) }
    }
}
