package log

/** The receivers' shared logger (BaseIntentReceiver.logger). */
object Logger
