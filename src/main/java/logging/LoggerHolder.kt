package logging

import com.selrator.commonevent.logger.BaseLogger

/**
 * The logger that the shared event-detection classes write to: the event module built last.
 */
object LoggerHolder {
    @Volatile
    var logger: BaseLogger = BaseLogger()
}
